/*
 * Screen that takes a sign-up code, filled in by hand or from the last received SMS, and sends it
 * with the stored mobile number to the web service. A once-a-second countdown on the main handler
 * reads G.SmsContent and writes any code it finds into the input. That text change, or the upload
 * button, calls Gotoserver once four characters are present. On an accepted code the profile is
 * saved locally, the version is reported, and the next screen opens. The isSending flag is shared
 * between the two triggers and the response handler.
 */
package almetor.ir.bvasete;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import almetor.ir.bvasete.DB.Messages;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.WebServices.DownLoader;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.custom.CustomToast;
import almetor.ir.bvasete.custom.code.G;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCodeActivity extends AppCompatActivity {

    /**
     * Seconds left on the countdown; each tick lowers it by one before showing it, so the first
     * value displayed is 59.
     */
    int time = 60;
    boolean stopfliper = false;
    /**
     * True until the RECEIVE_SMS permission has been requested once, so the countdown does not
     * re-request it every second.
     */
    boolean isFalse = true;
    /**
     * Set while a Gotoserver request is in flight and cleared in both the success and the failure
     * callback, so a second trigger during that time is dropped.
     */
    boolean isSending = false;


    @Override
    protected void onResume() {
        // Publishes this instance through the shared G.ThisActivity field each time the screen
        // comes back to the front.
        G.ThisActivity = this;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }


    @Override
    protected void onPause() {
        // G.SpinerDialog is shared and may be null when no dialog was shown.
        if (G.SpinerDialog != null) {
            G.SpinerDialog.dismiss();
        }
        stopfliper = true;
        super.onPause();
    }

    boolean isDowbleBackpress = false;

    @Override
    public void onBackPressed() {
        // The first press only arms the flag; a second press within 2000 ms performs the normal
        // back action.
        if (isDowbleBackpress) {
            super.onBackPressed();
        } else {
            CustomToast.Info("برای خروج دوباره روی کلید Back ضربه بزنید", Toast.LENGTH_LONG);
            this.isDowbleBackpress = true;
            G.MainIsOpen = false;
            Runnable runable = new Runnable() {
                @Override
                public void run() {
                    // Disarms the flag once the 2000 ms window passes, so a later single press
                    // warns again.
                    isDowbleBackpress = false;
                }
            };
            new Handler().postDelayed(runable, 2000);
        }
    }



    /**
     * Reports the installed version name with the profile's mobile and password to SabteVersion;
     * the response handler ignores both success and failure.
     */
    private void SabteVersion(MyProfile p) {
        AsyncHttpClient client = new AsyncHttpClient();
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

            }
        };
        // Stays an empty string if the package lookup throws, and is still sent.
        String versionName = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("MobileNumber", p.Mobile);
        params.put("PassWord", p.PassWord);
        params.put("Version", versionName);

        client.post(G.WebServiceUrl + "SabteVersion", params, handler);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Install the app's uncaught exception handler
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        setContentView(R.layout.get_code_activity);

        G.ThisActivity = this;
        // Declared final because the countdown runnable below reads and writes them.
        final TextView timer = (TextView) findViewById(R.id.timer);
        final EditText code = (EditText) findViewById(R.id.code);

        findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires at least four characters; shorter input only shows a warning.
                if (code.getText().toString().length() < 4) {
                    CustomToast.Warning("لطفا کد را صحیح وارد کنید");
                    return;
                }
                Gotoserver(code.getText());
            }
        });
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs both on user typing and on the setText made by the countdown, so a
                // filled-in SMS code is submitted without a button press.
                if (editable.toString().length() < 4)
                    return;
                else
                    Gotoserver(editable);
            }
        });
        final Handler handler = new Handler();
        // Count down once a second and try to fill the code from the last received SMS
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ends the loop once the activity is finishing, so no further ticks run or
                // reschedule.
                if (isFinishing())
                    return;
                time -= 1;
                timer.setText("" + time);
                if (time > 0) {
                    // Returns an empty string while the SMS permission is missing. Splitting that
                    // gives a single element, so the tick just reschedules.
                    String sms = readLastSms();
                    String[] smss = sms.split(":");
                    if (smss.length > 1) {
                        try {
                            // Takes the first four characters after the first colon. For
                            // "code:0123xyz" this parses "0123" to 123, and "%04d" turns it back
                            // into "0123". A leading space, as in "code: 0123", or fewer than four
                            // characters makes this throw, and the tick is retried.
                            int pass = Integer.parseInt(smss[1].substring(0, 4));
                            // Setting the text fires afterTextChanged and so Gotoserver. No new
                            // tick is posted on this path, so the countdown stops here.
                            code.setText(String.format(Locale.ENGLISH, "%04d", pass));
                       } catch (Exception ex) {
                            handler.postDelayed(this, 1000);
                        }


                    } else {
                        handler.postDelayed(this, 1000);
                    }

                } else {
                    // When the count reaches zero, the flow moves to GetRegetCode only if no
                    // profile has been saved yet. Otherwise the loop simply ends.
                    if (MyProfile.getProfile() == null) {
                        Intent intent = new Intent(GetCodeActivity.this, GetRegetCode.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }, 1000);
    }


    private void Gotoserver(final Editable editable) {
        // Guards against the button and the text watcher both submitting the same code.
        if (isSending)
            return;
        isSending = true;
        AsyncHttpClient client = new AsyncHttpClient();
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart() {
                super.onStart();
                CustomToast.Info("در حال ارسال اطلاعات به سرور", Toast.LENGTH_LONG);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                isSending = false;
                CustomToast.Warning("اختلال در سرور", Toast.LENGTH_LONG);
                CustomToast.Warning("لطفا چند لحظه دیگر مجددا تلاش نمایید", Toast.LENGTH_LONG);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                isSending = false;
                // Built before the returnCode is known; it is only saved in the accepting
                // branches.
                MyProfile profile = new MyProfile();

                Intent intent = new Intent(GetCodeActivity.this, GetJensiat.class);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int returnCode = jsonObject.getInt("returnCode");
                    // The branches are tested in order: -1 rejects the code, 10 accepts it without
                    // coins, values of 250 and up and then 100 to 249 accept it with coins. Any
                    // other value, such as 0 or 50, leaves the screen unchanged with no message.
                    if (returnCode == -1) {
                        CustomToast.Warning("رمز عبور نادرست وارد شده", Toast.LENGTH_LONG);
                        CustomToast.Warning("احتمالا از رمز عبور لغو شده استفاده کردید", Toast.LENGTH_LONG);
                        CustomToast.Warning("و یا رمز را به درستی وارد نکرده اید", Toast.LENGTH_LONG);
                    } else if (returnCode == 10) {
                        G.saveData("GetFreeCoin", "0");
                        // The profile is always written with id 1, so each accepted code
                        // overwrites the same record.
                        profile.id = 1L;
                        profile.Mobile = G.getData("memberMobile");
                        profile.PassWord = editable.toString().trim();
                        profile.save();
                        // Uses the profile just saved, so the version report carries the same
                        // mobile and password.
                        SabteVersion(profile);
                        DownLoader.GetProfile();
                        G.CityId = -1;
                        startActivity(intent);
                        finish();
                    } else if (returnCode >= 250)
                    {
                        G.saveData("GetFreeCoin", returnCode + "");
                        profile.id = 1L;
                        profile.Mobile = G.getData("memberMobile");
                        profile.PassWord = editable.toString().trim();
                        // Coins are the code divided by ten with integer division; for example 255
                        // gives 25.
                        profile.TotalCoin = returnCode / 10;
                        profile.save();
                        SabteVersion(profile);
                        DownLoader.GetProfile();
                        G.CityId = -1;
                        Messages messages = new Messages();
                        // The welcome message is saved with the fixed id -1 and marked unread.
                        messages.id = -1L;
                        messages.Description = "اگه بی واسطه رو رو گوشیتون نگه دارید، در قرعه کشی هر هفته 100.000 تومنی شرکت داده میشید، این قرعه کشی ها به طور منظم و هر هفته انجام میشه و نتایجش هم در کانال و هم در سایت بی واسطه که در منو لینکش رو گذاشتیم قابل مشاهده هست\n" +
                                "https://shop.example\n" +
                                "https://telegram.me/example_channel\n";
                        messages.IsRead = false;
                        messages.Title = "به بی واسطه خوش آمدید";
                        messages.ModifyDate = new Date();
                        messages.save();
                        Intent intent2 = new Intent(GetCodeActivity.this, CodeMoarefActivity.class);
                        startActivity(intent2);
                        finish();

                    } else if (returnCode >= 100) {
                        profile.id = 1L;
                        profile.Mobile = G.getData("memberMobile");
                        profile.PassWord = editable.toString().trim();
                        profile.TotalCoin = (returnCode / 10);
                        profile.save();
                        SabteVersion(profile);
                        G.saveData("GetFreeCoin", returnCode + "");
                        DownLoader.GetProfile();
                        G.CityId = -1;
                        Messages messages = new Messages();
                        messages.id = -1L;
                        messages.Description =
                                "اگه بی واسطه رو رو گوشیتون نگه دارید، در قرعه کشی هر هفته 100.000 تومنی شرکت داده میشید، این قرعه کشی ها به طور منظم و هر هفته انجام میشه و نتایجش هم در کانال و هم در سایت بی واسطه که در منو لینکش رو گذاشتیم قابل مشاهده هست\n" +
                                        "https://shop.example\n" +
                                        "https://telegram.me/example_channel\n";
                        messages.IsRead = false;
                        messages.Title = "به بی واسطه خوش آمدید";
                        messages.ModifyDate = new Date();
                        messages.save();
                        Intent intent2 = new Intent(GetCodeActivity.this, CodeMoarefActivity.class);
                        startActivity(intent2);
                        finish();

                    }

                } catch (JSONException e) {
                    // A non-JSON body or a missing returnCode key lands here. isSending was
                    // already cleared, so the user can retry.
                    e.printStackTrace();
                    CustomToast.Warning("خطایی در سمت سرور رخ داده",Toast. LENGTH_LONG);
                    CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید", Toast.LENGTH_LONG);
                }

            }
        };
        RequestParams params = new RequestParams();
        // Only the mobile and the code come from the user; the remaining fields are sent as fixed
        // defaults.
        params.put("MobileNumber", G.getData("memberMobile"));
        params.put("PassWord", editable.toString().trim());
        params.put("regentId", -1);
        params.put("jensiat", 1);
        params.put("age", 25);
        params.put("JobName", "");
        params.put("CityId", -1);
        client.post(G.WebServiceUrl + "NewAddPersonWithJobsReturnPoint", params, handler);

    }


    private String readLastSms() {
        // The permission is checked on every tick. Until it is granted, the shared SMS text is not
        // read at all.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            if (isFalse) {
                // Request code 23 identifies this request; the activity does not override the
                // permission result callback.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS}, 23);
                isFalse = false;
            }
            return "";
        }
        return G.SmsContent;
    }
}
