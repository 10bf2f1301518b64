/*
 * Offers two ways to request a verification code again for a mobile number: a voice call or a new
 * SMS. Both buttons read the trimmed number from the text field, save it under memberMobile and
 * send it in a GET request to G.WebServiceUrl, each with its own method name. The JSON returnCode
 * then chooses between error toasts and opening GetCodeActivity. Tapping the number field leaves
 * for RegisterLoginActivity instead of editing in place. Lifecycle, back handling and the crash
 * handler work as in GetJensiat.
 */
package almetor.ir.bvasete;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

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

public class GetRegetCode extends AppCompatActivity {
    int time = 60;
    boolean stopfliper = false;

    /**
     * Set by the first back press and cleared after 2000 ms; while true, a back press leaves the
     * screen.
     */
    boolean isDowbleBackpress = false;
    @Override
    protected void onResume() {
        // Re-registers this activity in G.ThisActivity on every return to the foreground, not only
        // at creation.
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
        // Closes the shared spinner dialog held in G before pausing; null when none was created.
        if (G.SpinerDialog != null) {
            G.SpinerDialog.dismiss();
        }
        stopfliper = true;
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The first press only hints and arms the flag; a second press within 2000 ms exits.
        // Example: presses at 0 ms and 1800 ms exit, while presses at 0 ms and 2100 ms do not.
        if (this.isDowbleBackpress) {
            super.onBackPressed();
        } else {
            CustomToast.Info("برای خروج دوباره روی کلید Back ضربه بزنید", 1);
            this.isDowbleBackpress = true;
            G.MainIsOpen = false;
            Runnable runn = new Runnable() {
                @Override
                public void run() {
                    isDowbleBackpress = false;
                }
            };
            // The Handler is bound to the main looper, so the reset runs on the UI thread.
            new Handler().postDelayed(runn, 2000);
        }
    }

    @Override
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default uncaught exception handler each time this screen is
        // created.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.re_get_code);

        G.ThisActivity = this;

        final EditText mobile = (EditText)findViewById(R.id.mobile);
        // Prefills the field with the number saved under memberMobile; both buttons below
        // overwrite that saved value before each request.
        mobile.setText(G.getData("memberMobile"));
        mobile.setText(G.getData("memberMobile"));
        // A click on the field opens RegisterLoginActivity and finishes this screen, so the number
        // is changed there rather than typed here.
        mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent MainIntent = new Intent(GetRegetCode.this,RegisterLoginActivity.class);
                startActivity(MainIntent);
                finish();
            }
        });
        com.rey.material.widget.TextView reSms = (com.rey.material.widget.TextView)findViewById(R.id.re_sms);
        com.rey.material.widget.TextView callMe = (com.rey.material.widget.TextView)findViewById(R.id.call_me);

        // callMe and reSms differ only in the method name, SendVoiceMessage versus ReSendCode, and
        // in the extra info toast on code 20; a change to one handler usually needs the same
        // change in the other.
        callMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AsyncHttpClient client = new AsyncHttpClient();
                TextHttpResponseHandler handler = new TextHttpResponseHandler() {
                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        CustomToast.Info("در حال ارسال اطلاعات به سرور",1);
                    }

                    // Runs for connection errors and non-2xx responses; the user stays here and
                    // can tap again.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        CustomToast.Warning("سرور ارسال پیامک در زمان مقرر پاسخگو نبود",1);
                        CustomToast.Warning("لطفا چند لحظه دیگر مجددا تلاش نمایید",1);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject json = new JSONObject(responseString);
                            // Code 1 shows danger toasts and -1 shows warnings, both staying here;
                            // 20 opens GetCodeActivity and finishes. Any other code, such as 0,
                            // does nothing visible. A missing or non-numeric returnCode throws
                            // JSONException, caught below.
                            int result = json.getInt("returnCode");
                            switch (result) {
                                case 1:
                                    CustomToast.Danger("ارسال کد با موفقیت انجام نشد",1);
                                    CustomToast.Danger("ممکن است شماره همراه را به درستی وارد نکرده باشید",1);
                                    break;
                                case -1:
                                    CustomToast.Warning("خطایی در سمت سرور رخ داده",1);
                                    CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید",1);
                                    break;
                                case 20:
                                    CustomToast.Info("به زودی با شما تماس میگیریم",1);
                                    final Intent MainIntent = new Intent(GetRegetCode.this,GetCodeActivity.class);
                                    startActivity(MainIntent);
                                    // Finishing keeps back in GetCodeActivity from returning to
                                    // this screen.
                                    finish();
                                    break;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            CustomToast.Warning("خطایی در سمت سرور رخ داده",1);
                            CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید",1);
                        }
                    }
                };
                RequestParams put = new RequestParams();
                // Leading and trailing spaces are trimmed, so " 123 " is sent and saved as "123".
                put.put("MobileNumber", mobile.getText().toString().trim());
                // The number is saved before the request completes, so it is kept even when the
                // request fails.
                G.saveData("memberMobile", mobile.getText().toString().trim());
                // GET sends MobileNumber as a query parameter to the SendVoiceMessage method.
                client.get(G.WebServiceUrl + "SendVoiceMessage", put, handler);
            }
        });

        reSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AsyncHttpClient client = new AsyncHttpClient();
                TextHttpResponseHandler handler = new TextHttpResponseHandler() {
                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        CustomToast.Info("در حال ارسال اطلاعات به سرور",1);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        CustomToast.Warning("سرور ارسال پیامک در زمان مقرر پاسخگو نبود",1);
                        CustomToast.Warning("لطفا چند لحظه دیگر مجددا تلاش نمایید",1);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject json = new JSONObject(responseString);
                            int result = json.getInt("returnCode");
                            // Same codes as the voice-call handler, except that 20 opens
                            // GetCodeActivity without an info toast.
                            switch (result) {
                                case 1:
                                    CustomToast.Danger("ارسال کد با موفقیت انجام نشد",1);
                                    CustomToast.Danger("ممکن است شماره همراه را به درستی وارد نکرده باشید",1);
                                    break;
                                case -1:
                                    CustomToast.Warning("خطایی در سمت سرور رخ داده",1);
                                    CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید",1);
                                    break;
                                case 20:
                                    final Intent MainIntent = new Intent(GetRegetCode.this,GetCodeActivity.class);
                                    startActivity(MainIntent);
                                    finish();
                                    break;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            CustomToast.Warning("خطایی در سمت سرور رخ داده",1);
                            CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید",1);
                        }
                    }
                };
                RequestParams put = new RequestParams();
                put.put("MobileNumber", mobile.getText().toString().trim());
                // Saved before sending, exactly as in the voice-call handler.
                G.saveData("memberMobile", mobile.getText().toString().trim());
                // GET to the ReSendCode method with the same MobileNumber parameter.
                client.get(G.WebServiceUrl + "ReSendCode", put, handler);
            }
        });



    }
}
