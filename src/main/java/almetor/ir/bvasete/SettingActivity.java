/*
 * Shows the signed-in user's name, mobile and profile picture, and wires a menu of buttons that
 * finish the screen, open other activities or external links, show the app version, or sign out.
 * Data is handed to other screens through static fields on G (SearchItems, nocolor, inFavorit,
 * dialog, ThisActivity) rather than intent extras. Sign-out clears three preference files, marks
 * the DbVersion flag false, deletes every listed local table and restarts at Spalsh. The map
 * button and onResume work as a pair through the gotomap flag, so the map opens after the user
 * returns from the permission prompt.
 */
package almetor.ir.bvasete;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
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
import almetor.ir.bvasete.DB.Orders;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.custom.CustomToast;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.code.RoundedCornersTransformation;
import almetor.ir.bvasete.custom.controlers.CategoryDialog;
import almetor.ir.bvasete.custom.controlers.CustomDialogCreator;
import almetor.ir.bvasete.custom.controlers.CustomTextDialogCreator;

import com.activeandroid.query.Delete;
import com.google.android.gms.analytics.HitBuilders;
import com.rey.material.widget.LinearLayout;
import com.squareup.picasso.Picasso;

import java.io.File;

public class SettingActivity extends AppCompatActivity {
    /**
     * Set only by the map button when neither location permission is held; onResume reads and
     * clears it, so the map opens on the next resume if fine or coarse location has been granted
     * by then.
     */
    boolean gotomap = false;


    @Override
    protected void onResume() {
        // Cleared before the permission check, so a refused prompt does not try to open the map
        // again on every later resume.
        if (gotomap) {
            gotomap = false;

            // open the map once location permission has been granted
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            } else {
                Intent intent = new Intent(SettingActivity.this, MapFindActivity.class);
                startActivity(intent);
            }
        }
        // Set on each resume so that code using G.ThisActivity as its context, including the
        // listeners below, points at this screen again after returning from another activity.
        G.ThisActivity = SettingActivity.this;
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default handler for all threads, not just this activity's, each time the
        // screen is created.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_setting);


        // The back button and find_btn both just close this screen and return to whatever is
        // beneath it.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.find_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView fullname = (TextView) findViewById(R.id.fullname);
        TextView mobile = (TextView) findViewById(R.id.mobile);
        MyProfile myProfile = MyProfile.getProfile();
        // A name of 0 to 2 characters, or null, counts as missing and shows the placeholder text
        // instead; for example "Al" gets the placeholder, "Ali" is shown.
        if (myProfile.FullName != null && myProfile.FullName.length() > 2)
            fullname.setText(myProfile.FullName);
        else
            fullname.setText("نام و نام خانوادگی شما");

        // Mobile is set without a null check; a null value leaves the view empty.
        mobile.setText(myProfile.Mobile);


        ImageView imageView = (ImageView) findViewById(R.id.p_image);
        // A stored image string of 100 characters or fewer is treated as absent, and the layout's
        // default picture stays.
        if (myProfile.ProfileImage != null && myProfile.ProfileImage.length() > 100) {
            // The corner radius of 5000 is far larger than the 500 by 500 resize below, so the
            // corners are rounded as far as the transformation allows.
            RoundedCornersTransformation t = new RoundedCornersTransformation(5000, 0);
            File file = G.base64tobitmapFile(myProfile.ProfileImage);
            // The file's Uri is kept as the view tag alongside the loaded picture.
            imageView.setTag(Uri.fromFile(file));
            // onCreate runs before onResume, so G.ThisActivity here can still be the previous
            // activity rather than this one.
            Picasso.with(G.ThisActivity).load(file).resize(500, 500).transform(t).into(imageView);
        }


        findViewById(R.id.history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Build and send an Event.
                G.mTracker.send(new HitBuilders.EventBuilder().setCategory("\u064eNavigation").setAction("آخرین بازدید ها").build());
                // The result list is passed through the static G.SearchItems, which must be set
                // before the activity is started.
                G.SearchItems = Orders.GetHistoryOrder();
                G.nocolor = true;
                Intent intent = new Intent(G.ThisActivity, SearchResultActivity.class);
                startActivity(intent);

            }
        });
        findViewById(R.id.favorit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                G.mTracker.send(new HitBuilders.EventBuilder().setCategory("\u064eNavigation").setAction("نشان شده ها").build());
                G.SearchItems = Orders.GetFavoritOrder();
                // An empty favourites list shows an info toast and stays on this screen;
                // G.inFavorit is set only when there is something to show.
                if (G.SearchItems.size() == 0) {
                    CustomToast.Info("هنوز هیچ آگهی را مورد علاقه نکرده اید");
                    return;
                }
                Intent intent = new Intent(G.ThisActivity, SearchResultActivity.class);
                G.inFavorit = true;
                G.nocolor = true;
                startActivity(intent);

            }
        });


        findViewById(R.id.laws).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The laws button opens OnlineBuyActivity.
                Intent intent = new Intent(SettingActivity.this, OnlineBuyActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.hamkari).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of these buttons opens a fixed address with ACTION_VIEW; startActivity
                // throws ActivityNotFoundException if no installed app can handle it.
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("http://Telegram.me/example_bot"));
                startActivity(in);
            }
        });

        findViewById(R.id.insta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_page"));
                startActivity(in);
            }
        });
        findViewById(R.id.telegram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("http://Telegram.me/example_channel"));
                startActivity(in);
            }
        });
        findViewById(R.id.web).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example"));
                startActivity(in);
            }
        });
        findViewById(R.id.Version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The version name is read from this app's own package info; if the lookup
                    // throws NameNotFoundException nothing is shown.
                    String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    CustomToast.Info("نسخه " + version, Toast.LENGTH_LONG);
                } catch (PackageManager.NameNotFoundException e) {

                }
            }
        });


        findViewById(R.id.sing_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Everything in the passed listener runs only from the dialog's action button;
                // cancelling leaves all data in place.
                CustomTextDialogCreator.ShowCustomDialogWithAction(SettingActivity.this, "از حساب کاربری خود خارج می شوید ؟", "خروج از حساب کاربری", "انصراف", "خروج", new Dialog(SettingActivity.this, R.style.NoTitleDialog), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The result of this first call is discarded; the editor on the next line
                        // works on the same "DbVersion" file.
                        G.context.getSharedPreferences("DbVersion", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = G.context.getSharedPreferences("DbVersion", Context.MODE_PRIVATE).edit();
                        SharedPreferences myNewDate = getSharedPreferences("ModifyDate", Context.MODE_PRIVATE);
                        SharedPreferences othersharePref = getSharedPreferences("myNumber", Context.MODE_PRIVATE);
                        SharedPreferences ProjectData = getSharedPreferences("ProjectData", Context.MODE_PRIVATE);

                        // commit writes synchronously, so the three preference files are empty
                        // before the tables are deleted and the splash screen starts.
                        myNewDate.edit().clear().commit();
                        othersharePref.edit().clear().commit();
                        ProjectData.edit().clear().commit();

                        // The DbVersion flag under G.DBVersionCode is set to false rather than
                        // removed.
                        editor.putBoolean(G.DBVersionCode, false);
                        editor.commit();
                        // Each ActiveAndroid Delete without a where clause removes every row of
                        // that table, so all listed local data is gone after sign-out.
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
                        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing Spalsh in
                        // the task; this activity is not finished explicitly here.
                        Intent intent = new Intent(SettingActivity.this, Spalsh.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });

            }
        });

        LinearLayout home_btn = (LinearLayout) findViewById(R.id.home_btn);
        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Build and send an Event.
                G.mTracker.send(new HitBuilders.EventBuilder().setCategory("Main").setAction("ReloadHomePage").build());
                Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                // CLEAR_TOP brings an existing MainActivity forward and removes the screens above
                // it, this one included.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        LinearLayout cat_btn = (LinearLayout) findViewById(R.id.cat_btn);
        cat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Build and send an Event.
                G.mTracker.send(new HitBuilders.EventBuilder().setCategory("Main").setAction("GotoCategorys").build());
                // The chooser is stored in G.dialog so the forme button can dismiss it; its cancel
                // button clears G.dialog again.
                final Dialog Lastdialog = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
                Lastdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Lastdialog.setContentView(R.layout.popup_forms_last_of_get_category);

                com.rey.material.widget.ImageView get_kala = (com.rey.material.widget.ImageView) Lastdialog.findViewById(R.id.get_kala);
                com.rey.material.widget.ImageView get_khadamat = (com.rey.material.widget.ImageView) Lastdialog.findViewById(R.id.get_khadamat);
                com.rey.material.widget.ImageView get_tabligh = (com.rey.material.widget.ImageView) Lastdialog.findViewById(R.id.get_tabligh);

                get_kala.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both category choices differ only in the boolean passed to createContent
                        // and the title; G.LoadCategorySearch and G.postedView are set before the
                        // dialog is built.
                        G.LoadCategorySearch = true;
                        final Dialog dialog = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
                        G.postedView = v;
                        CategoryDialog categoryDialog = new CategoryDialog(G.ThisActivity);
                        categoryDialog.createContent(dialog, true);
                        // The title is also stored under the key "pupup_title" through G.saveData
                        // before the dialog is shown.
                        G.saveData("pupup_title", "کالا");
                        CustomDialogCreator.ShowCustomDialog(G.ThisActivity, categoryDialog, "کالا", "#ffffff", true, dialog);
                    }
                });
                get_khadamat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        G.LoadCategorySearch = true;
                        final Dialog dialog = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
                        G.postedView = v;
                        CategoryDialog categoryDialog = new CategoryDialog(G.ThisActivity);
                        categoryDialog.createContent(dialog, false);
                        G.saveData("pupup_title", "خدمات");
                        CustomDialogCreator.ShowCustomDialog(G.ThisActivity, categoryDialog, "خدمات", "#ffffff", true, dialog);
                    }
                });
                get_tabligh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                TextView title = (TextView) Lastdialog.findViewById(R.id.txt_title);
                title.setText("مشتریان شما کسانی هستند که");

                get_kala.setImageResource(R.drawable.kalacat_2);
                get_khadamat.setImageResource(R.drawable.khadamat_2);
                // The third option is hidden, so only the first two choices are shown and its
                // empty listener is never reached.
                get_tabligh.setVisibility(View.GONE);


                Lastdialog.show();
                G.dialog = Lastdialog;
                TextView cancel = (TextView) Lastdialog.findViewById(R.id.dialog_ok_conferm);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Lastdialog.dismiss();
                        G.dialog = null;
                    }
                });

            }
        });

        LinearLayout forme_btn = (LinearLayout) findViewById(R.id.forme_btn);
        forme_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned profile is not used.
                MyProfile.getProfile();
                // Any chooser left open from cat_btn is dismissed before leaving for
                // MyJobsActivity.
                if (G.dialog != null)
                    G.dialog.dismiss();
                // Build and send an Event.
                G.mTracker.send(new HitBuilders.EventBuilder().setCategory("Main").setAction("GotoForMe").build());
                Intent intent = new Intent(SettingActivity.this, MyJobsActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.menu_map_key).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either fine or coarse permission is enough to open the map directly, but the
                // request below asks only for fine location.
                if (ActivityCompat.checkSelfPermission(SettingActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(SettingActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    gotomap = true;
                    CustomToast.Warning("لطفا مجوز لازم جهت دسترسی به مختصات جغرافیاییی را تایید نمایید", Toast.LENGTH_LONG);
                    // The request is delayed by 2000 ms so the warning toast shows first; the
                    // outcome is then handled by onResume through gotomap, not by a result
                    // callback.
                    Handler ha = new Handler();
                    ha.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            ActivityCompat.requestPermissions(SettingActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 23);

                        }
                    }, 2000);
                } else {
                    Intent intent = new Intent(SettingActivity.this, MapFindActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

}
