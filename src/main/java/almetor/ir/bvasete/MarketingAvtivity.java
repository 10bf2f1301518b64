/*
 * Shows the signed-in user's referral and commission figures from a MyProfile loaded once in
 * onCreate, lets them edit and save a few profile fields, and gates a payout request on validation
 * state and a minimum amount. Several links and dialogs start from click listeners, and each click
 * sends an analytics event first. Images go through a pick, optional storage-permission, crop
 * chain using request codes 200, 201 and 203. The result lands in whichever view G.postedView
 * holds. State is shared with the rest of the app through the static fields of G: ThisActivity,
 * SpinerDialog, uri, postedView and mTracker.
 */
package almetor.ir.bvasete;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import almetor.ir.bvasete.DB.MyOrders;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.WebServices.Uploader;
import almetor.ir.bvasete.cropper.CropImage;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.controlers.CustomDialogCreator;
import almetor.ir.bvasete.custom.controlers.CustomTextDialogCreator;
import almetor.ir.bvasete.searchable_spinner.SearchableSpinner;

import com.google.android.gms.analytics.HitBuilders;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.squareup.picasso.Picasso;

/**
 * Implements OnDateSetListener so a date picker shown with this activity as listener writes its
 * result into txt_birthday.
 */
public class MarketingAvtivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    private TextView txt_marketing_number, txt_subuser_count, txt_total_coin, txt_zarib_fotosh, txt_mrketing_fee,
            profile_percent, darkhaste_variz_btn, upgrade_my_account_btn, setting_btn,save_btn;
    /**
     * Profile snapshot read in onCreate and captured by the click listeners; the save handler
     * declares its own local p from a fresh getProfile() call instead of using this field.
     */
    MyProfile p;
    @Override
    protected void onResume()
    {
        // G.ThisActivity is set again on resume so shared helpers, such as the Picasso call in
        // setImage, target this screen after the user returns from another activity.
        G.ThisActivity=this;
        super.onResume();
    }
    @Override
    protected void onPause() {
        // The shared spinner dialog is dismissed before pausing so it is not left showing over
        // this activity.
        if(G.SpinerDialog!=null)G.SpinerDialog.dismiss();

        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routes uncaught exceptions from any thread without its own handler to ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.marketing_activity);
        G.ThisActivity=this;
        // The screen name is set before the screen-view hit is built, so the hit carries this
        // name.
        G.mTracker.setScreenName("صفحه همکاری با بی واسطه");
        G.mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Any exception while wiring the support icon is swallowed; for example, if the layout has
        // no such view, findViewById returns null and the resulting NullPointerException is
        // ignored.
        try {
            ImageView poshtibani=(ImageView)findViewById(R.id.poshtibani);
            poshtibani.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialogCreator.CustomSupportDialogCreator(MarketingAvtivity.this);
                }
            });
        }catch (Exception x){}

        final EditText edt_fullname = (EditText) findViewById(R.id.edt_fullname);
        final EditText year = (EditText) findViewById(R.id.year);
        final EditText month = (EditText) findViewById(R.id.month);
        final EditText day = (EditText) findViewById(R.id.day);
        final EditText edt_email = (EditText) findViewById(R.id.edt_email);
        txt_marketing_number = (TextView) findViewById(R.id.txt_marketing_number);
        txt_subuser_count = (TextView) findViewById(R.id.txt_subuser_count);
        txt_total_coin = (TextView) findViewById(R.id.txt_total_coin);
        txt_zarib_fotosh = (TextView) findViewById(R.id.txt_zarib_fotosh);
        txt_mrketing_fee = (TextView) findViewById(R.id.txt_mrketing_fee);
        profile_percent = (TextView) findViewById(R.id.profile_percent);
        darkhaste_variz_btn = (TextView) findViewById(R.id.darkhaste_variz_btn);
        save_btn=(TextView) findViewById(R.id.save_btn);
        upgrade_my_account_btn = (TextView) findViewById(R.id.upgrade_my_account_btn);
        setting_btn = (TextView) findViewById(R.id.setting_btn);

        ImageView btn = (ImageView) findViewById(R.id.nav_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Must run before the field filling and listeners below, which all read p.
        p = MyProfile.getProfile();

        final TextView gotoweb= (TextView) findViewById(R.id.gotoweb);
        gotoweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("\u064eMarketing")
                        .setAction("مشارکت در سود")
                        .build());
                final ScrollView scrollview = ((ScrollView) findViewById(R.id.scrollview));
                scrollview.setSmoothScrollingEnabled(true);

                // The scroll starts after 300 ms and runs for 500 ms, so it ends at 800 ms, the
                // moment the second delayed action fires.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Animates scrollY toward the view height plus 100 pixels, a target past
                        // the visible height, to bring the lower part of the form into view.
                        ObjectAnimator.ofInt(scrollview, "scrollY", scrollview.getHeight() + 100).setDuration(500).start();
                    }
                }, 300);
                new Handler().postDelayed(new Runnable(){
                    public void run()
                    {
                        // A threshold of 5 sub-users decides the outcome: with SubUserCount 4 the
                        // notice dialog is shown; with 5 or more the web page opens.
                        if(p.SubUserCount<5)
                            CustomTextDialogCreator.ShowCustomDialog(MarketingAvtivity.this, "اگه می خوای به این طرح ویژه وارد بشی لازمه که 5 نفر با کد معرف تو بی واسطه رو نصب کرده باشن و تعداد نصب هات در این صفحه به 5 رسیده باشه .", "اطلاعیه", "متوجه شدم", "#ffffff", false, new Dialog(MarketingAvtivity.this, R.style.NoTitleDialog));
                        else {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/"));
                            startActivity(i);
                        }
                    }
                },800);
            }
        });

        edt_fullname.setText(p.FullName);
        // The three date-named fields are bound to CarteMeliImage, Address and ProfileImage, and
        // the save handler writes them back with the same mapping.
        year.setText(p.CarteMeliImage);
        month.setText(p.Address);
        day.setText(p.ProfileImage);

        txt_marketing_number.setText("" + p.MarketingCode);
        edt_email.setText(p.Email);
        txt_subuser_count.setText("" + p.SubUserCount);
        // Displayed value is ten times the stored coin count, for example 3 coins shows "30".
        txt_total_coin.setText("" + p.TotalCoin*10);
        // The int cast applies before the division, so the value is truncated and then
        // integer-divided: 25.7 becomes 25, then 2.
        txt_zarib_fotosh.setText("" + (int) p.ZaribForosh/10);

        // Both calls are made only for their effects; nothing they return is used here.
        MyOrders.GetLastMyOrder();
        MyOrders.GetPostLastMyOrder();

        darkhaste_variz_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MarketingVlidation is a tri-state Boolean: null means not yet decided, and
                // MarketingBankCart then picks between the two messages; true leads to the amount
                // check; false shows the disabled notice.
                if (p.MarketingVlidation == null) {
                    if (p.MarketingBankCart < 0) {
                        CustomTextDialogCreator.ShowCustomDialog(MarketingAvtivity.this, "سیستم فروش شما فعال نیست لطفا شماره کارت بانکی خود را وارد کرده اطلاعات پروفایل خود را کامل کرده و ذخیره نمایید تا تیم پشتیبانی امکان بازار یابی را برای شما فعال کند", "اطلاعیه", "متوجه شدم", "#ffffff", false, new Dialog(MarketingAvtivity.this, R.style.NoTitleDialog));
                    } else {
                        CustomTextDialogCreator.ShowCustomDialog(MarketingAvtivity.this, "اطلاعات شما در پشتیبانی در حال بررسی می باشد اگر مغایرتی دارد لطفا اصلاح نمایید در غیر این صورت جهت تایید منتظر بمانید", "اطلاعیه", "متوجه شدم", "#ffffff", false, new Dialog(MarketingAvtivity.this, R.style.NoTitleDialog));
                    }
                } else {
                    if (p.MarketingVlidation) {
                        // Payout needs (TotalCoin*ZaribForosh)/10 of at least 50000: with
                        // TotalCoin 2000 and ZaribForosh 250 the value is 500000/10 = 50000, so
                        // the request is sent.
                        if ((p.TotalCoin*p.ZaribForosh)/10 >=50000) {
                            Uploader.SabteDarkhasteKarmozd();
                        } else {
                            CustomTextDialogCreator.ShowCustomDialog(MarketingAvtivity.this, "شما هنوز به حداقل مبلغ نرسیده اید \n حداقل مبلغ قابل دریافت پنجاه هزار تومان می باشد", "اطلاعیه", "متوجه شدم", "#ffffff", false, new Dialog(MarketingAvtivity.this, R.style.NoTitleDialog));
                        }
                    }
                    // Evaluated after the true branch; because the Boolean is non-null here,
                    // exactly one of the two blocks runs.
                    if (!p.MarketingVlidation) {
                        CustomTextDialogCreator.ShowCustomDialog(MarketingAvtivity.this, "سیستم فروش و بازاریابی شما غیر فعال است لطفا جهت رفع با پشتیبانی تماس بگیرید", "اطلاعیه", "متوجه شدم", "#ffffff", false, new Dialog(MarketingAvtivity.this, R.style.NoTitleDialog));
                    }
                }
            }
        });
        // The button background changes only once validation is decided; when it is null the
        // layout's default stays.
        if (p.MarketingVlidation != null)
            if (p.MarketingVlidation)
                darkhaste_variz_btn.setBackgroundResource(R.drawable.btn_left);
        if (p.MarketingVlidation != null)
            if (!p.MarketingVlidation)
                darkhaste_variz_btn.setBackgroundResource(R.drawable.btn_left_cancle);

        MyProfile profile1 = MyProfile.getProfile();
        ((TextView) findViewById(R.id.market_code)).setText("کد معرفی شما : " + profile1.MarketingCode);

        // Multiplies first, then truncates to int, for example 12 × 2.5 gives 30.
        int val = (int) (p.TotalCoin* p.ZaribForosh);
        txt_mrketing_fee.setText("" + val);
        profile_percent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("\u064eMarketing")
                        .setAction("رباط بی واسطه")
                        .build());
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://Telegram.me/example_app_bot"));
                startActivity(i);
            }
        });
        // Uses the rey.material TextView class, so the cast must match the view type declared in
        // the layout.
        com.rey.material.widget.TextView lern_marketing=(com.rey.material.widget.TextView) findViewById(R.id.lern_marketing);
        lern_marketing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("\u064eMarketing")
                        .setAction("آموزش همکاری با بی واسطه")
                        .build());
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://Education.app.example"));
                startActivity(i);
            }
        });
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("\u064eMarketing")
                        .setAction("ثبت اطلاعات")
                        .build());
                MyProfile p = MyProfile.getProfile();
                p.FullName = edt_fullname.getText().toString().trim();
                // Sets MarketingBankCart to 0 on every save, before the profile is persisted and
                // uploaded.
                p.MarketingBankCart = Long.valueOf(0);
                p.Email = edt_email.getText().toString().trim();
                p.ProfileImage=day.getText().toString();
                p.CarteMeliImage=year.getText().toString();
                p.Address=month.getText().toString();
                // Saved locally first; the same object is then passed to the uploader.
                p.save();
                Uploader.UploadMyWithToastProfile(p);
                }
        });


        // Keeps the soft keyboard hidden when the screen opens, even though it starts with
        // editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
    /**
     * An empty string yields -1 and "42" yields 42; non-numeric text makes Long.parseLong throw
     * NumberFormatException, and null fails on the length call.
     */
    public static long stringToLong(String n) {
        if (n.length() < 1) return -1;
        return Long.parseLong(n);
    }


    /**
     * Sets the adapter before selecting, because getPosition looks up citytag in that adapter; a
     * null tag leaves the default selection.
     */
    private void fillSpinneradabter(SearchableSpinner spcity, ArrayAdapter<String> adp, String citytag) {
        spcity.setAdapter(adp);
        if (citytag != null) {
            int posin = adp.getPosition(citytag);
            spcity.setSelection(posin);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 203 carries the crop result, whose image URI is passed to setImage on
        // success.
        if (requestCode == 203)//cropping
        {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                setImage(resultUri);
            } else if (resultCode == 204) {
                result.getError();
            }
        }
        // Request code 200 carries the picked image; the crop starts right away unless reading it
        // first needs storage permission.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                Uri imageUri = CropImage.getPickImageResultUri(this, data);
                boolean requirePermissions = false;
                if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {

                    // request permissions and handle the result in onRequestPermissionsResult()
                    requirePermissions = true;
                    // The URI is parked in G.uri because the permission callback receives no data;
                    // request code 201 is matched in onRequestPermissionsResult.
                    G.uri = imageUri;
                    requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
                }
                if (!requirePermissions) {
                    startCropImageActivity(imageUri);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2011 restarts the image picker once permission is granted; code 201 resumes
        // cropping the URI stored before the request.
        if (requestCode == 2011) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.startPickImageActivity(this);
            } else {
                Toast.makeText(this, "انجام نشد لطفا مجوز های لازم ثبت گردد", Toast.LENGTH_LONG).show();
            }
        }
        if (requestCode == 201) {
            // Also checks G.uri, since setImage clears it after each completed crop.
            if (G.uri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCropImageActivity(G.uri);
            } else {
                Toast.makeText(this, "انجام نشد لطفا مجوز های لازم ثبت گردد", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Configures a square crop scaled to 250×250 with rotation allowed; onActivityResult expects
     * the result under request code 203.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setFixAspectRatio(true)
                .setRequestedSize(250,250)
                .setActivityTitle("برش تصویر")
                .setAllowRotation(true)
                .start(this);
    }

    /**
     * Relies on G.postedView having been set to the tapped image view before picking began.
     */
    public void setImage(Uri image_uri)
    {
        // Filling img1 resets img2 to the add placeholder, and filling img2 resets img3, preparing
        // the next slot.
        if(G.postedView.getId()==R.id.img1)((ImageView)findViewById(R.id.img2)).setImageResource(R.drawable.add_image);
        if(G.postedView.getId()==R.id.img2)((ImageView)findViewById(R.id.img3)).setImageResource(R.drawable.add_image);
        // Picasso resizes the image to 500×500 before loading it into the target view.
        Picasso.with(G.ThisActivity).load(image_uri).resize(500,500).into( ((ImageView) G.postedView));
        // The URI is kept as the view's tag so code that reads the tag later can find the chosen
        // image.
        G.postedView.setTag(image_uri);
        G.uri=null;

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        TextView txt_birthday = (TextView) findViewById(R.id.txt_birthday);
        // monthOfYear is zero-based, so 1 is added: a monthOfYear of 0 shows as month 1 in the
        // year-month-day text.
        txt_birthday.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
    }
}
