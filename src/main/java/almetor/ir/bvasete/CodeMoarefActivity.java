/*
 * Screen where the user can enter a referral code. A non-empty code is posted to the GetGiftCoin
 * web service together with the profile's mobile number and password, while an empty field goes
 * straight on to GetJensiat. The integer returnCode in the JSON reply decides the outcome: -1
 * shows server-error toasts, -2 shows a wrong-code toast and moves on to GetJensiat, and any value
 * above 5 is stored as the profile's coin total before moving on. Leaving with back needs two
 * presses within two seconds.
 */
package almetor.ir.bvasete;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.custom.CustomToast;
import almetor.ir.bvasete.custom.code.G;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.rey.material.widget.TextView;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeMoarefActivity extends AppCompatActivity {
    int time = 60;
    boolean stopfliper = false;

    @Override
    protected void onResume()
    {
        G.ThisActivity = this;
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onPause() {
        if(G.SpinerDialog != null)
            G.SpinerDialog.dismiss();

        stopfliper = true;
        super.onPause();
    }

    /**
     * True for two seconds after a first back press, and a second press inside that window
     * performs the normal back action.
     */
    boolean isDowbleBackpress = false;
    @Override
    public void onBackPressed()
    {
        if(isDowbleBackpress)
            super.onBackPressed();
        else
        {
            CustomToast.Info("برای خروج دوباره روی کلید Back ضربه بزنید",1);
            isDowbleBackpress = true;
            // G.MainIsOpen is cleared on the first press, even if the user never presses back a
            // second time.
            G.MainIsOpen = false;
            Runnable mi= new Runnable()
            {
                @Override
                public void run()
                {
                    isDowbleBackpress = false;
                }
            };
            // A Handler created here is bound to the main thread's looper, so the flag reset runs
            // on the UI thread 2000 ms later.
            Handler handler = new Handler();
            handler.postDelayed(mi,2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        setContentView(R.layout.code_moaref_activity);

        G.ThisActivity = this;

        TextView enter = (TextView) findViewById(R.id.enter);
        final EditText code = (EditText) findViewById(R.id.code);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a non-empty code contacts the server; an empty field is treated as skipping
                // the referral step.
                if(code.getText().toString().length() >0)
                {
                    AsyncHttpClient client = new AsyncHttpClient();
                    TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler() {
                        @Override
                        public void onProgress(long bytesWritten, long totalSize) {
                            super.onProgress(bytesWritten, totalSize);
                        }

                        @Override
                        public void onStart()
                        {
                            super.onStart();
                            CustomToast.Info("در حال ارسال اطلاعات به سرور", 1);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            CustomToast.Warning("سرور ارسال پیامک در زمان مقرر پاسخگو نبود", 1);
                            CustomToast.Warning("لطفا چند لحظه دیگر مجددا تلاش نمایید", 1);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String s)
                        {
                            try
                            {
                                JSONObject jsonObject = new JSONObject(s);
                                // getInt throws JSONException when returnCode is missing or not
                                // numeric. That case falls to the catch below and shows the
                                // server-error toasts.
                                int returnCode = jsonObject.getInt("returnCode");

                                switch (returnCode)
                                {
                                    case -1:
                                        CustomToast.Warning("خطایی در سمت سرور رخ داده",1);
                                        CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید",1);
                                        break;
                                    case -2:
                                        CustomToast.Warning("کد معرف صحیح نبود",1);
                                        Intent intent = new Intent(CodeMoarefActivity.this, GetJensiat.class);
                                        startActivity(intent);
                                        finish();

                                    break;
                                }
                                // Values above 5 are the granted coin amount
                                if(returnCode > 5)
                                {
                                    // For example, returnCode 20 sets TotalCoin to 20 and saves
                                    // "200" under GetFreeCoin. The coin total is overwritten, not
                                    // added to. Values from 0 to 5, and negative values other than
                                    // -1 and -2, do nothing and keep the user here.
                                    MyProfile profile = MyProfile.getProfile();
                                    profile.TotalCoin = returnCode;
                                    G.saveData("GetFreeCoin",returnCode * 10 + "");
                                    profile.save();

                                    Intent intent = new Intent(CodeMoarefActivity.this, GetJensiat.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CustomToast.Warning("خطایی در سمت سرور رخ داده",1);
                                CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید",1);
                            }
                        }
                    };

                    // Credentials are read from the stored profile at click time. The post is
                    // asynchronous, so the handler above runs only when the reply arrives.
                    MyProfile profile = MyProfile.getProfile();
                    RequestParams p = new RequestParams();
                    p.put("MobileNumber",profile.Mobile);
                    p.put("Password",profile.PassWord);
                    p.put("RegentCode", code.getText().toString());

                    // The URL is G.WebServiceUrl with GetGiftCoin appended, and the parameters are
                    // sent as a form POST.
                    client.post(G.WebServiceUrl + "GetGiftCoin", p, textHttpResponseHandler);
                }
                else {
                    Intent intent = new Intent(CodeMoarefActivity.this, GetJensiat.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }
}
