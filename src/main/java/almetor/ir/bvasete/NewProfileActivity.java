/*
 * Shows the signed-in user's profile from the local database in an editable form, then saves the
 * edited profile locally and passes it to the uploader. onCreate loads the MyProfile row into the
 * views and wires the sign-out, level-upgrade, image-picking and save actions. Each picture view
 * records its image as a Uri in its tag, and saving reads those tags back and converts them to
 * base64. Picking an image is a round trip: a click stores the clicked view in G.postedView, the
 * picker and cropper return through onActivityResult, and setImage fills the stored view. Saving
 * and a successful upgrade both restart this screen so that every view is rebuilt from the
 * database.
 */
package almetor.ir.bvasete;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import almetor.ir.bvasete.DB.FavoritOrder;
import almetor.ir.bvasete.DB.JobRateInformations;
import almetor.ir.bvasete.DB.LastGetLoginFreeCoin;
import almetor.ir.bvasete.DB.LastTenHistory;
import almetor.ir.bvasete.DB.Messages;
import almetor.ir.bvasete.DB.MyHistoryOrders;
import almetor.ir.bvasete.DB.MyOrderEventSee;
import almetor.ir.bvasete.DB.MyOrderResponce;
import almetor.ir.bvasete.DB.MyOrders;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.MyResponce;
import almetor.ir.bvasete.DB.MySupports;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.WebServices.Uploader;
import almetor.ir.bvasete.cropper.CropImage;
import almetor.ir.bvasete.custom.CustomToast;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.code.RoundedCornersTransformation;
import almetor.ir.bvasete.custom.controlers.CustomTextDialogCreator;

import com.activeandroid.query.Delete;
import com.google.android.gms.analytics.HitBuilders;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.rey.material.widget.LinearLayout;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no profile model of its own. The form's state lives in the views and their tags, plus the
 * shared statics on G (ThisActivity, postedView, uri) that the image-picking round trip reads and
 * writes across callbacks.
 */
public class NewProfileActivity extends AppCompatActivity {

    /**
     * Each of these four image views uses its tag as the record of its picture: a Uri when filled,
     * null when empty. Saving reads only the tag, never the drawable on screen, so a placeholder
     * image with a null tag is saved as no picture.
     */
    ImageView ProfileImage;
    ImageView img1;
    ImageView img2;
    ImageView img3;
    /**
     * The handlers below show only the remove button of the highest filled sample slot. Sample
     * pictures can therefore only be removed from the last one backwards, which keeps the filled
     * slots contiguous from slot 1.
     */
    com.rey.material.widget.ImageView remove_img1;
    com.rey.material.widget.ImageView remove_img2;
    com.rey.material.widget.ImageView remove_img3;
    com.rey.material.widget.ImageView remove_profile_image;
    /**
     * Set when the user opens the job screen. Once it is true, every later onResume recomputes the
     * completion percentage from the stored profile, so the bar reflects whatever that row holds
     * on return.
     */
    Boolean GotoSetJob = false;

    @Override
    protected void onResume() {

        if (GotoSetJob) {
            // Reads the row again instead of reusing the instance loaded in onCreate, so values
            // saved while the user was away are included in the recount.
            MyProfile myProfile = MyProfile.getProfile();

            myProfile.FindComplateProfile = G.FindComplateProfile(myProfile);
            myProfile.save();

            ProgressBar loadProgress = (ProgressBar) findViewById(R.id.loadProgress);
            TextView complate = (TextView) findViewById(R.id.PercentText);


            // The bar and the label show the same stored number: a value of 45 fills the bar to 45
            // and shows "45%".
            loadProgress.setProgress(myProfile.FindComplateProfile);

            complate.setText(myProfile.FindComplateProfile + "%");

        }
        // super.onResume is called after the redraw. The views already exist at this point because
        // onCreate inflated them.
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler for uncaught exceptions on every thread,
        // before any layout or listener is set up.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.new_profile_activity);

        ImageView point_inf = (ImageView) findViewById(R.id.point_information);
        // Shows a dialog listing how much each profile item adds to the completion percentage. The
        // text is fixed here and is separate from the calculation in G.FindComplateProfile.
        point_inf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog d = new Dialog(NewProfileActivity.this, R.style.NoTitleDialog);
                CustomTextDialogCreator.ShowCustomDialog(NewProfileActivity.this,
                        "1- ویژگی مشتریان  = 15%" +
                                "\n" +
                                "2- نام و نام خانوادگی = 10%" +
                                "\n" +
                                "3- تصویر پروفایل  = 10%" +
                                "\n" +
                                "4- ارتقا سطح کاربری = 10%" +
                                "\n" +
                                "5- کسب و کار = 5%" +
                                "\n" +
                                "6- شهرمحل فعالیت = 5%" +
                                "\n" +
                                "7- تاریخ تولد = 5%" +
                                "\n" +
                                "8- جنسیت = 5%" +
                                "\n" +
                                "9- ایمیل صحیح = 5%" +
                                "\n" +
                                "10- شماره موبایل جایگزین = 5%" +
                                "\n" +
                                "11-  آیدی تلگرام  = 5%" +
                                "\n" +
                                "12- صفحه اینستاگرام = 5%" +
                                "\n" +
                                "13- تصویر نمونه کار = 5% " +
                                "\n" +
                                "14- سوابق کاری = 3%" +
                                "\n" +
                                "15- راجع به خودتون = 3%" +
                                "\n" +
                                "16- موقع انجام کار = 2%" +
                                "\n" +
                                "17- موقعی که کار نمیکنید = 2%" +
                                "\n" +
                                "" +
                                "\n" +
                                "حساب کاربری کامل تر = جذب مشتری و کسب درآمد بیشتر" +
                                "",
                        "با پر کردن هرمورد ، چند درصد از حساب کاربری خودم رو تکمیل میکنم ؟", "متوجه شدم", "#ffffff", false, d);
            }
        });


        // G.ThisActivity must point at this screen before any picker starts. The pickers are
        // launched from it, so their results come back to this activity's onActivityResult, and
        // Picasso loads use it as their context.
        G.ThisActivity = this;
        // Loaded once. The listeners below capture this instance, so the upgrade request and the
        // coin check on save use its values as they were when the screen was created.
        final MyProfile myProfile = MyProfile.getProfile();

        com.rey.material.widget.TextView sing_out = (com.rey.material.widget.TextView) findViewById(R.id.sing_out);
        sing_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new Dialog(NewProfileActivity.this, R.style.NoTitleDialog);
                // Confirming sign-out wipes local account data before returning to the splash
                // screen. Cancelling only closes the dialog.
                CustomTextDialogCreator.ShowCustomDialogWithAction(NewProfileActivity.this,
                        "از حساب کاربری خود خارج می شوید ؟"
                        , "خروج از حساب کاربری", "انصراف", "خروج", dialog,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharedPreferences.Editor edit = G.context.
                                        getSharedPreferences("DbVersion", Context.MODE_PRIVATE).edit();
                                SharedPreferences sh2 = getSharedPreferences("ModifyDate",
                                        Context.MODE_PRIVATE);

                                SharedPreferences sh3 = getSharedPreferences("myNumber",
                                        Context.MODE_PRIVATE);
                                SharedPreferences sh4 = getSharedPreferences("ProjectData",
                                        Context.MODE_PRIVATE);


                                // These three preference files are cleared entirely. commit writes
                                // synchronously, so the data is gone before the next screen
                                // starts.
                                sh2.edit().clear().commit();
                                sh3.edit().clear().commit();
                                sh4.edit().clear().commit();


                                // In the DbVersion file only the G.DBVersionCode flag is reset to
                                // false. Any other keys in that file survive sign-out.
                                edit.putBoolean(G.DBVersionCode, false);
                                edit.commit();


                                // Empties all twelve local tables that hold the account's data, so
                                // the next sign-in starts without stale rows.
                                new Delete().from(MyProfile.class).execute();
                                new Delete().from(MyOrders.class).execute();
                                new Delete().from(MyResponce.class).execute();
                                new Delete().from(MyOrderResponce.class).execute();
                                new Delete().from(FavoritOrder.class).execute();
                                new Delete().from(MyOrderEventSee.class).execute();
                                new Delete().from(LastTenHistory.class).execute();
                                new Delete().from(MyHistoryOrders.class).execute();
                                new Delete().from(Messages.class).execute();
                                new Delete().from(MySupports.class).execute();
                                new Delete().from(JobRateInformations.class).execute();
                                new Delete().from(LastGetLoginFreeCoin.class).execute();

                                Intent intent = new Intent(NewProfileActivity.this, Spalsh.class);
                                // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
                                // Spalsh instance in the task. This screen is not finished
                                // explicitly here.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }
                );

            }
        });


        final ProgressBar loadProgress = (ProgressBar) findViewById(R.id.loadProgress);
        final TextView PercentText = (TextView) findViewById(R.id.PercentText);
        final TextView RegentCode = (TextView) findViewById(R.id.RegentCode);
        final TextView RegentedUserCount = (TextView) findViewById(R.id.RegentedUserCount);
        final TextView SathKarbari = (TextView) findViewById(R.id.SathKarbari);
        com.rey.material.widget.TextView UpdateProfile = (com.rey.material.widget.TextView) findViewById(R.id.UpdateProfile);
        ProfileImage = (ImageView) findViewById(R.id.ProfileImage);


        com.rey.material.widget.TextView setJob = (com.rey.material.widget.TextView) findViewById(R.id.setJob);
        setJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raised before leaving, so the percentage is refreshed when the job screen
                // returns here.
                GotoSetJob = true;
                Intent intent = new Intent(NewProfileActivity.this, ProfileAvtivity.class);
                startActivity(intent);
            }
        });

        // Relabels the save button with its 30-point cost when the free first update is used up
        // (IsFirstUpdate is "no") or the profile is already more than 10% complete. The charge
        // check on save looks only at IsFirstUpdate and the coin count.
        if(G.getNotNullData("IsFirstUpdate").equals("no")||myProfile.FindComplateProfile>10){
            UpdateProfile.setText("ذخیره اطلاعات پروفایل بها 30 امتیاز");
        }
        final LinearLayout up_level = (LinearLayout) findViewById(R.id.up_level);
        up_level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog describes the silver level and its 300-point cost. Confirming
                // dismisses the dialog first and then sends the upgrade request with the profile
                // captured above.
                final Dialog dialog = new Dialog(NewProfileActivity.this, R.style.NoTitleDialog);
                CustomTextDialogCreator.ShowCustomDialogWithAction2(NewProfileActivity.this,

                        "ارتقاء به سطح نقره ای" +

                                "\n\n" +
                                "با ارتقاء به این سطح امکانات زیر به پروفایل شما اضافه خواهد شد" +
                                "\n\n" +
                                "•	ثبت نمونه کار ها " + "\n" +
                                "•	ثبت آی دی تلگرام " + "\n" +
                                "•	 ثبت پیج اینستاگرام" + "\n"
                                + "\n" +
                                "هزینه ارتقاء 300 امتیاز" + "\n",

                        "ارتقاء به نقره ای", "انصراف", "ارتقاء", dialog,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                up_level(myProfile);
                            }
                        });


            }
        });
        // SathKarbari 5 is shown as bronze. Any value below 5 is shown as silver, and the upgrade
        // row is hidden and disabled. A value above 5 matches neither check and keeps the layout's
        // default text.
        if (myProfile.SathKarbari == 5)
            SathKarbari.setText("سطح کاربری : برنزی");
        if (myProfile.SathKarbari < 5) {
            SathKarbari.setText("سطح کاربری : نقره ای");
            up_level.setVisibility(View.INVISIBLE);
            up_level.setEnabled(false);

        }
        final EditText FullName = (EditText) findViewById(R.id.FullName);
        final EditText year = (EditText) findViewById(R.id.year);
        final EditText month = (EditText) findViewById(R.id.month);
        final EditText day = (EditText) findViewById(R.id.day);

        final EditText JobName = (EditText) findViewById(R.id.JobName);
        final EditText AboutMe = (EditText) findViewById(R.id.AboutMe);
        final EditText CorrectMobile = (EditText) findViewById(R.id.CorrectMobile);
        final EditText ReserveMobile = (EditText) findViewById(R.id.ReserveMobile);
        final EditText Email = (EditText) findViewById(R.id.Email);
        final EditText Resume = (EditText) findViewById(R.id.Resume);
        final EditText TelegramId = (EditText) findViewById(R.id.TelegramId);
        final EditText InstagramId = (EditText) findViewById(R.id.InstagramId);
        final EditText meWhenJob = (EditText) findViewById(R.id.meWhenJob);
        final EditText meWhenDontJob = (EditText) findViewById(R.id.meWhenDontJob);

        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        remove_img1 = (com.rey.material.widget.ImageView) findViewById(R.id.remove_img1);
        remove_img2 = (com.rey.material.widget.ImageView) findViewById(R.id.remove_img2);
        remove_img3 = (com.rey.material.widget.ImageView) findViewById(R.id.remove_img3);
        remove_profile_image = (com.rey.material.widget.ImageView) findViewById(R.id.remove_profile_image);

        // All remove buttons start hidden. They are shown further down only for slots that load a
        // stored image.
        remove_img1.setVisibility(View.GONE);
        remove_img2.setVisibility(View.GONE);
        remove_img3.setVisibility(View.GONE);
        remove_profile_image.setVisibility(View.GONE);

        ProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is kept in G.postedView. After the picker and cropper return,
                // setImage compares its id to decide which picture to fill.
                CropImage.startPickImageActivity(G.ThisActivity);

                G.postedView = v;
            }
        });


        // Slot 1 is always open. It sends an analytics event and then starts the picker.
        View.OnClickListener image1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("\u064eADDOrder")
                        .setAction("تصویر اول")
                        .build());


                CropImage.startPickImageActivity(G.ThisActivity);
                G.postedView = v;
            }
        };
        // Slot 2 opens the picker only once slot 1 holds a Uri, so pictures are filled in order.
        // Otherwise the click only records the analytics event.
        final View.OnClickListener image2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("\u064eADDOrder")
                        .setAction("تصویر دوم")
                        .build());


                if (img1.getTag() != null) {
                    CropImage.startPickImageActivity(G.ThisActivity);
                    G.postedView = v;
                }
            }
        };
        // Same gate one step later: slot 3 needs a Uri in slot 2's tag.
        final View.OnClickListener image3 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("\u064eADDOrder")
                        .setAction("تصویر سوم")
                        .build());

                if (img2.getTag() != null) {
                    CropImage.startPickImageActivity(G.ThisActivity);
                    G.postedView = v;
                }
            }
        };

        img1.setOnClickListener(image1);
        img2.setOnClickListener(image2);
        img3.setOnClickListener(image3);

        remove_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the tag empties the slot for saving. The later slots are greyed out and
                // pass clicks to their gated listeners, which cannot open the picker while img1 is empty.
                img1.setTag(null);
                img1.setImageResource(R.drawable.add_image);

                img2.setImageResource(R.drawable.add_image_disable);
                // The wrapper delegates to image2, which still checks img1's tag. Because that tag
                // is now null, slot 2 stays closed until slot 1 is filled again.
                img2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        image2.onClick(v);
                    }
                });

                img3.setImageResource(R.drawable.add_image_disable);
                img3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        image3.onClick(v);
                    }
                });

                remove_img2.setVisibility(View.GONE);
                remove_img3.setVisibility(View.GONE);
                remove_img1.setVisibility(View.GONE);
            }
        });
        remove_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties slot 2 and greys out slot 3. remove_img1 becomes visible because slot 1
                // is now the highest filled slot.
                img2.setTag(null);
                img2.setImageResource(R.drawable.add_image);

                img3.setImageResource(R.drawable.add_image_disable);
                img3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        image3.onClick(v);
                    }
                });

                remove_img2.setVisibility(View.GONE);
                remove_img3.setVisibility(View.GONE);
                remove_img1.setVisibility(View.VISIBLE);

            }
        });
        remove_img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only slot 3 is emptied. It keeps the active add image because slot 2 is still
                // filled, so it can be picked again right away.
                img3.setTag(null);
                img3.setImageResource(R.drawable.add_image);
                remove_img3.setVisibility(View.GONE);
                remove_img2.setVisibility(View.VISIBLE);


            }
        });

        remove_profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null tag makes the next save store an empty profile image, even though the old
                // image remains in the database until then.
                ProfileImage.setTag(null);
                ProfileImage.setImageResource(R.drawable.addperson_image_theme);
                remove_profile_image.setVisibility(View.GONE);
            }
        });


        loadProgress.setProgress(myProfile.FindComplateProfile);
        PercentText.setText(myProfile.FindComplateProfile + "%");

        FullName.setText(myProfile.FullName);
        try {

            // BirthDay is split on dashes, and the year box gets the year without its first two
            // characters: "1365-04-12" fills 65, 04 and 12. An empty value gives one part and is
            // skipped. A null value or a year shorter than two characters throws, and the
            // exception is swallowed, leaving the remaining boxes empty.
            String[] DateTime = myProfile.BirthDay.split("-");
            if (DateTime.length > 2) {
                year.setText(DateTime[0].substring(2));
                month.setText(DateTime[1]);
                day.setText(DateTime[2]);

            }
        } catch (Exception ex) {

        }
        year.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Moves focus to the month box as soon as two characters are typed, so a two-digit
                // year flows into the next field. The month watcher does the same for the day box.
                if (s.toString().length() == 2) {
                    month.requestFocus();
                }
            }
        });
        month.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().length() == 2) {
                    day.requestFocus();
                }
            }
        });


        JobName.setText(myProfile.NiceName);

        Email.setText(myProfile.Email);

        // Concatenating with an empty string turns the value into text. A bare int passed to
        // setText would be read as a string resource id instead.
        RegentCode.setText("" + myProfile.MarketingCode);
        RegentedUserCount.setText("" + myProfile.SubUserCount);

        final String aboutMe = myProfile.AboutMe;
        AboutMe.setText(aboutMe);

        CorrectMobile.setText(myProfile.Mobile);
        ReserveMobile.setText(myProfile.TelePhone);
        final String resume = myProfile.Resume;
        Resume.setText(resume);
        final String telegramId = myProfile.TelegramId;
        TelegramId.setText(telegramId);
        final String instagramId = myProfile.InstagramId;
        InstagramId.setText(instagramId);
        meWhenJob.setText(myProfile.meWhenJob);
        meWhenDontJob.setText(myProfile.meWhenDontJob);


        // A stored image counts only when its base64 text is longer than 100 characters. It is
        // written to a file, and that file's Uri goes into the tag, so an unchanged picture is
        // re-encoded from this file on the next save.
        if (myProfile.ProfileImage != null) {
            if (myProfile.ProfileImage.length() > 100) {
                RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(5000, 0);
                File file = G.base64tobitmapFile(myProfile.ProfileImage);
                ProfileImage.setTag(Uri.fromFile(file));
                Picasso.with(G.ThisActivity).load(file).resize(500, 500)
                        .transform(roundedCornersTransformation).into(ProfileImage);
                remove_profile_image.setVisibility(View.VISIBLE);
            }
        }
        // Loading slot 1 also shows slot 2's active add image. Each later slot that loads hides
        // the earlier remove buttons and shows its own, so after loading only the highest filled
        // slot is removable.
        if (myProfile.NemoneKar1 != null) {
            if (myProfile.NemoneKar1.length() > 100) {
                File file = G.base64tobitmapFile(myProfile.NemoneKar1);
                img1.setTag(Uri.fromFile(file));
                Picasso.with(G.ThisActivity).load(file).resize(500, 500).into(img1);
                img2.setImageResource(R.drawable.add_image);
                remove_img1.setVisibility(View.VISIBLE);
            }
        }
        if (myProfile.NemoneKar2 != null) {
            if (myProfile.NemoneKar2.length() > 100) {
                File file = G.base64tobitmapFile(myProfile.NemoneKar2);
                img2.setTag(Uri.fromFile(file));
                Picasso.with(G.ThisActivity).load(file).resize(500, 500).into(img2);
                img3.setImageResource(R.drawable.add_image);
                remove_img1.setVisibility(View.GONE);
                remove_img2.setVisibility(View.VISIBLE);
            }
        }
        if (myProfile.NemoneKar3 != null) {
            if (myProfile.NemoneKar3.length() > 100) {
                File file = G.base64tobitmapFile(myProfile.NemoneKar3);
                img3.setTag(Uri.fromFile(file));
                Picasso.with(G.ThisActivity).load(file).resize(500, 500).into(img3);
                remove_img1.setVisibility(View.GONE);
                remove_img2.setVisibility(View.GONE);
                remove_img3.setVisibility(View.VISIBLE);
            }
        }


        // Bronze level (5): the Telegram and Instagram fields stop taking focus, so they cannot be
        // typed in, and a click shows a warning instead. Slot 1's picker listener is also replaced
        // by a warning, while slots 2 and 3 keep their gates on the earlier slots.
        if (myProfile.SathKarbari == 5) {


            TelegramId.setClickable(true);
            TelegramId.setFocusable(false);

            InstagramId.setClickable(true);
            InstagramId.setFocusable(false);
            TelegramId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomToast.Warning("برای ثبت آی دی تلگرام باید در سطح نقره ای باشید", 1);
                }
            });
            InstagramId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomToast.Warning("برای ثبت پیج اینستاگرام باید در سطح نقره ای باشید", 1);
                }
            });


            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomToast.Warning("برای ثبت نمونه کار باید در سطح نقره ای باشید", 1);
                }
            });
        }


        // Writes the form into the stored profile, validates a few fields, recomputes the
        // completion percentage, saves, uploads and rebuilds the screen.
        UpdateProfile.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {


                // A fresh copy from the database receives the form values. The coin check just
                // below reads the instance captured in onCreate instead.
                MyProfile profile = MyProfile.getProfile();

                // Once the free first update is used (IsFirstUpdate is "no"), saving needs at
                // least 3 coins. Coins are shown times 10 as points: with 2 coins the user sees 20
                // points, and the save stops before anything is changed.
                if (G.getNotNullData("IsFirstUpdate").equals("no") && myProfile.TotalCoin < 3) {
                    CustomToast.Warning("بروز رسانی حساب کاربری انجام نشد", 1);
                    CustomToast.Warning("شما " + myProfile.TotalCoin * 10 + " امتیاز دارید و", 1);
                    CustomToast.Warning("جهت بروز رسانی نیاز به 30 امتیاز دارید ", 1);
                    return;
                }
                profile.FullName = FullName.getText().toString();

                // Builds BirthDay as "13" plus the typed year, followed by the month and day
                // exactly as typed: 65, 4 and 12 give "1365-4-12". The year must be 11 to 85, the
                // month 1 to 12 and the day 1 to 31.
                String mdate = "";
                try {
                    int y = Integer.parseInt(year.getText().toString());
                    int m = Integer.parseInt(month.getText().toString());
                    int d = Integer.parseInt(day.getText().toString());
                    // Parsing "xxxx" always throws NumberFormatException, which is how a range
                    // failure jumps to the catch. Empty or non-numeric input already throws on the
                    // parses above, so every failure saves an empty birthday.
                    if (y > 10 && y < 86)
                        mdate = "13" + year.getText().toString();
                    else
                        Integer.parseInt("xxxx");
                    if (m > 0 && m < 13)
                        mdate += "-" + month.getText().toString();
                    else
                        Integer.parseInt("xxxx");

                    if (d > 0 && d < 32)
                        mdate += "-" + day.getText().toString();
                    else
                        Integer.parseInt("xxxx");
                } catch (Exception ex) {
                    mdate = "";
                }


                profile.BirthDay = mdate;
                profile.NiceName = JobName.getText().toString();

                // Each tag, a Uri or null, is converted to base64 by G. The two methods differ
                // only in that the profile picture uses its own variant.
                final String ProfileImageBase64 = G.GetBase64FromUriProfile((Uri) ProfileImage.getTag());
                final String NemoneKar1Base64 = G.GetBase64FromUri((Uri) img1.getTag());
                final String NemoneKar2Base64 = G.GetBase64FromUri((Uri) img2.getTag());
                final String NemoneKar3Base64 = G.GetBase64FromUri((Uri) img3.getTag());
                // A result of 10 characters or fewer counts as no picture and is stored as an
                // empty string, which the loading code later skips because it is not longer than
                // 100.
                if (NemoneKar1Base64.length() > 10)
                    profile.NemoneKar1 = NemoneKar1Base64;
                else
                    profile.NemoneKar1 = "";
                if (NemoneKar2Base64.length() > 10)
                    profile.NemoneKar2 = NemoneKar2Base64;
                else
                    profile.NemoneKar2 = "";

                if (NemoneKar3Base64.length() > 10)
                    profile.NemoneKar3 = NemoneKar3Base64;
                else
                    profile.NemoneKar3 = "";

                if (ProfileImageBase64.length() > 10)
                    profile.ProfileImage = ProfileImageBase64;
                else
                    profile.ProfileImage = "";

                profile.AboutMe = AboutMe.getText().toString();
                profile.TelePhone = ReserveMobile.getText().toString();


                profile.Email = Email.getText().toString();
                // An address that fails G.isValidEmail is dropped with a notice, but only when it
                // is longer than one character. Empty or one-character input is stored as typed.
                if (!G.isValidEmail(profile.Email) && profile.Email.length() > 1) {
                    profile.Email = "";
                    CustomToast.Info("ایمیل به درستی وارد نشده است");
                }

                profile.Resume = Resume.getText().toString();
                profile.TelegramId = TelegramId.getText().toString();
                profile.InstagramId = InstagramId.getText().toString();
                // The Telegram and Instagram values are checked with G.isValidUrl using the same
                // length rule. A failing value is cleared with a notice, and the rest of the save
                // continues.
                if (!G.isValidUrl(profile.TelegramId) && profile.TelegramId.length() > 1) {
                    profile.TelegramId = "";
                    CustomToast.Info("آیدی تلگرام به درستی وارد نشده");
                }
                if (!G.isValidUrl(profile.InstagramId) && profile.InstagramId.length() > 1) {
                    profile.InstagramId = "";
                    CustomToast.Info("آیدی اینستاگرام به درستی وارد نشده");
                }

                profile.meWhenJob = meWhenJob.getText().toString();
                profile.meWhenDontJob = meWhenDontJob.getText().toString();

                // Recomputed from the new values just before saving, so the stored percentage
                // matches what was entered.
                profile.FindComplateProfile = G.FindComplateProfile(profile);


                // The profile is saved locally before being handed to the uploader. The screen
                // then starts a new copy of itself and finishes, so every view is rebuilt from the
                // saved row.
                profile.save();

                Uploader.UploadMyWithToastProfile(profile);
                Intent intent = new Intent(NewProfileActivity.this, NewProfileActivity.class);
                startActivity(intent);
                finish();

            }
        });

        // Keeps the soft keyboard hidden when the screen opens, even though the form starts with
        // editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two request codes make up the picking flow: 200 returns the picked image and 203 the
        // cropped one. A cancelled pick or crop changes no slot and leaves G.postedView as it was.
        super.onActivityResult(requestCode, resultCode, data);
        // handle result of CropImageActivity
        if (requestCode == 203) {
            // The crop result is read before resultCode is checked, but it is only used when
            // resultCode is RESULT_OK.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                setImage(result.getUri());
            }
        }

        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                Uri imageUri = CropImage.getPickImageResultUri(this, data);

                // When reading the picked Uri needs storage permission, the Uri is parked in
                // G.uri. The crop then starts from onRequestPermissionsResult under code 201
                // instead of here.
                if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                    // request permissions and handle the result in onRequestPermissionsResult()
                    G.uri = imageUri;
                    requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"},
                            201);
                } else {
                    startCropImageActivity(imageUri);
                }
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2011 reopens the picker after a grant. A denial shows a toast and nothing else.
        if (requestCode == 2011) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.startPickImageActivity(this);

            } else {
                Toast.makeText(this, "انجام نشد لطفا مجوز های لازم ثبت گردد", Toast.LENGTH_LONG).show();
            }
        }


        if (requestCode == 201) {
            // Code 201 resumes the crop of the Uri parked in G.uri. A denial, an empty result or a
            // missing Uri only shows a toast.
            if (G.uri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCropImageActivity(G.uri);
            } else {
                Toast.makeText(this,
                        "انجام نشد لطفا مجوز های لازم ثبت گردد"
                        , Toast.LENGTH_LONG).show();
            }
        }
    }


    private void startCropImageActivity(Uri imageUri) {
        // Crops to a fixed square with a requested size of 700 by 700 and allows rotation. The
        // cropped result comes back to onActivityResult, which expects it under code 203.
        CropImage.activity(imageUri)
                .setFixAspectRatio(true)
                .setRequestedSize(700, 700)
                .setActivityTitle("برش تصویر")
                .setAllowRotation(true)
                .start(this);
    }


    /**
     * Fills the view saved in G.postedView with the cropped image and puts its Uri in the tag. The
     * profile picture gets the rounded transformation at 500 pixels and returns early. A sample
     * slot loads at 700 pixels, switches the next slot to its active add image, and then the
     * remove buttons are recalculated from all three tags.
     */
    public void setImage(Uri result) {
        if (G.postedView.getId() == R.id.ProfileImage) {
            RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(5000, 0);

            Picasso.with(G.ThisActivity).load(result).resize(500, 500)
                    .transform(roundedCornersTransformation).into((ImageView) G.postedView);
            G.postedView.setTag(result);
            // G.uri is cleared so that a later permission result without a fresh pick shows the
            // failure toast instead of cropping an old image.
            G.uri = null;
            if (ProfileImage.getTag() != null)
                remove_profile_image.setVisibility(View.VISIBLE);
            return;
        }
        if (G.postedView.getId() == R.id.img1) {

            // Filling slot 1 only changes slot 2's picture. Slot 2's listener already opens the
            // picker once img1's tag is set a few lines below.
            ImageView image2 = (ImageView) findViewById(R.id.img2);
            image2.setImageResource(R.drawable.add_image);

        }
        if (G.postedView.getId() == R.id.img2) {
            ImageView image3 = (ImageView) findViewById(R.id.img3);
            image3.setImageResource(R.drawable.add_image);
        }
        Picasso.with(G.ThisActivity).load(result).resize(700, 700).into((ImageView) G.postedView);
        G.postedView.setTag(result);
        G.uri = null;
        // The checks run in slot order, so the last match wins. With slots 1 and 2 filled,
        // remove_img1 is shown and then hidden again, leaving only remove_img2 visible.
        if (img1.getTag() != null)
            remove_img1.setVisibility(View.VISIBLE);
        if (img2.getTag() != null) {
            remove_img1.setVisibility(View.GONE);
            remove_img2.setVisibility(View.VISIBLE);
        }
        if (img3.getTag() != null) {
            remove_img1.setVisibility(View.GONE);
            remove_img2.setVisibility(View.GONE);
            remove_img3.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Asks the server to raise the account to silver by posting the stored mobile and password to
     * G.WebServiceUrl plus "up_level". The handler's callbacks run when the response arrives,
     * after this method has returned.
     */
    private void up_level(final MyProfile myProfile) {
        AsyncHttpClient client = new AsyncHttpClient();
        TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart() {
                super.onStart();
                // Runs when the request starts, so the user sees that the upgrade is in progress
                // before any answer arrives.
                CustomToast.Info("در حال انجام درخواست ارتقاء به سطح نقره ای", 1);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On a network or HTTP failure the two warnings are shown and nothing is stored.
                CustomToast.Warning("ارتباط انجام نشد لطفا اتصال به اینترنت", 1);
                CustomToast.Warning("را بررسی کرده و مجدد تلاش نمایید", 1);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // returnCode 20 means the upgrade succeeded. -1 shows the server's message as
                    // a warning, and any other code is ignored silently. A body without
                    // returnCode, or one that is not JSON, throws JSONException, which is only
                    // printed.
                    int returnCode = jsonObject.getInt("returnCode");
                    String message = G.StringObject(jsonObject, "message");
                    if (returnCode == 20) {
                        CustomToast.Success(message, 1);
                        // Reads the stored row again rather than using the parameter, then sets
                        // level 4. That value is below 5, so the rebuilt screen shows silver and
                        // hides the upgrade row.
                        MyProfile myProfile = MyProfile.getProfile();
                        myProfile.SathKarbari = 4;
                        myProfile.save();
                        // Restarts this screen and finishes the current one so that the new level,
                        // the unlocked fields and the picture slots are set up again from the
                        // saved profile.
                        Intent intent = new Intent(NewProfileActivity.this, NewProfileActivity.class);
                        startActivity(intent);
                        finish();

                    } else if (returnCode == -1) {
                        CustomToast.Warning(message, 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        RequestParams params = new RequestParams();
        params.put("Mobile", myProfile.Mobile);
        params.put("PassWord", myProfile.PassWord);

        client.post(G.WebServiceUrl + "up_level", params,
                textHttpResponseHandler);
    }
}
