/*
 * Runs the app's home screen: a paged list of orders under a banner header, a search box that
 * swaps in a separate result list, a coin counter with purchase dialogs, a filter dialog and
 * shortcuts to other screens. onCreate picks all active orders or a city/category-filtered query
 * from G.CityId and G.categoryId, then installs the matching scroll listener. That listener pages
 * further rows through the HomePage, OrderSize, flag_loading and animation fields kept here.
 * Setting or cancelling a filter, a successful pull-to-refresh and a confirmed purchase notice all
 * start a fresh MainActivity and finish this one, so the list is rebuilt from onCreate rather than
 * patched in place. Network calls report back through response handlers that update views, saved
 * records or dialogs.
 */
package almetor.ir.bvasete;

import android.Manifest;
import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import almetor.ir.bvasete.DB.Areas;
import almetor.ir.bvasete.DB.CategoryBanners;
import almetor.ir.bvasete.DB.Citys;
import almetor.ir.bvasete.DB.CoinPacages;
import almetor.ir.bvasete.DB.JobRateInformations;
import almetor.ir.bvasete.DB.Messages;
import almetor.ir.bvasete.DB.MyHistoryOrders;
import almetor.ir.bvasete.DB.MyOrderResponce;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.MyResponce;
import almetor.ir.bvasete.DB.MySupports;
import almetor.ir.bvasete.DB.NotificationsImage;
import almetor.ir.bvasete.DB.Orders;
import almetor.ir.bvasete.DB.RateModes;
import almetor.ir.bvasete.DB.ReportModes;
import almetor.ir.bvasete.DB.SupportCategorys;
import almetor.ir.bvasete.DB.WorkCategorys;
import almetor.ir.bvasete.DB.WorkGroups;
import almetor.ir.bvasete.WebServices.DownLoader;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.custom.CustomToast;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.controlers.CategoryDialog;
import almetor.ir.bvasete.custom.controlers.CategoryFindInHeader;
import almetor.ir.bvasete.custom.controlers.CoinList;
import almetor.ir.bvasete.custom.controlers.CustomDialogCreator;
import almetor.ir.bvasete.custom.controlers.CustomListAdabterForHomeSearchOrders;
import almetor.ir.bvasete.custom.controlers.CustomListAdabterForOrders;
import almetor.ir.bvasete.custom.controlers.CustomListview;
import almetor.ir.bvasete.custom.controlers.CustomTextDialogCreator;
import almetor.ir.bvasete.custom.controlers.HomeCategoryItems;
import almetor.ir.bvasete.custom.controlers.MyBannerCustom;
import almetor.ir.bvasete.searchable_spinner.SearchableSpinner;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.melnykov.fab.FloatingActionButton;
import com.rey.material.widget.FrameLayout;
import com.rey.material.widget.ImageView;
import com.rey.material.widget.LinearLayout;

import cz.msebera.android.httpclient.Header;

import ir.nodino.sdk.Authorization;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private GoogleApiClient client;
    /**
     * Alarm scheduled through SetAlarm on each onCreate.
     */
    Alarm alarm = new Alarm();
    /**
     * list holds the home orders under the banner header. search_list shows typed-search results
     * and is visible only while the search box has text.
     */
    CustomListview list, search_list;
    CustomListAdabterForOrders HomeAdapter;
    /**
     * Rows behind the home adapter. The scroll listeners append later pages to this same list and
     * then notify the adapter, and onOrderItemClick reads it by position.
     */
    public List<Orders> HomeCustomListViewValuesArr;
    /**
     * Latest search result rows, replaced on every non-empty text change and read by
     * onSearchOrderItemClick.
     */
    List<Orders> Search_Arrey;
    /**
     * Header currently attached to search_list, kept so it can be removed before the next
     * keystroke adds another.
     */
    CategoryFindInHeader lastHeader = null;
    /**
     * Last page loaded into HomeCustomListViewValuesArr. It starts at 1 and is raised by the
     * scroll listeners before each extra fetch.
     */
    int HomePage = 1;
    /**
     * Total orders available in the current mode, set once in onCreate. Paging stops when the
     * list's item count is no longer below it.
     */
    int OrderSize;
    /**
     * Re-entry guard for the paging block in the scroll listeners.
     */
    boolean flag_loading;
    /**
     * Last scroll state reported by the home or search list listener.
     */
    int laststate = 0;
    /**
     * Becomes true after the first connected free-coin check at row 1, so the check runs once per
     * activity instance.
     */
    boolean Iload2Item = false;
    /**
     * First visible position from the previous scroll event, compared with the new one to pick the
     * floating button's direction.
     */
    int mLastFirstVisibleItem;
    SwipeRefreshLayout swiper, Search_swiper;
    /**
     * gotomap marks that the map button asked for location permission, so onResume can open the
     * map afterwards. animationstart is true while a floating button slide runs.
     */
    boolean gotomap = false, animationstart = false;
    /**
     * Update banner, revealed by getLastVersion when the server answers "false".
     */
    LinearLayout newVersion;
    Tracker mTracker;
    int page = 1;
    /**
     * True for 2000 ms after the first back press; a second press within that window exits.
     */
    boolean isDowbleBackpress = false;
    /**
     * Field that receives focus at the end of onCreate and at each onResume.
     */
    EditText fuc;


    /**
     * Counts as connected only when an active network exists and reports both available and
     * connected; with no active network the result is false. isNetworkAvailable below drops the
     * availability test.
     */
    public boolean isConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(MainActivity.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isAvailable() &&
                activeNetwork.isConnected();
        return isConnected;
    }

    @Override
    protected void onPause() {

        // Dismisses any dialog held in G.SpinerDialog before the activity leaves the foreground.
        if (G.SpinerDialog != null)
            G.SpinerDialog.dismiss();

        super.onPause();
    }


    private void getLastVersion() {
        // Only a success body of "false", in any letter case such as "False", shows the banner.
        // Any other body and every failure leave it unchanged.
        TextHttpResponseHandler handeler = new TextHttpResponseHandler() {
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
                if (responseString.toLowerCase().equals("false"))
                    newVersion.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        };
        // Stays 0 if the package lookup fails, and 0 is then sent as Vcode.
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        RequestParams parm = new RequestParams();
        parm.put("Vcode", versionCode);
        G.get(G.WebServiceUrl + "getLastVersion", parm, handeler);
    }


    ImageView map_key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Installed before any view setup, so exceptions thrown during the rest of onCreate reach
        // ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(MainActivity.this));
        setContentView(R.layout.activity_main);
        // Dialogs in this class are built from G.ThisActivity, and loadCategorys shows its dialog
        // only while it points here. It is therefore assigned again later in onCreate and in
        // onResume.
        G.ThisActivity = this;
        new Authorization(this,"almetor.ir.bvasete");

        newVersion = (LinearLayout) findViewById(R.id.newVersion);
        newVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an external page for this package through an ACTION_VIEW intent.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://cafebazaar.ir/app/almetor.ir.bvasete/?l=fa"));
                startActivity(i);
            }
        });

        getLastVersion();

        // Seeds LastCoin with "-1" when it is empty. GetWorkCategoryOnline and FindCoin act on
        // LastCoin only when it is "0" or "", so the seed keeps them from treating it as unset.
        if (G.getNotNullData("LastCoin").equals("")) {
            G.saveData("LastCoin", "-1");
        }
        G.CheckBuy();

        map_key = (ImageView) findViewById(R.id.map_key);
        MyProfile pro = MyProfile.getProfile();

        // A profile with all three work categories negative has none chosen. With a connection,
        // G.getData is then called with AreaCityPage, and onResume repeats the same check.
        if (pro.WorkCategory1 < 0 && pro.WorkCategory2 < 0 && pro.WorkCategory3 < 0) {
            if (isConnected())
                G.getData("AreaCityPage");
        }


        map_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map_key.clearAnimation();
                // Opens the map if either fine or coarse location is granted. Otherwise it sets
                // gotomap, shows a warning and requests fine location 2000 ms later with request
                // code 23. The permission prompt pauses the activity, and onResume opens the map
                // if a grant arrived.
                if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    gotomap = true;
                    CustomToast.Warning("لطفا مجوز لازم جهت دسترسی به مختصات جغرافیایی را تایید نمایید", 1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 23);

                        }
                    }, 2000);


                } else {
                    Intent i = new Intent(MainActivity.this, MapFindActivity.class);
                    startActivity(i);
                }
            }
        });

        try {
            android.widget.ImageView poshtibani = (android.widget.ImageView) findViewById(R.id.poshtibani);
            poshtibani.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialogCreator.CustomSupportDialogCreator(MainActivity.this);
                }
            });
        } catch (Exception ex) {

        }

        // Obtain the shared Tracker instance.
        G application = (G) getApplication();
        // A screen-view hit goes to the analytics Tracker from the application object once per
        // onCreate.
        mTracker = application.getDefaultTracker();

        mTracker.setScreenName("صفحه اصلی");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());


        G.ThisActivity = this;
        G.IsLoadPage = false;
        list = (CustomListview) findViewById(R.id.list);
        search_list = (CustomListview) findViewById(R.id.search_list);

        alarm.SetAlarm(MainActivity.this);
        DownLoader.getMyOrderImage();


        TextPaint text = new TextPaint();
        text.setTextSize(80);
        Typeface font = Typeface.createFromAsset(G.context.getAssets(), "fonts/IRANSansWeb.ttf");
        text.setTypeface(Typeface.create(font, Typeface.NORMAL));


        TextPaint txt = new TextPaint();
        txt.setTextSize(30);
        Typeface font3 = Typeface.createFromAsset(G.context.getAssets(), "fonts/IRANSansWeb.ttf");
        txt.setTypeface(Typeface.create(font3, Typeface.BOLD));


        G.totalSize = 0;
        G.bytesWritten = 0;
        G.InProgress = false;
        G.MainIsOpen = true;

        android.widget.ImageView menuImage = (android.widget.ImageView) findViewById(R.id.menuImage);
        // The menu badge lights if open responses exceed the count read under ReadResponceCount (a
        // missing value counts as "0"). Failing that, it lights if there are profile events, or if
        // any message or support message is unread. Each later query runs only while newItem is
        // still false. Unlike in onResume, no else branch resets the icon here.
        boolean newItem = MyResponce.GetOpenMyResponceCount() > Integer.parseInt(G.getData("ReadResponceCount") != null ? G.getData("ReadResponceCount") : "0");
        if (!newItem)
            newItem = MyOrderResponce.GetMyProfileEvent() > 0;
        if (!newItem)
            newItem = Messages.GetCountUnreadMessage() > 0 || MySupports.GetCountUnreadMessage() > 0;

        if (newItem) {
            menuImage.setImageResource(R.drawable.new_btn_menu);
            menuImage.animate().scaleX(1.5f).scaleY(1.5f);
        }


        // pref and edit both use the Settings file. On the first launch, IsFirstTime is flipped to
        // false with a synchronous commit and getAudioVideo is handed "ok". On later launches, a
        // user with no history order has a 15 in 100 chance (nextInt values 0 to 14) of fetching
        // offered categories.
        SharedPreferences pref = G.context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = G.context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
        if (Boolean.valueOf(pref.getBoolean("IsFirstTime", true))) {
            edit.putBoolean("IsFirstTime", false);
            edit.commit();
            G.saveData("getAudioVideo", "ok");
        } else {
            MyHistoryOrders old_order = MyHistoryOrders.getHistory();
            Random rn = new Random();
            if (old_order == null && rn.nextInt(100) < 15) {
                GetWorkCategoryOnline();
            }
        }




        android.widget.ImageView imageView = (android.widget.ImageView) findViewById(R.id.add_order);
        TextView text_order2 = (TextView) findViewById(R.id.add_order2);
        // One listener shared by the image and the text, so both open AddOrderActivity and log the
        // same event.
        View.OnClickListener goto_addOrder = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                G.mTracker.send(new HitBuilders.EventBuilder().setCategory("Main").setAction("AddOrder").build());
                Intent i = new Intent(MainActivity.this, AddOrderActivity.class);
                startActivity(i);
            }
        };

        imageView.setOnClickListener(goto_addOrder);
        text_order2.setOnClickListener(goto_addOrder);
        LinearLayout menu_btn = (LinearLayout) findViewById(R.id.menu_btn);
        menu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                G.mTracker.send(new HitBuilders.EventBuilder().setCategory("Main").setAction("NavBTN").build());

                Intent i = new Intent(MainActivity.this, MenuActivity.class);
                startActivity(i);

            }
        });

        FrameLayout my_responce = (FrameLayout) findViewById(R.id.my_responce);
        FrameLayout my_order = (FrameLayout) findViewById(R.id.my_order);

        // The mode is unfiltered only when both ids are negative. If either is set, NewfindOrder
        // filters by both, passing the unset one as it is. The same test at the scroll-listener
        // setup must stay in step so paging uses the matching query.
        if (G.CityId < 0 && G.categoryId < 0) {
            HomePage = 1;
            HomeCustomListViewValuesArr = Orders.GetAllActiveOrdersDESC(HomePage);


            Resources res = getResources();
            HomeAdapter = new CustomListAdabterForOrders(MainActivity.this, HomeCustomListViewValuesArr, res);
            final MyBannerCustom myBanner = new MyBannerCustom(MainActivity.this);
            myBanner.Homefilldate(MainActivity.this);
            // The banner header goes in before setAdapter, which older platform versions require.
            // It also makes getAdapter return a HeaderViewListAdapter, which the scroll listeners
            // unwrap.
            list.addHeaderView(myBanner);

            list.setAdapter(HomeAdapter);
            // Total count for the same query; the scroll listeners keep fetching pages while the
            // list holds fewer items than this.
            OrderSize = Orders.GetAllActiveOrdersSize();
            flag_loading = false;
        } else {
            HomePage = 1;
            HomeCustomListViewValuesArr = Orders.NewfindOrder(G.categoryId, G.CityId, "", false, HomePage);
            Resources res = getResources();
            HomeAdapter = new CustomListAdabterForOrders(MainActivity.this, HomeCustomListViewValuesArr, res);
            final MyBannerCustom myBanner = new MyBannerCustom(MainActivity.this);
            myBanner.Homefilldate(MainActivity.this);
            list.addHeaderView(myBanner);

            list.setAdapter(HomeAdapter);
            OrderSize = Orders.NewfindOrderSize(G.categoryId, G.CityId, "", false);
            flag_loading = false;
        }
        // Starting at 2 makes a first scroll event at position 0 or 1 count as upward, so the
        // button animates to its shown position. At position 3 or more it slides away instead.
        mLastFirstVisibleItem = 2;





        LinearLayout home_btn = (LinearLayout) findViewById(R.id.home_btn);
        // The home button only logs an analytics event; it does not reload the list.
        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                G.mTracker.send(new HitBuilders.EventBuilder().setCategory("Main").setAction("ReloadHomePage").build());
            }
        });


        LinearLayout find_btn = (LinearLayout) findViewById(R.id.find_btn);
        find_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                G.mTracker.send(new HitBuilders.EventBuilder().setCategory("Main").setAction("GotoFind").build());
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        LinearLayout find_cat_btn = (LinearLayout) findViewById(R.id.cat_btn);
        find_cat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                G.mTracker.send(new HitBuilders.EventBuilder().setCategory("Main").setAction("GotoCategorys").build());
                // Built from G.ThisActivity rather than this; the two option handlers below also
                // use it for their own dialogs.
                final Dialog Lastdialog = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
                Lastdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Lastdialog.setContentView(R.layout.popup_forms_last_of_get_category);
                ImageView get_kala = (ImageView) Lastdialog.findViewById(R.id.get_kala);
                ImageView get_khadamat = (ImageView) Lastdialog.findViewById(R.id.get_khadamat);
                ImageView get_tabligh = (ImageView) Lastdialog.findViewById(R.id.get_tabligh);
                get_kala.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The get_kala option sets G.LoadCategorySearch, records the tapped view
                        // in G.postedView and opens a CategoryDialog with createContent(dialog,
                        // true). The get_khadamat option below does the same with false.
                        G.LoadCategorySearch = true;
                        final Dialog dialog = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
                        G.postedView = v;
                        final CategoryDialog catDailog = new CategoryDialog(G.ThisActivity);
                        catDailog.createContent(dialog, true);
                        G.saveData("pupup_title", "کالا");
                        CustomDialogCreator.ShowCustomDialog(G.ThisActivity, catDailog, "کالا", "#ffffff", true, dialog);
                    }
                });

                get_khadamat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        G.LoadCategorySearch = true;
                        final Dialog dialog = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
                        G.postedView = v;
                        final CategoryDialog catDailog = new CategoryDialog(G.ThisActivity);
                        catDailog.createContent(dialog, false);
                        G.saveData("pupup_title", "خدمات");
                        CustomDialogCreator.ShowCustomDialog(G.ThisActivity, catDailog, "خدمات", "#ffffff", true, dialog);
                    }
                });
                // This option's click does nothing, and its view is hidden further down.
                get_tabligh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });


                TextView txt_title = (TextView) Lastdialog.findViewById(R.id.txt_title);
                txt_title.setText("مشتریان شما کسانی هستند که");


                get_kala.setImageResource(R.drawable.kalacat_2);
                get_khadamat.setImageResource(R.drawable.khadamat_2);
                get_tabligh.setVisibility(View.GONE);
                Lastdialog.show();
                // Kept in G.dialog so forme_btn can dismiss it; the ok button clears the reference
                // after dismissing.
                G.dialog = Lastdialog;

                TextView txtok = (TextView) Lastdialog.findViewById(R.id.dialog_ok_conferm);
                txtok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Lastdialog.dismiss();
                        G.dialog = null;
                    }
                });
            }
        });


        LinearLayout find_order_btn = (LinearLayout) findViewById(R.id.forme_btn);
        find_order_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes a category dialog still held in G.dialog before leaving this screen.
                if (G.dialog != null)
                    G.dialog.dismiss();


                G.mTracker.send(new HitBuilders.EventBuilder().setCategory("Main").setAction("GotoForMe").build());
                Intent intent = new Intent(MainActivity.this, MyJobsActivity.class);
                startActivity(intent);
            }
        });



        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // Both adapters are loaded once per onCreate and reused by every filter dialog the
        // floating button opens.
        final ArrayAdapter<String> staticCityArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_profile_adapter, Citys.getAllCityName("کل کشور"));
        final ArrayAdapter<String> staticCatrgorysArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_profile_adapter, WorkCategorys.GetAllActiveCategorysName());

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Dialog dialog = new Dialog(MainActivity.this, R.style.NoTitleDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.popup_filter);


                SearchableSpinner city_spinner = (SearchableSpinner) dialog.findViewById(R.id.city_spinner1);
                city_spinner.setTitle("نام شهر مورد نظر خود را بنویسید");
                city_spinner.setBackgroundColor(Color.parseColor("#00000000"));

                SearchableSpinner job_spinner = (SearchableSpinner) dialog.findViewById(R.id.job_spinner1);
                job_spinner.setTitle("انتخاب دسته بندی");
                job_spinner.setCategorys(true);
                job_spinner.setBackgroundColor(Color.parseColor("#00000000"));

                // Preselects the current filter by looking up the names for G.CityId and
                // G.categoryId; a null name leaves the spinner's default selection.
                MainActivity.fillSpinneradabter(city_spinner, staticCityArrayAdapter, Citys.GetCitysNameById(G.CityId));
                MainActivity.fillSpinneradabter(job_spinner, staticCatrgorysArrayAdapter, WorkCategorys.GetWorkCategorysNameById(G.categoryId));


                com.rey.material.widget.TextView setfilter = (com.rey.material.widget.TextView) dialog.findViewById(R.id.setfilter);
                com.rey.material.widget.TextView cancelfilter = (com.rey.material.widget.TextView) dialog.findViewById(R.id.cancelfilter);

                cancelfilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing both ids to -1 and restarting makes the new onCreate take the
                        // unfiltered branch with HomeScrollListener.
                        G.CityId = -1;
                        G.categoryId = -1;
                        dialog.dismiss();
                        Intent i = new Intent(MainActivity.this, MainActivity.class);
                        startActivity(i);
                        MainActivity.this.finish();
                    }
                });
                setfilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selected names are mapped back to ids, and the activity restarts so
                        // onCreate rebuilds the list and scroll listener for the new filter.
                        G.CityId = Citys.GetCityIdByName(city_spinner.getSelectedItem().toString());
                        G.categoryId = WorkCategorys.GetWorkCategorysIdByName(job_spinner.getSelectedItem().toString());
                        dialog.dismiss();
                        Intent i = new Intent(MainActivity.this, MainActivity.class);
                        startActivity(i);
                        MainActivity.this.finish();
                    }
                });
                dialog.show();
            }
        });


        final TextView coin_s = (TextView) findViewById(R.id.coin_s);
        // Coins are shown times ten, so 12 coins display as "120". The coin animation listeners
        // update this view the same way.
        coin_s.setText((pro.TotalCoin * 10) + "");
        coin_s.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String sd = G.getData("addCoinFirst");

                // The first tap, while addCoinFirst is null or shorter than 4 characters, shows an
                // intro image instead. "ShowFirst" (9 characters) is saved before show, so the
                // re-click from the dismiss listener takes the else branch and opens the purchase
                // dialog as soon as the intro closes.
                if (sd == null || sd.length() < 4) {
                    final Dialog di = new Dialog(MainActivity.this, android.R.style.Theme_Light_NoTitleBar);
                    di.setContentView(R.layout.image_dialog);

                    com.rey.material.widget.TextView txt = (com.rey.material.widget.TextView) di.findViewById(R.id.textView29);
                    txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            di.dismiss();
                        }
                    });

                    di.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            coin_s.callOnClick();
                        }
                    });
                    G.saveData("addCoinFirst", "ShowFirst");
                    di.show();
                } else {
                    G.mTracker.send(new HitBuilders.EventBuilder().setCategory("\u064eAddFeePage2").setAction("دریافت امتیاز").build());

                    final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_Light_NoTitleBar);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.popup_buy_coin);
                    android.widget.LinearLayout countainer = (android.widget.LinearLayout) dialog.findViewById(R.id.countainer);
                    android.widget.LinearLayout item = (android.widget.LinearLayout) dialog.findViewById(R.id.item);

                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(MainActivity.this, MarketingAvtivity.class);
                            startActivity(i);
                        }
                    });

                    // One CoinList row per package returned by CoinPacages.GetAll, added in that
                    // order.
                    for (CoinPacages coin : CoinPacages.GetAll()) {
                        CoinList li = new CoinList(MainActivity.this);
                        li.filldata(coin);
                        countainer.addView(li);
                    }

                    TextView txtok = (TextView) dialog.findViewById(R.id.dialog_ok_conferm);
                    txtok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });

                    dialog.show();
                }

            }
        });


        // Same mode test as the list setup above. HomeScrollListener pages all active orders;
        // FilteredScrollListener pages the filtered query.
        if (G.CityId < 0 && G.categoryId < 0) {
            list.setOnScrollListener(new HomeScrollListener(this, pro, coin_s, fab));
        } else {
            list.setOnScrollListener(new FilteredScrollListener(this, pro, coin_s, fab));
        }


G.ThisActivity=this;
        swiper = (SwipeRefreshLayout) MainActivity.this.findViewById(R.id.swiper);
        // Both pull-to-refresh views start the same download with the stored AllDataModifyDate.
        // Only the failure path stops their spinners, since success restarts the activity.
        swiper.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getBaseData(G.getNotNullData("AllDataModifyDate"));

                    }
                }
        );


        Search_swiper = (SwipeRefreshLayout) MainActivity.this.findViewById(R.id.Search_swiper);
        Search_swiper.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getBaseData(G.getNotNullData("AllDataModifyDate"));
                    }
                }
        );

        my_responce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                G.mTracker.send(new HitBuilders.EventBuilder().setCategory("Main").setAction("GoroMyResponce").build());

                Intent i = new Intent(MainActivity.this, MyResponceActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
            }
        });
        my_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                G.mTracker.send(new HitBuilders.EventBuilder().setCategory("Main").setAction("GotoMyOrder").build());

                Intent i = new Intent(MainActivity.this, MyOrderActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
            }
        });


        // Moves focus to the floating button and hides the keyboard from whatever view has focus,
        // so the search box does not pop it open at start.
        fab.requestFocus();
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        final EditText find_edt=(EditText)findViewById(R.id.find_edt);
        android.widget.ImageView remove_text = (android.widget.ImageView) findViewById(R.id.remove_text);
        remove_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                find_edt.setText("");
            }
        });
        final android.widget.LinearLayout searchley = (android.widget.LinearLayout) findViewById(R.id.searchley);
        find_edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Done hides the keyboard; returning false keeps the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(MainActivity.this.getCurrentFocus().getWindowToken(), 0);
                }
                return false;
            }
        });


        find_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                // Each non-empty change reruns the query with G.HomeFindCat, the current city and
                // the typed text, and builds a new adapter. The rows are read directly on the UI
                // thread.
                if (text.toString().length() > 0) {
                    Resources res = MainActivity.this.getResources();


                    Search_Arrey = Orders.NewfindOrder(G.HomeFindCat, G.CityId, text.toString(), false, 1, 60);
                    CustomListAdabterForHomeSearchOrders CustomListAdabterForHomeSearchOrders = new CustomListAdabterForHomeSearchOrders(MainActivity.this, Search_Arrey, res);

                    remove_text.setVisibility(View.VISIBLE);
                    CategoryFindInHeader findHeader = new CategoryFindInHeader(MainActivity.this);
                    findHeader.filldate(text.toString(), find_edt);
                    // Only one header is kept: the previous one is removed, and a new category
                    // header is added only while no search category is chosen (G.HomeFindCat
                    // negative).
                    if (lastHeader != null) {
                        search_list.removeHeaderView(lastHeader);
                    }
                    if (G.HomeFindCat < 0) {
                        lastHeader = findHeader;
                        search_list.addHeaderView(findHeader);
                    }
                    // The adapter is set after the header change, so the header appears with the
                    // new results.
                    search_list.setAdapter(CustomListAdabterForHomeSearchOrders);
                    // Swaps the home list out and the search area in.
                    if (swiper.getVisibility() == View.VISIBLE)
                        swiper.setVisibility(View.GONE);
                    if (searchley.getVisibility() == View.GONE) {
                        searchley.setVisibility(View.VISIBLE);
                    }

                    // An empty result shows the not-found drawable as the list background instead
                    // of plain grey.
                    if (Search_Arrey.size() == 0) {
                        search_list.setBackgroundResource(R.drawable.notfoundany);
                    } else {
                        search_list.setBackgroundColor(Color.parseColor("#DCDCDC"));
                    }


                    // Any scroll state change in the results moves focus to the floating button
                    // and hides the keyboard, then records the state in laststate.
                    search_list.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            fab.requestFocus();
                            View view2 = MainActivity.this.getCurrentFocus();
                            if (view2 != null) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                            }

                            laststate = scrollState;
                            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                }, 1000);
                            }

                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                        }


                    });

                } else {
                    // Cleared text resets the search category to -1 and brings the home list back
                    // in place of the search area.
                    G.HomeFindCat=-1;
                    swiper.setVisibility(View.VISIBLE);
                    searchley.setVisibility(View.GONE);
                    remove_text.setVisibility(View.GONE);
                }

            }
        });


        onGiftGet();


        fuc = (EditText) findViewById(R.id.fuc);
        fuc.requestFocus();

    }

    /**
     * Reads GetFreeCoin as a number. A non-number or a value of 0 or less fades only the backdrop
     * and returns. 1 to 119 shows the box, and 120 or more swaps the box image before showing it.
     * For example, "50" shows the box, "200" shows the alternate image and "" hides it.
     */
    private void onGiftGet() {
        String getFreeCoin = G.getNotNullData("GetFreeCoin");
        int Num;
        try {
            Num = Integer.parseInt(getFreeCoin);
        } catch (Exception e) {
            boxAnimate(3);
            return;
        }
        if (Num < 120 && Num > 0) {
            boxAnimate(1);
        } else if (Num < 120) {
            boxAnimate(3);
            return;
        } else {
            android.widget.ImageView imageView9 = (android.widget.ImageView) findViewById(R.id.imageView9);
            imageView9.setImageResource(R.drawable.getgift2);
            boxAnimate(1);
        }


        // Reset to "0" once the box is shown, so the next launch reads 0 and skips the box until a
        // new value is stored.
        G.saveData("GetFreeCoin", "0");

        TextView submitbot = (TextView) findViewById(R.id.submit);
        TextView submitBot2 = (TextView) findViewById(R.id.dialog_ok_conferm);

        // Both buttons close the box with the case 2 animation; the second one also opens an
        // external link first.
        submitbot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boxAnimate(2);
            }
        });

        submitBot2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://Telegram.me/example"));
                startActivity(i);


                boxAnimate(2);
            }
        });

    }

    /**
     * Case 1 reveals the backdrop and the box, case 2 hides both, and case 3 hides only the
     * backdrop; any other value does nothing.
     */
    private void boxAnimate(final int caseNub) {
        final android.widget.FrameLayout frame = (android.widget.FrameLayout) findViewById(R.id.frame);
        final android.widget.LinearLayout info_box = (android.widget.LinearLayout) findViewById(R.id.info_box);


        switch (caseNub) {
            case 1:
                info_box.setVisibility(View.VISIBLE);
                frame.setVisibility(View.VISIBLE);

                // Both animations start after a 1000 ms delay; the box returns to full scale and
                // opacity at its layout position over 500 ms.
                frame.animate().alpha(1.0f).setStartDelay(1000).setDuration(300);
                info_box.animate().alpha(1f).scaleX(1.0f).scaleY(1.0f).translationX(0).translationY(0).setStartDelay(1000).setDuration(500);
                break;

            case 2:


                // 250 dp converted to pixels (500 px at density 2), used as the upward travel of
                // the closing box.
                float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics());


                frame.animate().alpha(0f).setStartDelay(100).setDuration(500).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Set to GONE after the fade, so the invisible backdrop stops taking space
                        // and touches.
                        frame.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                // The box shrinks to nothing, rises by the converted distance and fades over 500
                // ms, then is set to GONE at the end.
                info_box.animate().alpha(0f).scaleX(0.0f).scaleY(0.0f).translationX(0).translationY(-pixels).setStartDelay(100).setDuration(500).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        info_box.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                break;

            case 3:
                // Only the backdrop is faded here; info_box is left as the layout has it.
                frame.animate().alpha(0f).setStartDelay(100).setDuration(500).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        frame.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                break;
        }
    }

    private Button newButton() {
        Button button = new Button(this);
        button.setVisibility(View.GONE);

        return button;
    }

    /**
     * Sets the adapter and, for a non-null name, selects the adapter position of the first equal
     * entry; a null name keeps the spinner's default.
     */
    public static void fillSpinneradabter(SearchableSpinner spinner, ArrayAdapter<String> adapter, String selectName) {
        spinner.setAdapter(adapter);
        if (selectName != null) {
            int spinnerPosition = adapter.getPosition(selectName);
            spinner.setSelection(spinnerPosition);
        }
    }

    @Override
    public void onBackPressed() {
        // The first press shows a toast, sets the flag and marks G.MainIsOpen false. The flag is
        // cleared 2000 ms later, so only a second press within that time reaches
        // super.onBackPressed.
        if (isDowbleBackpress) {
            super.onBackPressed();
        } else {
            CustomToast.Info("برای خروج دوباره روی کلید Back ضربه بزنید", 0);
            isDowbleBackpress = true;
            G.MainIsOpen = false;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isDowbleBackpress = false;
                }
            }, 2000);
        }
    }


    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected void onResume() {
        G.ThisActivity = MainActivity.this;
        this.fuc.requestFocus();
        // Completes the request made by the map button: if fine or coarse location was granted
        // meanwhile, the map opens. gotomap is cleared either way, so this fires once.
        if (gotomap) {
            gotomap = false;
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Intent i = new Intent(MainActivity.this, MapFindActivity.class);
                startActivity(i);
            }
        }

        MyProfile pro = MyProfile.getProfile();
        if (pro.WorkCategory1 < 0 && pro.WorkCategory2 < 0 && pro.WorkCategory3 < 0) {
            if (isConnected()) {
                G.getData("AreaCityPage");
            }
        }
        map_key.setImageResource(R.drawable.map_key);
        map_key.clearAnimation();

        // Replaces the onCreate listener with one that behaves the same except for the
        // clearAnimation call.
        map_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    gotomap = true;
                    CustomToast.Warning("لطفا مجوز لازم جهت دسترسی به مختصات جغرافیایی را تایید نمایید", 1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 23);

                        }
                    }, 2000);
                } else {
                    Intent i = new Intent(MainActivity.this, MapFindActivity.class);
                    startActivity(i);
                }
            }
        });

        // When G.IsharJ is set, the current coin total is handed to G.saveData under LastCoin and
        // a notice dialog is shown. The flag is cleared only in the runnable that restarts the
        // activity 2000 ms after the user confirms, so leaving without confirming shows the notice
        // again on the next resume.
        if (G.IsharJ) {
            G.saveData("LastCoin", "" + MyProfile.getProfile().TotalCoin);
            DownLoader.FindVersionCode();
            final Handler handler = new Handler();
            final Runnable Runme = new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(MainActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                    G.IsharJ = false;
                }
            };

            Dialog finalialog = new Dialog(this, R.style.NoTitleDialog);
            CustomTextDialogCreator.ShowCustomDialogWithAction(this, "درصورت تکمیل فرایند خرید ، حداکثر تا ۱۵ دقیقه آینده امتیاز مربوطه به حساب شما افزوده می شود", "بررسی وضعیت خرید", "", "متوجه شدم", finalialog, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.postDelayed(Runme, 2000);
                    finalialog.dismiss();
                }
            });


        }

        android.widget.ImageView menuImage = (android.widget.ImageView) findViewById(R.id.menuImage);
        boolean newItem = MyResponce.GetOpenMyResponceCount() > Integer.parseInt(G.getData("ReadResponceCount") != null ? G.getData("ReadResponceCount") : "0");
        if (!newItem)
            newItem = MyOrderResponce.GetMyProfileEvent() > 0;
        if (!newItem)
            newItem = Messages.GetCountUnreadMessage() > 0 || MySupports.GetCountUnreadMessage() > 0;

        // Unlike in onCreate, the else branch restores the normal icon and scale, so the badge
        // clears once nothing new remains.
        if (newItem) {
            menuImage.setImageResource(R.drawable.new_btn_menu);
            menuImage.animate().scaleX(1.5f).scaleY(1.5f);
        } else {
            menuImage.setImageResource(R.drawable.navbtn);
            menuImage.animate().scaleX(1.0f).scaleY(1.0f);
        }

        super.onResume();
    }


    /**
     * An order whose LastState is longer than 10 characters counts as done and shows its text in a
     * dialog with the order id. Otherwise the first 20 positions log a 1-based event; position 0
     * logs "ShowOrder Level : 1". Then G.OrderItemId is set and AddNerkhActivity starts.
     */
    public void onOrderItemClick(final int mPosition) {

        Orders order = HomeCustomListViewValuesArr.get(mPosition);
        if (order.LastState != null && order.LastState.length() > 10) {
            Dialog d = new Dialog(this, R.style.NoTitleDialog);
            CustomTextDialogCreator.ShowCustomDialogWithProfileIcon(this, order.LastState, "آگهی انجام شد", "چه خوب !", "#ffffff", false, d, order.id);
        } else {

            if (mPosition < 20) {
                G.mTracker.send(new HitBuilders.EventBuilder().setCategory("Main").setAction("ShowOrder Level : " + (mPosition + 1)).build());

            }

            G.OrderItemId = order.id;
            Intent intent = new Intent(MainActivity.this, AddNerkhActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Applies the same LastState and logging rules as onOrderItemClick, but to Search_Arrey by
     * search result position.
     */
    public void onSearchOrderItemClick(int mPosition) {
        Orders order = Search_Arrey.get(mPosition);
        if (order.LastState != null && order.LastState.length() > 10) {
            Dialog d = new Dialog(this, R.style.NoTitleDialog);
            CustomTextDialogCreator.ShowCustomDialogWithProfileIcon(this, order.LastState, "آگهی انجام شد", "چه خوب !", "#ffffff", false, d, order.id);
            return;
        }
        if (mPosition < 20) {
            G.mTracker.send(new HitBuilders.EventBuilder().setCategory("Main").setAction("ShowOrder Level : " + (mPosition + 1)).build());

        }
        Intent intent3 = new Intent(MainActivity.this, AddNerkhActivity.class);
        startActivity(intent3);
        G.OrderItemId = order.id;
    }


    /**
     * Used by the scroll listeners; it needs only an active, connected network, without
     * isConnected's availability test.
     */
    final boolean isNetworkAvailable() {
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Offers from the last successful GetWorkCategoryOnline reply; each success replaces the whole
     * list.
     */
    public ArrayList<WorkCategoryOnline> OfferList = new ArrayList<WorkCategoryOnline>();

    /**
     * Builds a dialog with one HomeCategoryItems row per offer in OfferList. The ok button just
     * closes it; the other button closes it and opens AddOrderActivity. The dialog is shown only
     * while G.ThisActivity still refers to this instance; otherwise it is built and dropped.
     */
    public void loadCategorys() {
        final Dialog dialog = new Dialog(MainActivity.this, R.style.NoTitleDialog);
        dialog.setContentView(R.layout.add_order_in_main_popup);
        TextView txtok = (TextView) dialog.findViewById(R.id.dialog_ok_conferm);
        TextView textView11 = (TextView) dialog.findViewById(R.id.goto_get_order);
        android.widget.LinearLayout container = (android.widget.LinearLayout) dialog.findViewById(R.id.countainer);

        for (WorkCategoryOnline workCat : OfferList) {
            HomeCategoryItems li = new HomeCategoryItems(MainActivity.this);
            li.filldata(workCat, dialog);
            container.addView(li);
        }


        txtok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });


        textView11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent i = new Intent(MainActivity.this, AddOrderActivity.class);
                startActivity(i);
            }
        });


        if (G.ThisActivity == MainActivity.this) {
            dialog.show();
        }
    }

    /**
     * Holder for one offered category parsed in GetWorkCategoryOnline.
     */
    public class WorkCategoryOnline {

        public String WorkGroupName;
        public String Name;
        public long id;
        public String DefaultMessages;
        public String Title, DefaultImage;
    }

    /**
     * Asks the server for offered categories using the stored mobile and password. It first
     * triggers FindCoin when LastCoin is "0" or empty, and the two requests run independently. A
     * parsed reply replaces OfferList and opens the dialog through loadCategorys.
     */
    public void GetWorkCategoryOnline() {
        if (G.getNotNullData("LastCoin").equals("0") || G.getNotNullData("LastCoin").equals("")) {
            FindCoin();
        }
        TextHttpResponseHandler handeler = new TextHttpResponseHandler() {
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
                try {

                    JSONArray json = new JSONArray(responseString);

                    OfferList = new ArrayList<>();
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject jobj = json.getJSONObject(i);

                        WorkCategoryOnline offer = new WorkCategoryOnline();
                        // getInt throws JSONException when Id is missing or not numeric, which
                        // abandons the whole reply, and no dialog appears.
                        offer.id = jobj.getInt("Id");

                        offer.WorkGroupName = G.StringObject(jobj, "WorkGroupName");
                        offer.Name = G.StringObject(jobj, "Name");

                        try {
                            // Values come from DefaultMessagesBox first, and any shorter than 3
                            // characters falls back to the matching top-level field; a box Title
                            // of "ab" is replaced by the top-level Title. If the box is absent or
                            // anything in this block throws, all three come from the top level.
                            JSONObject DefaultMessagesBox = jobj.getJSONObject("DefaultMessagesBox");
                            offer.DefaultMessages = G.StringObject(DefaultMessagesBox, "Message");
                            offer.Title = G.StringObject(DefaultMessagesBox, "Title");
                            offer.DefaultImage = G.StringObject(DefaultMessagesBox, "ImageBinery");

                            if (offer.DefaultMessages.length() < 3) {
                                offer.DefaultMessages = G.StringObject(jobj, "DefaultMessages");
                            }
                            if (offer.Title.length() < 3) {
                                offer.Title = G.StringObject(jobj, "Title");
                            }
                            if (offer.DefaultImage.length() < 3) {
                                offer.DefaultImage = G.StringObject(jobj, "DefaultImage");
                            }


                        } catch (Exception ex) {
                            offer.DefaultMessages = G.StringObject(jobj, "DefaultMessages");
                            offer.Title = G.StringObject(jobj, "Title");
                            offer.DefaultImage = G.StringObject(jobj, "DefaultImage");
                        }

                        OfferList.add(offer);
                    }

                    loadCategorys();
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        };
        RequestParams parm = new RequestParams();
        MyProfile pr = MyProfile.getProfile();
        parm.put("MobileNumber", pr.Mobile);
        parm.put("PassWord", pr.PassWord);
        G.post(G.WebServiceUrl + "GetOfferWorkCategorysNew", parm, handeler);
    }

    /**
     * Downloads the profile for the stored mobile and password and builds a new MyProfile from it,
     * which is saved when parsing gets through.
     */
    public void FindCoin() {
        TextHttpResponseHandler handeler = new TextHttpResponseHandler() {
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
                try {
                    JSONArray json = new JSONArray(responseString);
                    // Only the first element of the reply array is used.
                    JSONObject jobj = json.getJSONObject(0);

                    MyProfile pr = new MyProfile();
                    pr.id = 1L;
                    pr.FullName = G.StringObject(jobj, "FullName");
                    pr.NiceName = G.StringObject(jobj, "NiceName");
                    // Mobile and password come from the stored profile, not the reply, so the
                    // credentials used by later requests are carried over.
                    pr.Mobile = MyProfile.getProfile().Mobile;
                    pr.TelePhone = G.StringObject(jobj, "TelePhone");
                    pr.Email = G.StringObject(jobj, "Email");
                    pr.PassWord = MyProfile.getProfile().PassWord;
                    pr.BirthDay = G.StringObject(jobj, "StringBirthDay");
                    pr.ProfileImage = G.StringObject(jobj, "ProfileImage");
                    pr.TotalCoin = G.intObject(jobj, "TotalCoin");
                    pr.MarketingCode = G.intObject(jobj, "MarketingCode");
                    pr.SubUserCount = G.intObject(jobj, "subUserCount");
                    pr.FindComplateProfile = G.intObject(jobj, "FindComplateProfile");
                    pr.ZaribForosh = G.floatObject(jobj, "SaleCoinFee");
                    pr.RecoverdCoin = G.floatObject(jobj, "RecoverdCoin");
                    pr.MarketingBankCart = G.LongObject(jobj, "MarketingBankCart");
                    pr.Area_Id = G.LongObject(jobj, "Area_Id");
                    pr.Address = G.StringObject(jobj, "Address");
                    pr.MarketingVlidation = G.BoolianObject(jobj, "MarketingVlidation");
                    pr.CarteMeliImage = G.StringObject(jobj, "CarteMeliImage");
                    pr.AcceptOrRejectInformation = G.StringObject(jobj, "AcceptOrRejectInformation");
                    pr.Jensiat_Id = -1l;
                    pr.IsActiveUser = true;
                    pr.MyRatings = G.floatObject(jobj, "MyRatings");


                    JSONArray rate = jobj.getJSONArray("ratelist");
                    ObjectMapper mapper = new ObjectMapper();
                    // A rating that fails to map is logged and stops the remaining ratings, but
                    // the profile is still built and saved.
                    try {

                        for (int i = 0; i < rate.length(); i++) {
                            JobRateInformations k = mapper.readValue(String.valueOf(rate.getJSONObject(i)), JobRateInformations.class);
                            k.save();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    JSONArray city = jobj.getJSONArray("Cities");

                    // Only the first three cities fill WorkCity1 to WorkCity3; later entries are
                    // ignored, and fewer entries leave the rest untouched.
                    for (int i = 0; i < city.length(); i++) {
                        JSONObject obj = city.getJSONObject(i);
                        switch (i) {
                            case 0:
                                pr.WorkCity1 = G.LongObject(obj, "Id");
                                break;
                            case 1:
                                pr.WorkCity2 = G.LongObject(obj, "Id");
                                break;
                            case 2:
                                pr.WorkCity3 = G.LongObject(obj, "Id");
                                break;
                        }
                    }


                    JSONArray workcategory = jobj.getJSONArray("WorkCategorys");

                    // Categories follow the same rule: the first three fill WorkCategory1 to
                    // WorkCategory3, and the rest are ignored.
                    for (int i = 0; i < workcategory.length(); i++) {
                        JSONObject obj = workcategory.getJSONObject(i);
                        switch (i) {
                            case 0:
                                pr.WorkCategory1 = G.LongObject(obj, "Id");
                                break;
                            case 1:
                                pr.WorkCategory2 = G.LongObject(obj, "Id");
                                break;
                            case 2:
                                pr.WorkCategory3 = G.LongObject(obj, "Id");
                                break;
                        }
                    }


                    // Reached only when every required key above was present; a missing Cities or
                    // WorkCategorys array throws before this point, and nothing is saved.
                    pr.save();

                    // LastCoin is filled from the fresh total only while it is still "0" or empty,
                    // the same test that can trigger this call.
                    if (G.getNotNullData("LastCoin").equals("0") || G.getNotNullData("LastCoin").equals("")) {
                        G.saveData("LastCoin", pr.TotalCoin + "");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

        };
        RequestParams parm = new RequestParams();
        parm.put("ModifyDate", "2015-01-01");
        parm.put("MobileNumber", MyProfile.getProfile().Mobile);
        parm.put("PassWord", MyProfile.getProfile().PassWord);
        G.post(G.WebServiceUrl + "GetMyProfile", parm, handeler);
    }

    /**
     * Reads the whole file into memory and returns it as text, unpacking it first when it starts
     * with the gzip header. An empty file gives an empty string.
     */
    private static String decompress(File file) throws IOException {
        byte[] a = new byte[(int) file.length()];
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            fileInputStream.read(a);
            for (int j = 0; j < a.length; j++) {
                System.out.print((char) a[j]);
            }
        } catch (FileNotFoundException e) {
            System.out.println("File Not Found.");
            e.printStackTrace();
        } catch (IOException e1) {
            System.out.println("Error Reading The File.");
            e1.printStackTrace();
        }


        if (a == null || a.length == 0) {
            return "";
        }
        StringBuilder outStr = new StringBuilder();
        if (isCompressed(a)) {
            GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(a));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(gis, "UTF-8"));

            String line;
            // Lines are joined without their breaks; JSON parsing is unaffected, since breaks
            // outside strings are only whitespace.
            while ((line = bufferedReader.readLine()) != null) {
                outStr.append(line);
            }
        } else {
            outStr.append(new String(a, "UTF-8"));
        }
        return outStr.toString();
    }

    /**
     * Compares the first two bytes with GZIP_MAGIC in little-endian order, 0x1f then 0x8b; the
     * array needs at least two bytes.
     */
    private static boolean isCompressed(byte[] compressed) {
        return (compressed[0] == (byte) (GZIPInputStream.GZIP_MAGIC)) && (compressed[1] == (byte) (GZIPInputStream.GZIP_MAGIC >> 8));
    }


    /**
     * Downloads in one file all reference data changed since ModifyDate, stores it, then restarts
     * the activity.
     */
    private void getBaseData(String ModifyDate) {


        FileAsyncHttpResponseHandler handler = new FileAsyncHttpResponseHandler(G.context) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, final File response) {
                // Parsing and saving run through AsyncTask.execute on a background thread, keeping
                // the bulk work off the UI thread.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String param = decompress(response);
                            ObjectMapper mapper = new ObjectMapper();
                            JSONObject jobj = new JSONObject(param);
                            // Every array is fetched before any row is saved, so a missing key
                            // aborts the refresh with nothing written. The local names shadow the
                            // model classes as values, but in type positions and .class literals
                            // they still denote the classes.
                            final JSONArray Areas = jobj.getJSONArray("Areas");
                            final JSONArray Citys = jobj.getJSONArray("Citys");
                            final JSONArray WorkGroups = jobj.getJSONArray("WorkGroups");
                            final JSONArray WorkCategorys = jobj.getJSONArray("WorkCategorys");
                            final JSONArray Orders = jobj.getJSONArray("Orders");

                            final JSONArray CategoryBanner = jobj.getJSONArray("CategoryBanner");
                            final JSONArray SupportCategorys = jobj.getJSONArray("SupportCategorys");
                            final JSONArray NotificationsImage = jobj.getJSONArray("NotificationsImage");
                            final JSONArray OrderReportMode = jobj.getJSONArray("OrderReportMode");
                            final JSONArray CoinPacages = jobj.getJSONArray("CoinPacages");
                            final JSONArray RateMode = jobj.getJSONArray("RateMode");


                            String  date = jobj.getString("serverdate");


                            // Each object is mapped by Jackson into its model and saved one at a
                            // time. A failure midway keeps the rows already saved and skips the
                            // date update and restart.
                            for (int i = 0; i < Areas.length(); i++) {
                                Areas k = mapper.readValue(String.valueOf(Areas.getJSONObject(i)), Areas.class);
                                k.save();
                            }
                            for (int i = 0; i < Citys.length(); i++) {
                                Citys k = mapper.readValue(String.valueOf(Citys.getJSONObject(i)), Citys.class);
                                k.save();
                            }
                            for (int i = 0; i < WorkGroups.length(); i++) {
                                WorkGroups k = mapper.readValue(String.valueOf(WorkGroups.getJSONObject(i)), WorkGroups.class);
                                k.save();
                            }
                            for (int i = 0; i < WorkCategorys.length(); i++) {
                                WorkCategorys k = mapper.readValue(String.valueOf(WorkCategorys.getJSONObject(i)), WorkCategorys.class);
                                k.save();
                            }
                            for (int i = 0; i < Orders.length(); i++) {
                                Orders k = mapper.readValue(String.valueOf(Orders.getJSONObject(i)), Orders.class);
                                k.save();
                            }
                            for (int i = 0; i < CategoryBanner.length(); i++) {
                                CategoryBanners k = mapper.readValue(String.valueOf(CategoryBanner.getJSONObject(i)), CategoryBanners.class);
                                k.save();
                            }
                            for (int i = 0; i < SupportCategorys.length(); i++) {
                                SupportCategorys k = mapper.readValue(String.valueOf(SupportCategorys.getJSONObject(i)), SupportCategorys.class);
                                k.save();
                            }
                            for (int i = 0; i < OrderReportMode.length(); i++) {
                                ReportModes k = mapper.readValue(String.valueOf(OrderReportMode.getJSONObject(i)), ReportModes.class);
                                k.save();
                            }

                            for (int i = 0; i < CoinPacages.length(); i++) {
                                CoinPacages k = mapper.readValue(String.valueOf(CoinPacages.getJSONObject(i)), CoinPacages.class);
                                k.save();
                            }

                            for (int i = 0; i < RateMode.length(); i++) {
                                RateModes k = mapper.readValue(String.valueOf(RateMode.getJSONObject(i)), RateModes.class);
                                k.save();
                            }
                            for (int i = 0; i < NotificationsImage.length(); i++) {
                                NotificationsImage k = mapper.readValue(String.valueOf(NotificationsImage.getJSONObject(i)), NotificationsImage.class);
                                k.save();
                            }

                            // Stored only after every group is saved, so the next refresh sends
                            // this server date as ModifyDate.
                            G.saveData("AllDataModifyDate", date);
                            MainActivity.this.startActivity(new Intent(MainActivity.this, MainActivity.class));
                            MainActivity.this.finish();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Log.e("message", ex + "");
                        }

                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File errorResponse) {
                // Failure stops both spinners and shows a warning; the stored date is left as it
                // was.
                swiper.setRefreshing(false);
                Search_swiper.setRefreshing(false);
                CustomToast.Warning("اختلال در سرور", 1);
            }

            @Override
            public void onProgress(long totalSize, long currentSize) {
            }
        };
        RequestParams parm = new RequestParams();
        // ModifyDate is the value the caller read under AllDataModifyDate.
        parm.put("ModifyDate", ModifyDate);

        G.get(G.WebServiceUrl + "GetAllNeedDataInOneFile", parm, handler);
    }

}
