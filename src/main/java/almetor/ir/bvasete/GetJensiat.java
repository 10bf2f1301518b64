/*
 * Collects a gender and an age choice, then registers them with the web service. Tapping one of
 * the two gender panels highlights it, stores 1 or 2 in G.jensiat and reveals the seven age boxes.
 * Tapping an age box highlights only that box, copies its tag into G.age and reveals the upload
 * button. Upload checks both values and posts them with the stored profile's mobile and password.
 * On returnCode 10 it saves them with G.saveData, opens MainActivity and closes. Gender and age
 * live in static fields of G rather than in this activity, so they outlast a single tap handler.
 */
package almetor.ir.bvasete;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.custom.CustomToast;
import almetor.ir.bvasete.custom.code.G;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class GetJensiat extends AppCompatActivity {
    int time = 60;
    boolean stopfliper = false;

    /**
     * Set by the first back press and cleared 2000 ms later; only while it is true does a back
     * press leave the screen.
     */
    boolean isDowbleBackpress = false;
    @Override
    protected void onResume() {
        // Re-registers this activity as G.ThisActivity each time it comes to the foreground, since
        // onCreate does not run again when the user returns from another screen.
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
        // The spinner dialog is held in shared state in G and is closed before this screen pauses;
        // the null check covers the case where none was ever created.
        if (G.SpinerDialog != null) {
            G.SpinerDialog.dismiss();
        }
        stopfliper = true;
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit: the first only shows a hint toast, sets the flag and
        // posts a reset, and a second press before the reset runs reaches super.onBackPressed.
        // Example: presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms each just
        // show the hint.
        if (this.isDowbleBackpress) {
            super.onBackPressed();
        } else {
            CustomToast.Info("برای خروج دوباره روی کلید Back ضربه بزنید", 1);
            this.isDowbleBackpress = true;
            // G.MainIsOpen is cleared on the first press, even if the user never presses a second
            // time.
            G.MainIsOpen = false;
            Runnable runn = new Runnable() {
                @Override
                public void run() {
                    isDowbleBackpress = false;
                }
            };
            // Handler() binds to the looper of the current thread, here the main thread, so the
            // reset runs on the UI thread alongside the click handling that reads the flag.
            new Handler().postDelayed(runn, 2000);
        }
    }
    @Override
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Installs a process-wide default handler for uncaught exceptions on all threads,
        // replacing any earlier default, every time this screen is created.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.get_jensiat);

        G.ThisActivity = this;

        FrameLayout woman = (FrameLayout)findViewById(R.id.woman);
        FrameLayout man = (FrameLayout)findViewById(R.id.man);

        final TextView woman_txt = (TextView)findViewById(R.id.woman_txt);
        final TextView man_txt = (TextView)findViewById(R.id.man_txt);

        final ImageView woman_img = (ImageView)findViewById(R.id.woman_img);
        final ImageView man_img = (ImageView)findViewById(R.id.man_img);
        final TextView baze1 = (TextView)findViewById(R.id.baze1);
        final TextView baze2 = (TextView)findViewById(R.id.baze2);
        final TextView baze3 = (TextView)findViewById(R.id.baze3);
        final TextView baze4 = (TextView)findViewById(R.id.baze4);
        final TextView baze5 = (TextView)findViewById(R.id.baze5);


        final TextView baze0 = (TextView)findViewById(R.id.baze0);
        final TextView baze6 = (TextView)findViewById(R.id.baze6);

        // Each age box carries its value as an Integer tag, so one shared click listener can read
        // it back instead of needing one listener per box. Example: tapping baze3 sets G.age to
        // 25.
        baze0.setTag(13);
        baze1.setTag(16);
        baze2.setTag(20);
        baze3.setTag(25);
        baze4.setTag(32);
        baze5.setTag(38);
        baze6.setTag(65);
        final com.rey.material.widget.TextView upload = (com.rey.material.widget.TextView)findViewById(R.id.upload);
        // Upload stays hidden until an age box is tapped, and the age boxes only become visible
        // after a gender panel is tapped.
        upload.setVisibility(View.INVISIBLE);
        View.OnClickListener baze = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All seven boxes are reset to the white background first, so exactly one box
                // shows the blue selection after each tap.
                baze0.setBackgroundResource(R.drawable.box_back_white);
                baze1.setBackgroundResource(R.drawable.box_back_white);
                baze2.setBackgroundResource(R.drawable.box_back_white);
                baze3.setBackgroundResource(R.drawable.box_back_white);
                baze4.setBackgroundResource(R.drawable.box_back_white);
                baze5.setBackgroundResource(R.drawable.box_back_white);
                baze6.setBackgroundResource(R.drawable.box_back_white);
                v.setBackgroundResource(R.drawable.box_back_blue);
                // Unboxes the Integer tag set above; every view given this listener must carry an
                // Integer tag, or this cast throws.
                G.age=(int)v.getTag();
                upload.setVisibility(View.VISIBLE);
            }
        };
        final TextView bazeTxt = (TextView)findViewById(R.id.bazeTxt);
        baze0.setOnClickListener(baze);
        baze1.setOnClickListener(baze);
        baze2.setOnClickListener(baze);
        baze3.setOnClickListener(baze);
        baze4.setOnClickListener(baze);
        baze5.setOnClickListener(baze);
        baze6.setOnClickListener(baze);


        // The age prompt and boxes start hidden and are shown by either gender listener.
        bazeTxt.setVisibility(View.INVISIBLE);
        baze0.setVisibility(View.INVISIBLE);
        baze1.setVisibility(View.INVISIBLE);
        baze2.setVisibility(View.INVISIBLE);
        baze3.setVisibility(View.INVISIBLE);
        baze4.setVisibility(View.INVISIBLE);
        baze5.setVisibility(View.INVISIBLE);
        baze6.setVisibility(View.INVISIBLE);

        woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                woman_txt.setTextColor(Color.parseColor("#3dd8f4"));
                man_txt.setTextColor(Color.parseColor("#ffffff"));

                woman_img.setImageResource(R.drawable.woman_getjensiat);
                man_img.setImageResource(R.drawable.man_getjansiat_desiable);

                // The woman panel stores 2 and the man panel stores 1; both reveal the same age
                // row, so switching gender keeps any age and highlight already chosen.
                G.jensiat = 2;
                bazeTxt.setVisibility(View.VISIBLE);
                baze0.setVisibility(View.VISIBLE);
                baze1.setVisibility(View.VISIBLE);
                baze2.setVisibility(View.VISIBLE);
                baze3.setVisibility(View.VISIBLE);
                baze4.setVisibility(View.VISIBLE);
                baze5.setVisibility(View.VISIBLE);
                baze6.setVisibility(View.VISIBLE);
            }
        });

        man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                man_txt.setTextColor(Color.parseColor("#3dd8f4"));
                woman_txt.setTextColor(Color.parseColor("#ffffff"));

                woman_img.setImageResource(R.drawable.woman_getjensiat_disable);
                man_img.setImageResource(R.drawable.man_getjansiat_enable);
                G.jensiat=1;

                bazeTxt.setVisibility(View.VISIBLE);
                baze0.setVisibility(View.VISIBLE);
                baze1.setVisibility(View.VISIBLE);
                baze2.setVisibility(View.VISIBLE);
                baze3.setVisibility(View.VISIBLE);
                baze4.setVisibility(View.VISIBLE);
                baze5.setVisibility(View.VISIBLE);
                baze6.setVisibility(View.VISIBLE);
            }
        });

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative G.jensiat or G.age counts as no choice made; either one blocks the
                // request with a warning and no network call is made.
                if(G.jensiat<0){
                    CustomToast.Warning("لطفا جنسیت خود را مشخص کنید",1);
                }
                else if(G.age<0){
                    CustomToast.Warning("لطفا بازه سنی خود را مشخص کنید",1);
                }
                else {
                    // A new client and handler are built on every tap, so repeated taps send
                    // independent requests.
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

                        // Called both for connection errors and for non-2xx responses; only toasts
                        // are shown, and the user can tap upload again.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            CustomToast.Warning("اختلال در سرور", 1);
                            CustomToast.Warning("لطفا چند لحظه دیگر مجددا تلاش نمایید", 1);
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {

                            final Intent MainIntent = new Intent(GetJensiat.this, MainActivity.class);
                            try {
                                JSONObject json = new JSONObject(responseString);
                                // getInt throws JSONException when returnCode is missing or not
                                // numeric, which lands in the catch below. Only -1 and 10 are
                                // handled; any other code leaves the screen unchanged and shows no
                                // message.
                                int result = json.getInt("returnCode");

                                if (result == -1) {
                                    CustomToast.Warning("رمز عبور نادرست وارد شده", 1);
                                    CustomToast.Warning("احتمالا از رمز عبور لغو شده استفاده کردید", 1);
                                    CustomToast.Warning("و یا رمز را به درستی وارد نکرده اید", 1);
                                } else if (result == 10) {
                                    CustomToast.Success("تبریک ! با موفقیت وارد شدید", 1);
                                    CustomToast.Success("اطلاعات شما درحال دریافت می باشد", 1);
                                    // The choices are stored as strings, so jensiat 2 and age 25
                                    // become "2" and "25", before moving on.
                                    G.saveData("jensiat",G.jensiat + "");
                                    G.saveData("age", G.age + "");
                                    startActivity(MainIntent);
                                    // finish removes this screen, so pressing back in MainActivity
                                    // does not return here.
                                    finish();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                CustomToast.Warning("خطایی در سمت سرور رخ داده", 1);
                                CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید", 1);
                            }
                        }
                    };
                    // Sends the stored profile's mobile and password with the chosen gender and
                    // age; regentId and CityId are sent as -1 and JobName as an empty string.
                    // MyProfile.getProfile is only called once both checks have passed.
                    RequestParams params = new RequestParams();
                    MyProfile profile = MyProfile.getProfile();
                    params.put("MobileNumber", profile.Mobile);
                    params.put("PassWord", profile.PassWord);
                    params.put("regentId",-1);
                    params.put("jensiat",G.jensiat);
                    params.put("age", G.age);
                    params.put("JobName","");
                    params.put("CityId",-1);
                    // POST to G.WebServiceUrl plus the method name. The library runs the handler
                    // callbacks on the thread that created the handler, here the UI thread, so the
                    // toasts and startActivity run there.
                    client.post(G.WebServiceUrl + "NewAddPersonWithJobsReturnPoint", params, handler);
                }
            }
        });

    }
}
