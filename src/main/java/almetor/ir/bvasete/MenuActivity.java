/*
 * Runs the user's menu screen. onCreate binds the views and sets up every button, and loadData
 * fills the profile header and the unread badges from locally stored records. loadData runs on
 * each onResume and again after a successful upgrade. Buttons open other screens, build dialogs
 * when clicked, or send the single up_level request, whose success updates the stored profile and
 * redraws the screen. Static fields on G carry the selected city, the activity used as dialog
 * context, and an open category dialog that the 'for me' button closes. The gotomap flag carries a
 * map request across the location permission prompt to the next onResume.
 */
package almetor.ir.bvasete;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import almetor.ir.bvasete.DB.Citys;
import almetor.ir.bvasete.DB.CoinPacages;
import almetor.ir.bvasete.DB.Messages;
import almetor.ir.bvasete.DB.MyOrderResponce;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.MyRates;
import almetor.ir.bvasete.DB.MyResponce;
import almetor.ir.bvasete.DB.MySupports;
import almetor.ir.bvasete.DB.RateModes;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.custom.CustomToast;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.code.RoundedCornersTransformation;
import almetor.ir.bvasete.custom.controlers.CategoryDialog;
import almetor.ir.bvasete.custom.controlers.CoinList;
import almetor.ir.bvasete.custom.controlers.CustomDialogCreator;
import almetor.ir.bvasete.custom.controlers.CustomTextDialogCreator;
import almetor.ir.bvasete.custom.controlers.MyRateItems;
import almetor.ir.bvasete.searchable_spinner.SearchableSpinner;

import com.google.android.gms.analytics.HitBuilders;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuActivity extends AppCompatActivity {

    /**
     * Badge images that loadData shows or hides from unread and pending counts; they start unset
     * and are only valid after onCreate has run findViewById.
     */
    ImageView new_order;
    ImageView new_responce;
    ImageView new_message;
    ImageView new_support;
    ImageView profile_rank;
    ImageView p_image;
    ProgressBar loadProgress;
    TextView PercentText;
    TextView like;
    TextView moaref;
    TextView full_name;
    TextView coin;
    /**
     * Set by the map button when no location permission is held; onResume clears it and opens the
     * map only if a permission was granted meanwhile.
     */
    boolean gotomap = false;

    @Override
    protected void onResume() {
        // Reloading on every resume makes badges, coins and profile data reflect changes made in
        // screens opened from this menu.
        loadData();
        if (gotomap) {
            gotomap = false;
            // Either location permission is enough here, although the map button only requests the
            // fine one.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, MapFindActivity.class);
                startActivity(intent);
            }
        }

        // Dialogs built later in the click handlers use G.ThisActivity as their context, so it
        // must point at this activity whenever it is in front.
        G.ThisActivity = this;
        super.onResume();
    }


    /**
     * Posts the stored mobile and password to the up_level endpoint. The handler's callbacks are
     * delivered to the thread that made the request, here the UI thread, so onSuccess can call
     * loadData and touch views directly.
     */
    private void up_level(MyProfile myProfile) {
        AsyncHttpClient client = new AsyncHttpClient();
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart() {
                super.onStart();
                CustomToast.Info("در حال انجام درخواست ارتقاء به سطح نقره ای", 1);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                CustomToast.Warning("ارتباط انجام نشد لطفا اتصال به اینترنت", 1);
                CustomToast.Warning("را بررسی کرده و مجدد تلاش نمایید", 1);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A body that is not JSON, or that lacks returnCode, raises JSONException; it is
                // only printed, so the user sees no message.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseString);
                    int returncode = jsonObject.getInt("returnCode");
                    String message = G.StringObject(jsonObject, "message");

                    // Only returnCode -1 and 20 produce a toast; any other code is ignored without
                    // feedback.
                    if (returncode == -1) {
                        CustomToast.Warning(message, 1);
                    }
                    // The profile is saved with SathKarbari 4 and the screen is redrawn. In
                    // loadData, 4 falls into the under-5 branch, which swaps the rank image and
                    // removes the upgrade action.
                    if (returncode == 20) {
                        CustomToast.Success(message, 1);
                        MyProfile profile = MyProfile.getProfile();
                        profile.SathKarbari = 4;
                        profile.save();
                        loadData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        RequestParams params = new RequestParams();
        params.put("Mobile", myProfile.Mobile);
        params.put("PassWord", myProfile.PassWord);
        client.post(G.WebServiceUrl + "up_level", params, handler);


    }

    /**
     * Reads everything from the locally stored profile and message tables, with no network call,
     * and decides each badge's visibility every time, so a badge also hides again once its count
     * drops.
     */
    private void loadData() {
        final MyProfile myProfile = MyProfile.getProfile();


        // The badge compares the open response count with the count last stored under
        // ReadResponceCount. With 5 open and 3 stored it shows; with 3 and 3 it hides. With
        // nothing stored, read stays 0, so any open response shows it.
        int count = MyResponce.GetOpenMyResponceCount();
        String readdata = G.getData("ReadResponceCount");
        int read = 0;
        if (readdata != null) {
            read = Integer.parseInt(readdata);
        }
        if (count > read) {
            new_responce.setVisibility(View.VISIBLE);
        } else {
            new_responce.setVisibility(View.GONE);

        }
        if (MyOrderResponce.GetMyProfileEvent() == 0) {
            new_order.setVisibility(View.GONE);

        } else {
            new_order.setVisibility(View.VISIBLE);

        }
        if (MySupports.GetCountUnreadMessage() > 0) {
            new_support.setVisibility(View.VISIBLE);
        } else {
            new_support.setVisibility(View.GONE);
        }
        // The general message badge also lights up for unread support messages, so one unread
        // support message shows both new_support and new_message.
        if (Messages.GetCountUnreadMessage() > 0 || MySupports.GetCountUnreadMessage() > 0) {
            new_message.setVisibility(View.VISIBLE);
        } else {
            new_message.setVisibility(View.GONE);
        }
        // Only level 5 gets the bronze image and a click that offers the upgrade dialog;
        // confirming it dismisses the dialog and starts up_level with a freshly read profile.
        if (myProfile.SathKarbari == 5) {
            profile_rank.setImageResource(R.drawable.bronze);
            profile_rank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(MenuActivity.this, R.style.NoTitleDialog);


                    CustomTextDialogCreator.ShowCustomDialogWithAction2(MenuActivity.this,
                            "ارتقاء به سطح نقره ای\n\n" +
                                    "با ارتقاء به این سطح امکانات زیر به پروفایل شما اضافه خواهد شد\n\n" +
                                    "•\tثبت نمونه کار ها \n" +
                                    "•\tثبت آی دی تلگرام \n" +
                                    "•\t ثبت پیج اینستاگرام\n\n" +
                                    "هزینه ارتقاء 300 امتیاز\n", "ارتقاء به نقره ای", "انصراف", "ارتقاء", dialog, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    up_level(MyProfile.getProfile());
                                }
                            }

                    );


                }
            });
        }
        // Any level below 5 gets the other image and an empty listener, which replaces a bronze
        // listener left from an earlier loadData. A value above 5 matches neither branch and
        // leaves the image and listener as they were.
        if (myProfile.SathKarbari < 5) {
            profile_rank.setImageResource(R.drawable.noghre);
            profile_rank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        like.setText("" + myProfile.MyRatings);

        moaref.setText("" + myProfile.MarketingCode);
        // The listener captures this loadData call's profile, so the toast shows SubUserCount as
        // of the last reload, not as currently stored.
        moaref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomToast.Info("تعداد نصب های شما : " + myProfile.SubUserCount + " تا..");
            }
        });
        // Short or missing image strings are skipped and the view keeps its current picture.
        // Otherwise the base64 data is written to a file, whose Uri is kept as the view's tag, and
        // Picasso loads it at 500x500 through the rounded-corner transformation.
        if (myProfile.ProfileImage != null && myProfile.ProfileImage.length() > 100) {

            RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(5000, 0);
            File file = G.base64tobitmapFile(myProfile.ProfileImage);
            p_image.setTag(Uri.fromFile(file));
            Picasso.with(MenuActivity.this)
                    .load(file).resize(500, 500)
                    .transform(roundedCornersTransformation)
                    .into(p_image);
        }
        // Names of two characters or fewer count as unset and show placeholder text instead.
        if (myProfile.FullName != null && myProfile.FullName.length() > 2) {
            full_name.setText(myProfile.FullName);
        } else {
            full_name.setText("نام و نام خانوادگی شما");
        }
        // The stored coin total is shown multiplied by ten: TotalCoin 7 appears as 70.
        coin.setText("موجودی : " + myProfile.TotalCoin * 10 + " امتیاز");
        // The same profile-completion number drives both the progress bar and the percent label,
        // e.g. 60 fills the bar to 60 and shows 60%.
        loadProgress.setProgress(myProfile.FindComplateProfile);
        PercentText.setText(myProfile.FindComplateProfile + "%");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default handler for uncaught exceptions on every thread in the process, not
        // just this screen, and does so again on each onCreate.
        Thread.setDefaultUncaughtExceptionHandler(
                new ExceptionHandler(MenuActivity.this)
        );


        setContentView(R.layout.activity_menu);
        new_order = (ImageView) findViewById(R.id.new_order);
        new_responce = (ImageView) findViewById(R.id.new_responce);
        new_message = (ImageView) findViewById(R.id.new_message);
        new_support = (ImageView) findViewById(R.id.new_support);
        profile_rank = (ImageView) findViewById(R.id.profile_rank);
        p_image = (ImageView) findViewById(R.id.p_image);
        loadProgress = (ProgressBar) findViewById(R.id.loadProgress);
        PercentText = (TextView) findViewById(R.id.PercentText);
        like = (TextView) findViewById(R.id.like);
        moaref = (TextView) findViewById(R.id.moaref);
        full_name = (TextView) findViewById(R.id.full_name);
        coin = (TextView) findViewById(R.id.coin);

        // The adapter lists all city names after the extra entry passed to getAllCityName, and the
        // spinner starts on the name of the city in G.CityId.
        final ArrayAdapter cityadapter = new ArrayAdapter(this, R.layout.spinner_menu_adapter,
                Citys.getAllCityName("کل کشور"));
        final SearchableSpinner city_spinner1 = (SearchableSpinner) findViewById(R.id.city_spinner1);
        city_spinner1.setTitle("نام شهر مورد نظر خود را بنویسید");

        city_spinner1.setBackgroundColor(Color.parseColor("#00000000"));
        MainActivity.fillSpinneradabter(city_spinner1, cityadapter, Citys.GetCitysNameById(G.CityId));

        // The selected name is mapped back to an id for the comparison, so re-selecting the
        // current city leaves the screen alone.
        city_spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Reload the main page only when a different city was picked
                if (G.CityId != Citys.GetCityIdByName(city_spinner1.getSelectedItem().toString())) {

                    G.CityId = Citys.GetCityIdByName(city_spinner1.getSelectedItem().toString());

                    // Calling finish removes this menu, and FLAG_ACTIVITY_CLEAR_TOP brings an
                    // existing MainActivity to the top and closes the activities above it, so
                    // MainActivity shows the new city.
                    Intent intent1 = new Intent(MenuActivity.this, MainActivity.class);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    finish();
                    startActivity(intent1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        findViewById(R.id.profile_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuActivity.this, NewProfileActivity.class);
                startActivity(intent);
            }
        });

        p_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuActivity.this, NewProfileActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.getCoin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new dialog is built on each click, so the package rows added below never pile
                // up across openings. Opening the marketing screen from it leaves the dialog open
                // behind that screen.
                final Dialog sharjDialog = new Dialog(MenuActivity.this, android.R.style.Theme_Light_NoTitleBar);
                sharjDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                sharjDialog.setContentView(R.layout.popup_buy_coin);
                final LinearLayout ln = (LinearLayout) sharjDialog.findViewById(R.id.countainer);
                LinearLayout marketingitem = (LinearLayout) sharjDialog.findViewById(R.id.item);
                marketingitem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MenuActivity.this, MarketingAvtivity.class);
                        startActivity(intent);
                    }
                });
                // One CoinList row is added for each stored coin package, in the order GetAll
                // returns them.
                for (CoinPacages coinpack : CoinPacages.GetAll()) {
                    CoinList lis = new CoinList(MenuActivity.this);
                    lis.filldata(coinpack);
                    ln.addView(lis);
                }
                TextView ok_dialog = (TextView) sharjDialog.findViewById(R.id.dialog_ok_conferm);
                TextView howNeedCoin = (TextView) sharjDialog.findViewById(R.id.how_need_coin);

                ok_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sharjDialog.dismiss();
                    }
                });
                howNeedCoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://shop.example/scores.php"));
                        startActivity(i);
                    }
                });
                sharjDialog.show();
            }
        });

        findViewById(R.id.myJob).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The web page is addressed by the user's marketing code, read fresh from the
                // stored profile on each click.
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://shop.example/MyJob/" + MyProfile.getProfile().MarketingCode));
                startActivity(i);
            }
        });
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String MarketingCode = MyProfile.getProfile().MarketingCode + "";
                String share_text = "سلام. از شما دوست عزیز تقاضا می کنم به فروشگاه اینترنتی من سری بزنید.. \n" +
                        "لطفا روی لینک کلیک کنید: \n" +
                        "(http://shop.example/MyJob/" + MarketingCode + ")";

                // Sends plain text through the system chooser, so the user picks the target app;
                // the link embeds the current marketing code.
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");

                share.putExtra(Intent.EXTRA_SUBJECT,
                        "فروشگاه اینترنتی من ");
                share.putExtra(Intent.EXTRA_TEXT, share_text);
                startActivity(Intent.createChooser(share,
                        "به اشتراک گذاری فروشگاه اینترنتی من "));

            }
        });
        findViewById(R.id.myOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuActivity.this, MyOrderActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.MyResponce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuActivity.this, MyResponceActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.MyMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuActivity.this, MessagingActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.mySupport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuActivity.this, SupportActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MenuActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });

        // Builds the ratings dialog on each click, using G.ThisActivity as context, which onResume
        // has set to this activity.
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog d = new Dialog(G.ThisActivity,
                        R.style.NoTitleDialog);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.popup_my_rate);
                LinearLayout rateContainer = (LinearLayout) d.findViewById(
                        R.id.rate_container);
                TextView rateTitle = (TextView) d.findViewById(R.id.txt_title);
                rateTitle.setText("نظر کاربرها");
                // Every rating mode gets a row: a mode with no stored MyRates record shows a count
                // of 0 rather than being left out.
                for (RateModes rateMode : RateModes.getall()) {
                    MyRateItems item = new MyRateItems(G.ThisActivity);
                    MyRates myrate = MyRates.getRateCountById(rateMode.id);
                    if (myrate != null) {
                        item.fillCustomerdataForResoince(myrate.Count, rateMode.id);
                    } else {
                        item.fillCustomerdataForResoince(0, rateMode.id);
                    }
                    rateContainer.addView(item);
                }
                TextView ok = ((TextView) d.findViewById(R.id.dialog_ok_conferm));
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        d.dismiss();
                    }
                });

                d.show();
            }
        });


        //----- Menu init -------//
        com.rey.material.widget.LinearLayout home_btn = (com.rey.material.widget.LinearLayout) findViewById(R.id.home_btn);
        com.rey.material.widget.LinearLayout cat_btn = (com.rey.material.widget.LinearLayout) findViewById(R.id.cat_btn);
        com.rey.material.widget.LinearLayout forme_btn = (com.rey.material.widget.LinearLayout) findViewById(R.id.forme_btn);

        // Finishing returns to the activity beneath this menu instead of starting a new home
        // screen.
        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Main")
                        .setAction("ReloadHomePage")
                        .build());
                finish();
            }
        });

        cat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Main")
                        .setAction("GotoCategorys")
                        .build());
                // The chooser offers two category types and hides the third. Keeping it in
                // G.dialog lets the 'for me' button close it, and the OK button clears it again.
                final Dialog Lastdialog = new Dialog(G.ThisActivity,
                        R.style.NoTitleDialog);
                Lastdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Lastdialog.setContentView(R.layout.popup_forms_last_of_get_category);

                final com.rey.material.widget.ImageView img_kala =
                        (com.rey.material.widget.ImageView) Lastdialog.findViewById(R.id.get_kala);
                final com.rey.material.widget.ImageView img_khadamat =
                        (com.rey.material.widget.ImageView) Lastdialog.findViewById(R.id.get_khadamat);
                com.rey.material.widget.ImageView img_tabligh =
                        (com.rey.material.widget.ImageView) Lastdialog.findViewById(R.id.get_tabligh);


                // The shared search flag and the clicked view are set on G before the category
                // dialog is built. createContent gets true for this option and false for the
                // services option, and a matching title is saved under pupup_title.
                img_kala.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        G.LoadCategorySearch = true;
                        final Dialog newDialog = new Dialog(G.ThisActivity, R.style.NoTitleDialog);

                        G.postedView = v;
                        CategoryDialog cate = new CategoryDialog(G.ThisActivity);
                        cate.createContent(newDialog, true);
                        G.saveData("pupup_title", "کالا");
                        CustomDialogCreator.ShowCustomDialog(G.ThisActivity,
                                cate, "کالا", "#ffffff", true, newDialog);
                    }
                });
                img_khadamat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        G.LoadCategorySearch = true;
                        final Dialog newDialog = new Dialog(G.ThisActivity, R.style.NoTitleDialog);

                        G.postedView = v;
                        CategoryDialog cate = new CategoryDialog(G.ThisActivity);
                        cate.createContent(newDialog, false);
                        G.saveData("pupup_title", "خدمات");
                        CustomDialogCreator.ShowCustomDialog(G.ThisActivity, cate,
                                "خدمات", "#ffffff", true, newDialog);
                    }
                });
                img_tabligh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                TextView txt_title =
                        (TextView) Lastdialog.findViewById(R.id.txt_title);
                txt_title.setText("مشتریان شما کسانی هستند که");
                img_kala.setImageResource(R.drawable.kalacat_2);
                img_khadamat.setImageResource(R.drawable.khadamat_2);
                img_tabligh.setVisibility(View.GONE);
                Lastdialog.show();
                G.dialog = Lastdialog;
                TextView ok = ((TextView) Lastdialog.findViewById(R.id.dialog_ok_conferm));
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Lastdialog.dismiss();
                        G.dialog = null;
                    }
                });

            }
        });
        forme_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MyProfile.getProfile();

                // Closes a category chooser still held in G.dialog before leaving, so it is not
                // left open over this screen.
                if (G.dialog != null)
                    G.dialog.dismiss();

                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Main")
                        .setAction("GotoForMe")
                        .build());

                Intent intent = new Intent(MenuActivity.this, MyJobsActivity.class);
                startActivity(intent);


            }
        });
        findViewById(R.id.menu_map_key).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (ActivityCompat.checkSelfPermission(MenuActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(MenuActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // onResume opens the map once the permission has been granted
                    gotomap = true;
                    CustomToast.Warning("لطفا مجوز لازم جهت دسترسی به مختصات جغرافیایی را تایید نمایید", 1);
                    // The request is posted two seconds later so the warning toast appears first.
                    // It asks only for fine location, with request code 23, and the map is then
                    // opened from onResume through gotomap.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                ActivityCompat.requestPermissions(
                                        MenuActivity.this,
                                        new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                                        23
                                );


                        }
                    }, 2000);

                } else {
                    // With either permission already held, the map opens at once and gotomap stays
                    // false.
                    Intent intent = new Intent(MenuActivity.this, MapFindActivity.class);
                    startActivity(intent);
                }
            }
        });


    }
}
