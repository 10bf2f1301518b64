/*
 * Runs phone-number sign-up and login: the user enters a mobile number, the server is asked to
 * send a code to it, and the code the user enters is posted together with an optional reagent code
 * and the profile values kept on G. Two flows are wired in onCreate. The first sends "09" plus the
 * typed digits and opens GetCodeActivity. The second keeps the user here: one button,
 * SendMobileButton, first submits the number and is then rebound to submit the code, and a
 * once-a-second runnable drives a Flipmeter2Digit counter until the resend and voice-call options
 * appear. The shared state is the stopfliper flag set by the lifecycle methods, the "myNumber"
 * preferences that reopen the code step on a later launch, and the G statics read by other
 * screens.
 */
package almetor.ir.bvasete;

import android.Manifest;
import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import almetor.ir.bvasete.DB.Messages;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.Orders;
import almetor.ir.bvasete.WebServices.DownLoader;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.codefliper.Flipmeter2Digit;
import almetor.ir.bvasete.custom.CustomToast;
import almetor.ir.bvasete.custom.code.G;

import com.activeandroid.query.Select;
import com.google.android.gms.analytics.HitBuilders;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.rey.material.widget.TextView;

import cz.msebera.android.httpclient.Header;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen holding both the mobile-number step and the code step; which step is shown and what
 * SendMobileButton does at any moment depend on visibility changes and listener swaps made inside
 * onCreate's callbacks.
 */
public class RegisterLoginActivity extends AppCompatActivity {

    /**
     * Set true in onPause and false in onResume; the flipper runnable reads it on each tick and
     * passes its negation as setValue's second argument, so ticks keep counting while paused.
     */
    boolean stopfliper = false;
    /**
     * True during the 2000 ms after a first Back press; a second press in that window is passed to
     * the default handling.
     */
    boolean isDowbleBackpress = false;

    @Override
    protected void onResume() {
        // Each resume makes this instance the one G.ThisActivity refers to, since the field is
        // static and shared with other screens.
        G.ThisActivity = this;
        // Ticks after resuming are passed true again as setValue's second argument.
        stopfliper = false;
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onPause() {

        // The spinner dialog is static on G and may belong to any screen, so it is only dismissed
        // when one exists.
        if (G.SpinerDialog != null)
            G.SpinerDialog.dismiss();
        // Set before super.onPause; the flipper runnable stays posted and keeps counting, only its
        // setValue flag changes.
        stopfliper = true;

        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Second press inside the window: the default Back handling runs.
        if (isDowbleBackpress) {
            super.onBackPressed();
        } else {
            // First press shows a hint toast and opens a 2000 ms window instead of leaving.
            CustomToast.Info("برای خروج دوباره روی کلید Back ضربه بزنید", 1);
            isDowbleBackpress = true;
            // G.MainIsOpen is cleared on the first press, whether or not the user then presses
            // again.
            G.MainIsOpen = false;
            // Runnable that closes the double-press window again.
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    isDowbleBackpress = false;

                }
            };
            Handler h = new Handler();
            // After 2000 ms the flag resets, so a press at 2500 ms counts as a first press once
            // more.
            h.postDelayed(r, 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Thread.setDefaultUncaughtExceptionHandler is process-wide, so ExceptionHandler built
        // with this activity receives uncaught exceptions from every thread, not only this
        // screen's.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.new_register_login_activity);
        // Set here as well as in onResume so the static points at this instance while the views
        // and listeners below are being built.
        G.ThisActivity = this;
        final TextView btnUpload = (TextView) findViewById(R.id.upload);
        final EditText txtMobile = (EditText) findViewById(R.id.mobile);

        // A stored number of exactly 11 characters is shown without its first two characters; for
        // "09" followed by nine digits the field shows those nine digits, and the send step adds
        // "09" back.
        String mobileNumber = G.getData("memberMobile");
        if (mobileNumber != null && mobileNumber.length() == 11) {
            txtMobile.setText(mobileNumber.substring(2));

        }


        // callLows opens OnlineBuyActivity and does not touch the registration state.
        final FrameLayout callLows = (FrameLayout) findViewById(R.id.callLows);
        callLows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterLoginActivity.this, OnlineBuyActivity.class);
                startActivity(intent);
            }
        });


        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least nine trimmed characters are required; nine digits plus the "09" prefix
                // give an 11-character number, while more than nine are sent unchanged after the
                // prefix.
                if (txtMobile.getText().toString().trim().length() < 9) {

                    CustomToast.Danger("شماره تلفن همراه شما به درستی وارد نشده", 1);
                    CustomToast.Info("لطفا شماره صحیح وارد نمایید", 1);

                } else {

                    // This toast is shown before the permission check, so it appears even when the
                    // send is held back for a retry.
                    CustomToast.Info("در حال ارسال اطلاعات به سرور", 1);
                    // The runnable is posted on this handler so it can repost itself every 5000 ms
                    // until the send is allowed.
                    final Handler handler1 = new Handler();
                    handler1.post(new Runnable() {
                        @Override
                        public void run() {
                            // On the first run isFalse is true, so getPermition decides: if
                            // RECEIVE_SMS is not granted it asks once, clears isFalse and returns
                            // "", and the run is rescheduled. From then on !isFalse is true, so
                            // the next run sends the request whether or not the permission was
                            // granted.
                            if (!isFalse || getPermition().equals("ok")) {


                                // Response handler for the first flow; both accepted codes leave
                                // for GetCodeActivity with G.registerMode set to that code.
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
                                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                        // The intent is built before parsing but is only started
                                        // for returnCode 10 or 20.
                                        Intent intent = new Intent(RegisterLoginActivity.this, GetCodeActivity.class);
                                        // Single-row ActiveAndroid query; when no Orders row
                                        // exists yet, DownLoader.FindVersionCode is called before
                                        // the response is read.
                                        Orders cO = new Select().from(Orders.class).executeSingle();
                                        if (cO == null) {
                                            DownLoader.FindVersionCode();
                                        }
                                        try {
                                            JSONObject jobj = new JSONObject(responseString);
                                            int returnCode = jobj.getInt("returnCode");
                                            // Codes other than 10, 20, 1 and -1 match no case, so
                                            // nothing is shown and the screen stays as it is.
                                            switch (returnCode) {
                                                // Codes 10 and 20 differ only in the value written
                                                // to G.registerMode for GetCodeActivity to read.
                                                case 10:
                                                    G.registerMode = 10;
                                                    startActivity(intent);
                                                    // finish removes this screen, so Back from
                                                    // GetCodeActivity does not return here.
                                                    finish();
                                                    break;
                                                case 20:
                                                    G.registerMode = 20;
                                                    startActivity(intent);
                                                    finish();
                                                    break;
                                                case 1:
                                                    CustomToast.Danger("ارسال کد با موفقیت انجام نشد", 1);
                                                    CustomToast.Danger("ممکن است شماره همراه را به درستی وارد نکرده باشید", 1);
                                                    break;
                                                case -1:
                                                    CustomToast.Warning("خطایی در سمت سرور رخ داده", 1);
                                                    CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید", 1);
                                                    break;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            CustomToast.Warning("خطایی در سمت سرور رخ داده", 1);
                                            CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید", 1);
                                        }

                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                                        // AsyncHttpClient reports status 0 when no HTTP response
                                        // arrived, so that case gets the check-connection toast
                                        // and any real status gets the timeout toasts.
                                        if (statusCode == 0) {
                                            CustomToast.Danger("لطفا اتصال اینترنت خود را بررسی نمایید", 1);
                                        } else {
                                            CustomToast.Warning("سرور ارسال پیامک در زمان مقرر پاسخگو نبود", 1);
                                            CustomToast.Warning("لطفا چند لحظه دیگر مجددا تلاش نمایید", 1);
                                        }
                                    }
                                };
                                // The time is stored on G when the request is sent, before any
                                // response.
                                G.registerDate = new Date();
                                RequestParams params = new RequestParams();
                                // The trimmed digits get "09" put in front; the same string is
                                // saved under "memberMobile" so the check near the start of
                                // onCreate can refill the field on the next visit.
                                params.put("MobileNumber", "09" + txtMobile.getText().toString().trim());
                                // Saved before the server answers, so a failed request still
                                // leaves this number stored.
                                G.saveData("memberMobile", "09" + txtMobile.getText().toString().trim());
                                // The first flow goes through G.get with the shared base URL,
                                // while the second flow builds its own AsyncHttpClient for the
                                // same "setMobile" endpoint.
                                G.get(G.WebServiceUrl + "setMobile", params, handler);


                            } else {
                                // Rechecked after 5000 ms; by then isFalse is false, so the
                                // request goes out on that run.
                                handler1.postDelayed(this, 5000);
                            }
                        }


                    });


                }
            }
        });


        // Everything that builds the second flow sits in this try, so an exception here stops the
        // rest of the setup from being wired.
        try {

            // Screen-view hit for analytics under a fixed screen name.
            G.mTracker.setScreenName("صفحه عضویت");
            G.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
            SharedPreferences savedMemberNumber = G.context.getSharedPreferences("myNumber", Context.MODE_PRIVATE);
            // Default "0" has one character, so the length > 3 check at the end only jumps to the
            // code step when a real number was saved.
            final String myNumber = savedMemberNumber.getString("myNumber", "0");
            // Written true by returnCode 20 and false by returnCode 10 of "setMobile"; when true
            // on start-up the gift key is shown again.
            final Boolean isFirstLogin = savedMemberNumber.getBoolean("isfirst", false);

            // One editor is kept for the whole activity and used by the number step to save
            // "myNumber" and "isfirst".
            final SharedPreferences.Editor editor = (G.context.getSharedPreferences("myNumber", Context.MODE_PRIVATE)).edit();
            //--------------variables--------------
            final EditText et_mobile_number = (EditText) findViewById(R.id.mobilenumber);
            final EditText et_code_number = (EditText) findViewById(R.id.codenumber);
            final EditText et_reagent_code = (EditText) findViewById(R.id.reagent_code);
            final LinearLayout SendMobileLeyout = (LinearLayout) findViewById(R.id.send_mobile_leyout);
            final LinearLayout SendCodeLeyout = (LinearLayout) findViewById(R.id.send_code_leyout);
            final LinearLayout reagentCodeLeyout = (LinearLayout) findViewById(R.id.reagent_code_leyout);
            final LinearLayout btn_recall = (LinearLayout) findViewById(R.id.recall);
            final TextView gift_key = (TextView) findViewById(R.id.gift_key);
            final TextView SendMobileButton = (TextView) findViewById(R.id.accept);
            TextView resendMessage = (TextView) findViewById(R.id.resend_message);
            TextView sendVoiceMessage = (TextView) findViewById(R.id.send_voice_message);
            TextView checkNumber = (TextView) findViewById(R.id.check_number);
            final android.widget.TextView txtGetSmsTitle = (android.widget.TextView) findViewById(R.id.txt_getsms_title);
            final android.widget.TextView txtGetSmsDescription = (android.widget.TextView) findViewById(R.id.txt_getsms_description);

            //--------------end variables--------------

            final AnimatorListener emptyAnimationListener = new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            };

            // run animation
            SendCodeLeyout.animate().alpha(0.0f).scaleX(2.0f).setDuration(400).setListener(emptyAnimationListener);

            // The recall block is faded and also made GONE at once; it reappears when the counter
            // reaches 60 or when a code request fails.
            btn_recall.animate().scaleX(2.0f).alpha(0.0f).setDuration(400).setListener(emptyAnimationListener);
            btn_recall.setVisibility(View.GONE);
            //----------------------------clicked-------------------------------
            gift_key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gift_key.animate().scaleX(2.0f).alpha(0.0f).setDuration(400).setListener(new AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // GONE after the fade so the key no longer takes space or receives
                            // clicks.
                            gift_key.setVisibility(View.GONE);
                            reagentCodeLeyout.setVisibility(View.VISIBLE);
                            reagentCodeLeyout.animate().scaleX(1.0f).alpha(1.0f).setDuration(400).setListener(emptyAnimationListener);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }
            });


            // The flipper counts seconds since a code was requested; r advances it by one each
            // run.
            final Flipmeter2Digit flipper = (Flipmeter2Digit) findViewById(R.id.fliper);
            // A single handler and runnable serve every place that restarts the counter, so
            // removeCallbacks(r) on this handler clears any pending tick before a new run starts.
            final Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    // The value rises by one on every tick; only setValue's second argument
                    // follows stopfliper.
                    if (!stopfliper) {
                        flipper.setValue(flipper.getValue() + 1, true);
                    } else {
                        flipper.setValue(flipper.getValue() + 1, false);
                    }

                    // While G.ResiveMessageBuddy is non-null, its text is shown as a success toast
                    // on every one-second tick.
                    if (G.ResiveMessageBuddy != null) {
                        CustomToast.Success(G.ResiveMessageBuddy, 1);
                    }
                    // Starting from 0, ticks at values 1 to 59 repost; the tick that sets 60 stops
                    // the chain and shows the recall block, about 60 seconds after the start.
                    if (flipper.getValue() < 60) {
                        handler.postDelayed(this, 1000);
                    } else {

                        // Made visible before the scale-in so the animation can be seen;
                        // onAnimationEnd sets VISIBLE again.
                        btn_recall.setVisibility(View.VISIBLE);
                        btn_recall.animate().scaleX(1.0f).alpha(1.0f).setDuration(400).setListener(new AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                btn_recall.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                    }
                }
            };

            // Another final reference to the same gift-key view, used inside the number step's
            // returnCode 20 callback.
            final TextView giftKey = gift_key;

            // create send code to service click listener
            final View.OnClickListener sendCodeListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click creates its own client, so clicking twice sends two separate
                    // requests.
                    AsyncHttpClient client = new AsyncHttpClient();

                    TextHttpResponseHandler handler = new TextHttpResponseHandler() {
                        @Override
                        public void onProgress(long bytesWritten, long totalSize) {
                            super.onProgress(bytesWritten, totalSize);
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            CustomToast.Info("در حال ارسال اطلاعات به سرور", 1);
                        }

                        // Any failure, with or without an HTTP status, shows the server-problem
                        // toasts and brings the recall block back.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                            CustomToast.Warning("اختلال در سرور", 1);
                            CustomToast.Warning("لطفا چند لحظه دیگر مجددا تلاش نمایید", 1);
                            btn_recall.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {

                            // A new MyProfile is created on every response, but it is only filled
                            // and saved in the branches that open MainActivity.
                            MyProfile profile = new MyProfile();
                            Intent intent = new Intent(RegisterLoginActivity.this, MainActivity.class);
                            try {
                                JSONObject jobj = new JSONObject(responseString);
                                int returnCode = jobj.getInt("returnCode");
                                // The else-if order matters: 10 is tested exactly, 250 and above
                                // before 100 and above. So 300 takes the 250 branch, 150 takes the
                                // 100 branch, and codes such as 0, 50 or -5 match no branch and
                                // leave the screen unchanged.
                                if (returnCode == -1) {
                                    CustomToast.Warning("رمز عبور نادرست وارد شده", 1);
                                    CustomToast.Warning("احتمالا از رمز عبور لغو شده استفاده کردید", 1);
                                    CustomToast.Warning("و یا رمز را به درستی وارد نکرده اید", 1);
                                } else if (returnCode == 10) {
                                    CustomToast.Success("تبریک ! با موفقیت وارد شدید", 1);
                                    CustomToast.Success("اطلاعات شما درحال دریافت می باشد", 1);
                                    // Code 10 stores "0" under "GetFreeCoin"; the two coin
                                    // branches store the returned code itself.
                                    G.saveData("GetFreeCoin", "0");
                                    // The profile is always written with id 1.
                                    profile.id = (long) 1;
                                    // Mobile and PassWord are read from the fields again when the
                                    // response arrives, not from the values that were sent.
                                    profile.Mobile = et_mobile_number.getText().toString().trim();
                                    profile.PassWord = et_code_number.getText().toString().trim();
                                    profile.save();
                                    // DownLoader.GetProfile is called after the local profile has
                                    // been saved with the entered values.
                                    DownLoader.GetProfile();
                                    // G.CityId is reset to -1 after a successful login; the
                                    // request above sent whatever value it held before.
                                    G.CityId = -1L;
                                    startActivity(intent);
                                    finish();
                                } else if (returnCode >= 250) {
                                    G.saveData("GetFreeCoin", String.valueOf(returnCode));
                                    profile.id = (long) 1;
                                    profile.Mobile = et_mobile_number.getText().toString().trim();
                                    profile.PassWord = et_code_number.getText().toString().trim();
                                    profile.TotalCoin = returnCode;
                                    profile.save();
                                    DownLoader.GetProfile();
                                    G.CityId = -1L;

                                    Messages m = new Messages();
                                    // The welcome message is saved with id -1 and IsRead false.
                                    m.id = -1l;
                                    m.Description = "اگه بی واسطه رو روی گوشیتون نگه دارید، در قرعه کشی هر هفته 100.000 تومنی شرکت داده میشید، این قرعه کشی ها به طور منظم و هر هفته انجام میشه و نتایجش هم در کانال و هم در سایت بی واسطه که در منو لینکش رو گذاشتیم قابل مشاهده هست\n" +
                                            "https://app.example\n" +
                                            "https://telegram.me/example_channel\n";
                                    m.IsRead = false;
                                    m.Title = "به بی واسطه خوش آمدید";
                                    m.save();
                                    startActivity(intent);
                                    finish();
                                } else if (returnCode >= 100) {
                                    profile.id = (long) 1;
                                    profile.Mobile = et_mobile_number.getText().toString().trim();
                                    profile.PassWord = et_code_number.getText().toString().trim();
                                    profile.TotalCoin = returnCode;
                                    profile.save();
                                    G.saveData("GetFreeCoin", String.valueOf(returnCode));
                                    DownLoader.GetProfile();
                                    G.CityId = -1L;
                                    Messages m = new Messages();
                                    m.id = -1l;
                                    m.Description = "اگه بی واسطه رو روی گوشیتون نگه دارید، در قرعه کشی هر هفته 100.000 تومنی شرکت داده میشید، این قرعه کشی ها به طور منظم و هر هفته انجام میشه و نتایجش هم در کانال و هم در سایت بی واسطه که در منو لینکش رو گذاشتیم قابل مشاهده هست\n" +
                                            "https://app.example\n" +
                                            "https://telegram.me/example_channel\n";
                                    m.IsRead = false;
                                    m.Title = "به بی واسطه خوش آمدید";
                                    m.save();

                                    startActivity(intent);
                                    finish();

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                CustomToast.Warning("خطایی در سمت سرور رخ داده", 1);
                                CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید", 1);
                            }

                        }
                    };


                    // The remaining values come from statics on G and are sent as they are,
                    // including a CityId still left at -1 by an earlier login.
                    RequestParams params = new RequestParams();
                    params.put("MobileNumber", et_mobile_number.getText().toString().trim());
                    params.put("PassWord", et_code_number.getText().toString().trim());
                    params.put("regentId", et_reagent_code.getText().toString().trim());
                    params.put("jensiat", G.jensiat);
                    params.put("age", G.age);
                    params.put("JobName", G.JobName);
                    params.put("CityId", G.CityId);
                    // Sent as a POST, while the number, resend and voice endpoints use GET.
                    client.post(G.WebServiceUrl + "NewAddPersonWithJobsReturnPoint", params, handler);
                }
            };


            TextWatcher textChangedListener = new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Length exactly 4 calls whatever listener SendMobileButton has at that
                    // moment; after the number step it is sendCodeListener, so a four-character
                    // code is sent without a tap. Typing a fifth character does not trigger it
                    // again.
                    if (s.length() == 4) {
                        SendMobileButton.callOnClick();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            };

            // set listener for et to send code after enter
            et_code_number.addTextChangedListener(textChangedListener);


            // create accept send mobile to service listener
            final View.OnClickListener sendMobileButtonClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This field needs at least 11 trimmed characters, such as "09" followed by
                    // nine digits; no prefix is added here.
                    if (et_mobile_number.getText().toString().trim().length() < 11) {
                        CustomToast.Danger("شماره تلفن همراه شما به درستی وارد نشده", 1);
                        CustomToast.Info("لطفا شماره صحیح وارد نمایید", 1);

                    } else {
                        AsyncHttpClient client = new AsyncHttpClient();

                        TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {
                            @Override
                            public void onProgress(long bytesWritten, long totalSize) {
                                super.onProgress(bytesWritten, totalSize);
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                CustomToast.Info("در حال ارسال اطلاعات به سرور", 1);
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                // As in the first flow, DownLoader.FindVersionCode is called when
                                // no Orders row exists, before the code is read.
                                Orders cO = new Select().from(Orders.class).executeSingle();
                                if (cO == null) {
                                    DownLoader.FindVersionCode();
                                }
                                try {
                                    JSONObject jobj = new JSONObject(responseString);
                                    int returnCode = jobj.getInt("returnCode");
                                    // Codes other than 10, 20, 1 and -1 do nothing, so the number
                                    // layout stays and the button keeps this listener.
                                    switch (returnCode) {
                                        case 10:
                                            // Saving "myNumber" makes the next launch open
                                            // straight on the code step through the length > 3
                                            // check.
                                            editor.putString("myNumber", et_mobile_number.getText().toString().trim());
                                            editor.commit();
                                            // Code 10 stores isfirst false, so the gift key is not
                                            // offered on a later launch.
                                            editor.putBoolean("isfirst", false);
                                            editor.commit();
                                            // Rebinding before the animation means the button
                                            // sends the code even while the layouts are still
                                            // moving.
                                            SendMobileButton.setOnClickListener(sendCodeListener);
                                            SendMobileLeyout.animate().scaleX(2.0f).alpha(0.0f).setDuration(400).setListener(new AnimatorListener() {
                                                @Override
                                                public void onAnimationStart(Animator animator) {

                                                }

                                                @Override
                                                public void onAnimationEnd(Animator animator) {
                                                    SendMobileLeyout.setVisibility(View.GONE);
                                                    SendCodeLeyout.setVisibility(View.VISIBLE);
                                                    btn_recall.setVisibility(View.GONE);
                                                    SendCodeLeyout.animate().scaleX(1.0f).alpha(1.0f).setDuration(400).setListener(emptyAnimationListener);
                                                    // The pending tick is removed before the counter is
                                                    // reset and a new tick posted; without this, an
                                                    // earlier chain would keep running and the counter
                                                    // would climb twice per second.
                                                    handler.removeCallbacks(r);
                                                    flipper.setValue(0, false);
                                                    handler.postDelayed(r, 1000);
                                                }

                                                @Override
                                                public void onAnimationCancel(Animator animator) {

                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator animator) {

                                                }
                                            });

                                            break;
                                        // Code 20 stores isfirst true and, besides the code
                                        // layout, offers the gift key that leads to the reagent
                                        // code field.
                                        case 20:
                                            editor.putString("myNumber", et_mobile_number.getText().toString().trim());
                                            editor.commit();
                                            editor.putBoolean("isfirst", true);
                                            editor.commit();
                                            SendMobileButton.setOnClickListener(sendCodeListener);

                                            SendMobileLeyout.animate().scaleX(2.0f).alpha(0.0f).setDuration(400).setListener(new AnimatorListener() {
                                                @Override
                                                public void onAnimationStart(Animator animator) {

                                                }

                                                @Override
                                                public void onAnimationEnd(Animator animator) {
                                                    SendMobileLeyout.setVisibility(LinearLayout.GONE);
                                                    // The reagent field is faded out here but left
                                                    // VISIBLE; the gift key's listener below fades it
                                                    // back in.
                                                    reagentCodeLeyout.animate().scaleX(2.0f).alpha(0.0f).setDuration(400).setListener(emptyAnimationListener);
                                                    giftKey.setVisibility(TextView.VISIBLE);
                                                    // Replaces the gift-key listener set earlier in
                                                    // onCreate with one that does the same.
                                                    giftKey.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            giftKey.animate().scaleX(2.0f).alpha(0.0f).setDuration(400).setListener(new AnimatorListener() {
                                                                @Override
                                                                public void onAnimationStart(Animator animator) {

                                                                }

                                                                @Override
                                                                public void onAnimationEnd(Animator animator) {
                                                                    giftKey.setVisibility(TextView.GONE);
                                                                    reagentCodeLeyout.setVisibility(LinearLayout.VISIBLE);
                                                                    reagentCodeLeyout.animate().scaleX(1.0f).alpha(1.0f).setDuration(400).setListener(emptyAnimationListener);
                                                                }

                                                                @Override
                                                                public void onAnimationCancel(Animator animator) {

                                                                }

                                                                @Override
                                                                public void onAnimationRepeat(Animator animator) {

                                                                }
                                                            });
                                                        }
                                                    });
                                                    // The code layout becomes visible in the same
                                                    // callback that shows the gift key, so both steps
                                                    // appear together.
                                                    SendCodeLeyout.setVisibility(LinearLayout.VISIBLE);
                                                    SendCodeLeyout.animate().scaleX(1.0f).alpha(1.0f).setDuration(400).setListener(emptyAnimationListener);
                                                    // Same reset as for code 10, so only one tick chain
                                                    // stays scheduled.
                                                    handler.removeCallbacks(r);
                                                    flipper.setValue(0, false);
                                                    handler.postDelayed(r, 1000);
                                                }

                                                @Override
                                                public void onAnimationCancel(Animator animator) {

                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator animator) {

                                                }
                                            });
                                            break;
                                        case 1:
                                            CustomToast.Danger("ارسال کد با موفقیت انجام نشد", 1);
                                            CustomToast.Danger("ممکن است شماره همراه را به درستی وارد نکرده باشید", 1);
                                            break;
                                        case -1:
                                            CustomToast.Warning("خطایی در سمت سرور رخ داده", 1);
                                            CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید", 1);
                                            break;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    CustomToast.Warning("خطایی در سمت سرور رخ داده", 1);
                                    CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید", 1);
                                }

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                                // Either failure shows its toasts and brings the recall block back
                                // so the user can check the number or ask again.
                                if (statusCode == 0) {
                                    CustomToast.Danger("لطفا اتصال اینترنت خود را بررسی نمایید", 1);
                                    btn_recall.setVisibility(View.VISIBLE);
                                } else {
                                    CustomToast.Warning("سرور ارسال پیامک در زمان مقرر پاسخگو نبود", 1);
                                    CustomToast.Warning("لطفا چند لحظه دیگر مجددا تلاش نمایید", 1);
                                    btn_recall.setVisibility(View.VISIBLE);
                                }
                            }
                        };


                        RequestParams params = new RequestParams();
                        params.put("MobileNumber", et_mobile_number.getText().toString().trim());
                        // The response handler above reads the number from the field again, so
                        // editing it during the request changes what is saved.
                        client.get(G.WebServiceUrl + "setMobile", params, responseHandler);
                    }


                }
            };

            // set listener for resend message
            resendMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AsyncHttpClient client = new AsyncHttpClient();

                    TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {
                        @Override
                        public void onProgress(long bytesWritten, long totalSize) {
                            super.onProgress(bytesWritten, totalSize);
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            CustomToast.Info("در حال ارسال اطلاعات به سرور", 1);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                            CustomToast.Warning("سرور ارسال پیامک در زمان مقرر پاسخگو نبود", 1);
                            CustomToast.Warning("لطفا چند لحظه دیگر مجددا تلاش نمایید", 1);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            try {
                                JSONObject jobj = new JSONObject(responseString);
                                int returnCode = jobj.getInt("returnCode");

                                switch (returnCode) {
                                    case 20:
                                        // The title and description switch to the text-message
                                        // wording; the voice path writes its own wording into the
                                        // same views.
                                        txtGetSmsTitle.setText("به زودی یه sms برات میاد");
                                        txtGetSmsDescription.setText("کدی که برات sms کردیم رو اینجا بزن");
                                        // Restarts the 60-second count with a single tick chain,
                                        // as in the number step.
                                        handler.removeCallbacks(r);
                                        flipper.setValue(0, false);
                                        handler.postDelayed(r, 1000);
                                        // The recall block is set GONE only when the fade ends, so
                                        // it can still be tapped during those 400 ms.
                                        btn_recall.animate().scaleX(2.0f).alpha(0.0f).setDuration(400).setListener(new AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animator) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animator) {

                                                btn_recall.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animator) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animator) {

                                            }
                                        });

                                        break;
                                    case 1:
                                        CustomToast.Danger("ارسال کد با موفقیت انجام نشد", 1);
                                        CustomToast.Danger("ممکن است شماره همراه را به درستی وارد نکرده باشید", 1);
                                        break;
                                    case -1:
                                        CustomToast.Warning("خطایی در سمت سرور رخ داده", 1);
                                        CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید", 1);
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CustomToast.Warning("خطایی در سمت سرور رخ داده", 1);
                                CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید", 1);
                            }

                        }
                    };


                    RequestParams params = new RequestParams();
                    params.put("MobileNumber", et_mobile_number.getText().toString().trim());
                    client.get(G.WebServiceUrl + "ReSendCode", params, responseHandler);
                }
            });

            // set listener for voice message
            sendVoiceMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AsyncHttpClient client = new AsyncHttpClient();

                    TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {
                        @Override
                        public void onProgress(long bytesWritten, long totalSize) {
                            super.onProgress(bytesWritten, totalSize);
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
                            CustomToast.Info("در حال ارسال اطلاعات به سرور", 1);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                            CustomToast.Warning("سرور ارسال پیامک در زمان مقرر پاسخگو نبود", 1);
                            CustomToast.Warning("لطفا چند لحظه دیگر مجددا تلاش نمایید", 1);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            try {
                                JSONObject jobj = new JSONObject(responseString);
                                int returnCode = jobj.getInt("returnCode");

                                switch (returnCode) {
                                    case 20:
                                        txtGetSmsTitle.setText("به زودی باهات تماس میگیرم");
                                        txtGetSmsDescription.setText("کدی که بهت گفتیم رو اینجا بزن");
                                        handler.removeCallbacks(r);
                                        flipper.setValue(0, false);
                                        handler.postDelayed(r, 1000);
                                        btn_recall.animate().scaleX(2.0f).alpha(0.0f).setDuration(400).setListener(new AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animator) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animator) {
                                                btn_recall.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animator) {

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animator) {

                                            }
                                        });

                                        break;
                                    case 1:
                                        CustomToast.Danger("ارسال کد با موفقیت انجام نشد", 1);
                                        CustomToast.Danger("ممکن است شماره همراه را به درستی وارد نکرده باشید", 1);
                                        break;
                                    case -1:
                                        CustomToast.Warning("خطایی در سمت سرور رخ داده", 1);
                                        CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید", 1);
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CustomToast.Warning("خطایی در سمت سرور رخ داده", 1);
                                CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید", 1);
                            }

                        }
                    };


                    RequestParams params = new RequestParams();
                    params.put("MobileNumber", et_mobile_number.getText().toString().trim());
                    client.get(G.WebServiceUrl + "SendVoiceMessage", params, responseHandler);
                }
            });

            // set listener for check number to go back to mobile entry
            checkNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebinding first means a tap during the animations already submits a number.
                    SendMobileButton.setOnClickListener(sendMobileButtonClick);
                    // The code layout only starts fading once the recall block's fade has ended,
                    // so the two animations run one after the other.
                    btn_recall.animate().scaleX(2.0f).alpha(0.0f).setDuration(400).setListener(new AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            btn_recall.setVisibility(View.GONE);
                            SendCodeLeyout.animate().scaleX(2.0f).alpha(0.0f).setDuration(400).setListener(new AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    SendCodeLeyout.setVisibility(View.GONE);
                                    // The reagent field is hidden as well, so it does not stay
                                    // open when returning to the number step.
                                    reagentCodeLeyout.setVisibility(View.GONE);
                                    // The flipper runnable is not removed here; it keeps ticking
                                    // until it reaches 60.
                                    SendMobileLeyout.setVisibility(View.VISIBLE);
                                    SendMobileLeyout.animate().scaleX(1.0f).alpha(1.0f).setDuration(400).setListener(emptyAnimationListener);
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            });
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }
            });

            // set the main listener for service
            SendMobileButton.setOnClickListener(sendMobileButtonClick);
            // A saved number longer than three characters skips the number step: the field is
            // filled, the counter starts at 0 and the button is bound to sendCodeListener.
            if (myNumber.length() > 3) {
                SendCodeLeyout.animate().alpha(1.0f).scaleX(1.0f).setDuration(400).setListener(emptyAnimationListener);
                SendMobileLeyout.animate().alpha(0.0f).scaleX(2.0f).setDuration(400).setListener(emptyAnimationListener);
                et_mobile_number.setText(myNumber);
                flipper.setValue(0, false);
                handler.postDelayed(r, 1000);
                // Visibility is set at once, without waiting for the two animations above to end.
                SendMobileLeyout.setVisibility(LinearLayout.GONE);
                SendCodeLeyout.setVisibility(LinearLayout.VISIBLE);
                btn_recall.setVisibility(View.GONE);

                SendMobileButton.setOnClickListener(sendCodeListener);
                // Shown only when the last "setMobile" answer for this number was code 20.
                if (isFirstLogin)
                    giftKey.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
        }

    }


    /**
     * Allows one permission request: cleared by getPermition after the request, which also lets
     * the first flow's retry send without checking again.
     */
    boolean isFalse = true;

    /**
     * Returns "ok" when RECEIVE_SMS is granted and "" otherwise, asking for the permission only
     * while isFalse is still true.
     */
    private String getPermition() {
        String result = "";
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
            if (isFalse) {
                // The request only opens the system dialog; the user's answer arrives later, so
                // this call still returns "" and the caller retries after 5000 ms.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS}, 23);
                isFalse = false;
            }
            // Set to "" on every call while not granted, whether a request was made or not.
            result = "";
        } else {
            result = "ok";
        }
        return result;
    }


}
