/*
 * Runs order search: the user picks a city, a category, free text and an image-only flag, and the
 * matching orders appear in a list topped by a banner. A single search listener gathers those
 * inputs. It turns the city and category names into ids and calls Orders.NewfindOrder. It stores
 * the results both in G.SearchItems and in this activity's list field, then rebuilds the adapter
 * and the header. Several paths reuse that listener by calling find_key.callOnClick(): the
 * keyboard Done action, the cancel-filter button and a delayed "similar items" run. Speech
 * recognition only appends text to the search field. State shared through G (ThisActivity, dialog,
 * SpinerDialog, Moshabeh, OrderItemId) links this screen to other screens.
 */
package almetor.ir.bvasete;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import almetor.ir.bvasete.DB.Citys;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.Orders;
import almetor.ir.bvasete.DB.WorkCategorys;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.custom.CustomToast;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.controlers.CategoryDialog;
import almetor.ir.bvasete.custom.controlers.CustomDialogCreator;
import almetor.ir.bvasete.custom.controlers.CustomListAdabterForOrdersNewSearch;
import almetor.ir.bvasete.custom.controlers.CustomTextDialogCreator;
import almetor.ir.bvasete.custom.controlers.MyBannerCustom;
import almetor.ir.bvasete.searchable_spinner.SearchableSpinner;

import com.google.android.gms.analytics.HitBuilders;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {
    ListView list;
    View Header;
    /**
     * Holds the first visible row index from the previous onScroll callback; it is compared with
     * the new index to tell scroll direction and is seeded with 2 in onCreate.
     */
    int mLastFirstVisibleItem;
    boolean animationstart = false;
    /**
     * Request code for the speech recognizer; onActivityResult only acts on results carrying this
     * value.
     */
    private final int SPEECH_RECOGNITION_CODE_content = 1;
    EditText edt_search_title;

    @Override
    protected void onResume() {
        // Re-registers this screen as G.ThisActivity on every resume, so the category dialogs
        // built from G.ThisActivity attach here after returning from another screen.
        G.ThisActivity = this;
        super.onResume();
    }

    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onPause() {
        // The spinner dialog is kept in shared G state, so it is dismissed here to keep it from
        // lingering over a paused screen.
        if (G.SpinerDialog != null)
            G.SpinerDialog.dismiss();
        super.onPause();
    }

    /**
     * Creates a button that starts as GONE, so it takes no layout space until made visible.
     */
    private Button newButton() {
        Button btn = new Button(this);
        btn.setVisibility(View.GONE);
        return btn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs ExceptionHandler as the process-wide default handler for uncaught exceptions;
        // each creation of this activity replaces the previous one.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.activity_search);
        G.ThisActivity = this;
        // Any exception while wiring the support icon is swallowed, so the rest of onCreate still
        // runs.
        try {
            ImageView poshtibani = (ImageView) findViewById(R.id.poshtibani);
            poshtibani.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialogCreator.CustomSupportDialogCreator(SearchActivity.this);
                }
            });
        } catch (Exception ex) {
        }

        edt_search_title = (EditText) findViewById(R.id.edt_search_title);
        G.mTracker.setScreenName("صفحه جست و جو");
        G.mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        ((LinearLayout) findViewById(R.id.add_order_leyout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                G.mTracker.send(new HitBuilders.EventBuilder().setCategory("SearchActivity").setAction("ایجاد آگهی").build());
                Intent intent = new Intent(SearchActivity.this, AddOrderActivity.class);
                startActivity(intent);
                // Finishing here keeps the search screen out of the back stack once the add-order
                // screen opens.
                finish();
            }
        });
        com.rey.material.widget.ImageView mikrofon = (com.rey.material.widget.ImageView) findViewById(R.id.speech);
        mikrofon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                G.mTracker.send(new HitBuilders.EventBuilder().setCategory("SearchActivity").setAction("میکروفن").build());
                // Speech input is offered only when isConnected() reports a usable network;
                // otherwise an informational dialog is shown instead.
                if (isConnected()) {
                    startSpeechToText();
                } else
                    CustomTextDialogCreator.ShowCustomDialog(SearchActivity.this, "برای این سرویس نیاز به اینترنت داریم \n لطفا اتصال اینترنت را بررسی نمایید", "اطلاعیه", "متوجه شدم", "#ffffff", false, new Dialog(SearchActivity.this, R.style.NoTitleDialog));
            }
        });

        // Both adapters are built once and kept final so the cancel-filter handler can re-attach
        // the same lists when it resets the spinners.
        final ArrayAdapter<String> stringCityArrayAdapter = new ArrayAdapter<String>(SearchActivity.this, R.layout.spinner_profile_adapter, Citys.getAllCityName("کل کشور"));
        final ArrayAdapter<String> stringCategorysArrayAdapter = new ArrayAdapter<String>(SearchActivity.this, R.layout.spinner_profile_adapter, WorkCategorys.GetAllActiveCategorysName());

        final SearchableSpinner city_spinner1 = (SearchableSpinner) findViewById(R.id.city_spinner1);
        city_spinner1.setTitle("انتخاب شهر");
        city_spinner1.setBackgroundColor(Color.parseColor("#00000000"));
        final SearchableSpinner job_spinner1 = (SearchableSpinner) findViewById(R.id.job_spinner1);
        job_spinner1.setTitle("انتخاب دسته بندی");
        job_spinner1.setCategorys(true);
        job_spinner1.setBackgroundColor(Color.parseColor("#00000000"));

        // The city and Category fields are still null at this point, so these calls only attach
        // the adapters and force no selection.
        fillSpinneradabter(city_spinner1, stringCityArrayAdapter, this.city);
        fillSpinneradabter(job_spinner1, stringCategorysArrayAdapter, this.Category);

        TextView showfilter = (TextView) findViewById(R.id.showfilter);
        final android.widget.LinearLayout filteritems = (android.widget.LinearLayout) findViewById(R.id.filteritems);
        showfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                G.mTracker.send(new HitBuilders.EventBuilder().setCategory("SearchActivity").setAction("نمایش فیلتر").build());
                filteritems.setVisibility(View.VISIBLE);
            }
        });
        final ImageView not_found = (ImageView) findViewById(R.id.not_found);
        ImageView navBtn = (ImageView) findViewById(R.id.navBtn);
        navBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list = (ListView) findViewById(R.id.list);
        final CheckBox with_image = (CheckBox) findViewById(R.id.with_image);
        // Shared search action: it hides the keyboard, collapses the filter panel, queries orders
        // and replaces the list adapter and banner header; find_key, setfilter, the Done key,
        // cancelfilter and the similar-items timer all end up here.
        final View.OnClickListener searchClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                G.mTracker.send(new HitBuilders.EventBuilder().setCategory("SearchActivity").setAction("انجام جست و جو").build());
                // The keyboard is hidden only when some view has focus, because the window token
                // is taken from that view.
                View focusedView = getCurrentFocus();
                if (focusedView != null) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
                filteritems.setVisibility(View.GONE);
                // The selected spinner texts are saved in fields and mapped back to ids through
                // Citys and WorkCategorys name lookups before querying.
                city = city_spinner1.getSelectedItem().toString();
                Category = job_spinner1.getSelectedItem().toString();
                list = (ListView) findViewById(R.id.list);
                long citysid = Citys.GetCityIdByName(city);
                long CategorysId = WorkCategorys.GetWorkCategorysIdByName(Category);
                String key2 = edt_search_title.getText().toString();
                boolean img = with_image.isChecked();
                // The result list is stored in G.SearchItems and, on the next line, in
                // HomeCustomListViewValuesArr, which onOrderItemClick indexes by position.
                G.SearchItems = Orders.NewfindOrder(CategorysId, citysid, key2, img, 1, 200);

                HomeCustomListViewValuesArr = G.SearchItems;
                final Resources res = SearchActivity.this.getResources();
                HomeAdapter = new CustomListAdabterForOrdersNewSearch(SearchActivity.this, HomeCustomListViewValuesArr, res);
                MyBannerCustom b = new MyBannerCustom(SearchActivity.this);
                b.Searchfilldate(SearchActivity.this, CategorysId, citysid);
                // The previous banner is removed before the new one is added, so repeated searches
                // leave one header rather than a stack of them.
                if (Header != null) {
                    list.removeHeaderView(Header);
                }
                Header = b;
                list.addHeaderView(b);
                list.setAdapter(HomeAdapter);
                list.invalidate();
                ((CustomListAdabterForOrdersNewSearch) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                // With no results the banner is removed and Header is set to null, so the next
                // search skips removal; the not-found image is shown only in this case.
                if (HomeCustomListViewValuesArr.size() == 0) {
                    if (Header != null) {
                        list.removeHeaderView(Header);
                        Header = null;
                    }
                    not_found.setVisibility(View.VISIBLE);

                } else
                    not_found.setVisibility(View.GONE);
            }
        };
        final com.rey.material.widget.ImageView find_key = (com.rey.material.widget.ImageView) findViewById(R.id.find_key);
        edt_search_title.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key runs the same path as the search icon; returning false leaves the
                // editor's default Done handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    find_key.callOnClick();
                }
                return false;
            }
        });
        final com.rey.material.widget.TextView setfilter = (com.rey.material.widget.TextView) findViewById(R.id.setfilter);
        final com.rey.material.widget.TextView cancelfilter = (com.rey.material.widget.TextView) findViewById(R.id.cancelfilter);

        find_key.setOnClickListener(searchClickListener);
        setfilter.setOnClickListener(searchClickListener);
        cancelfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-attaches both adapters without a forced selection and clears the image flag,
                // then runs the search so the list matches the cleared filters.
                fillSpinneradabter(city_spinner1, stringCityArrayAdapter, null);
                fillSpinneradabter(job_spinner1, stringCategorysArrayAdapter, null);
                with_image.setChecked(false);

                find_key.callOnClick();
            }
        });
        LinearLayout home_btn = (LinearLayout) findViewById(R.id.home_btn);
        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout find_btn = (LinearLayout) findViewById(R.id.find_btn);
        find_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        LinearLayout cat_btn = (LinearLayout) findViewById(R.id.cat_btn);
        cat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the category-type chooser on G.ThisActivity; of its three icons, the
                // third is hidden further down.
                final Dialog Lastdialog = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
                Lastdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Lastdialog.setContentView(R.layout.popup_forms_last_of_get_category);
                final com.rey.material.widget.ImageView get_kala = (com.rey.material.widget.ImageView) Lastdialog.findViewById(R.id.get_kala);
                final com.rey.material.widget.ImageView get_khadamat = (com.rey.material.widget.ImageView) Lastdialog.findViewById(R.id.get_khadamat);
                final com.rey.material.widget.ImageView get_tabligh = (com.rey.material.widget.ImageView) Lastdialog.findViewById(R.id.get_tabligh);
                get_kala.setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View v) {
                        // G.LoadCategorySearch and G.postedView are set before the CategoryDialog
                        // is created; the two icons differ only in the boolean passed to
                        // createContent.
                        G.LoadCategorySearch = true;
                        Dialog popupdialog = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
                        G.postedView = v;
                        CategoryDialog c = new CategoryDialog(G.ThisActivity);
                        c.createContent(popupdialog, true);
                        CustomDialogCreator.ShowCustomDialog(G.ThisActivity, c, "دسته بندی ها", "#ffffff", true, popupdialog);
                    }
                });
                get_khadamat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        G.LoadCategorySearch = true;
                        Dialog popupdialog = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
                        G.postedView = v;
                        CategoryDialog c = new CategoryDialog(G.ThisActivity);
                        c.createContent(popupdialog, false);
                        CustomDialogCreator.ShowCustomDialog(G.ThisActivity, c, "دسته بندی ها", "#ffffff", true, popupdialog);
                    }
                });
                get_tabligh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                ((TextView) Lastdialog.findViewById(R.id.txt_title)).setText("مشتریان شما کسانی هستند که");
                get_kala.setImageResource(R.drawable.kalacat_2);
                get_khadamat.setImageResource(R.drawable.khadamat_2);
                get_tabligh.setVisibility(View.GONE);
                Lastdialog.show();
                // The chooser is kept in G.dialog so the forme_btn handler can dismiss it; the
                // confirm button dismisses it and clears the reference.
                G.dialog = Lastdialog;
                TextView notresponse = (TextView) Lastdialog.findViewById(R.id.dialog_ok_conferm);
                notresponse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                // Loads the profile and closes any shared dialog still open before switching to
                // MyJobsActivity and finishing this screen.
                MyProfile.getProfile();
                if (G.dialog != null)
                    G.dialog.dismiss();
                Intent intent = new Intent(SearchActivity.this, MyJobsActivity.class);
                startActivity(intent);
                finish();
            }
        });
        mLastFirstVisibleItem = 2;
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Direction is found by comparing the new first visible index with the stored one,
                // for example 5 then 7 means scrolling down; the stored value is updated on every
                // callback.
                if (mLastFirstVisibleItem < firstVisibleItem) {
                    if (!animationstart) {
                    }

                }
                if (mLastFirstVisibleItem > firstVisibleItem) {
                    if (!animationstart) {
                    }
                }

                mLastFirstVisibleItem = firstVisibleItem;
            }
        });

        // A positive G.Moshabeh is taken as a category id: the category spinner is preselected by
        // its name, a toast is shown, and after 2000 ms the search runs and G.Moshabeh is reset to
        // -1 so later creations skip this step.
        if (G.Moshabeh > 0) {
            fillSpinneradabter(job_spinner1, stringCategorysArrayAdapter, WorkCategorys.GetWorkCategorysNameById(G.Moshabeh));
            CustomToast.Info("در حال جست و جوی موارد مشابه", 1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    find_key.callOnClick();
                    G.Moshabeh = -1;
                }
            }, 2000);
        }
    }

    /**
     * Launches the system recognizer in free-form mode for the fa_IR locale; the recognized text
     * comes back through onActivityResult under SPEECH_RECOGNITION_CODE_content.
     */
    private void startSpeechToText() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getClass().getPackage().getName());
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "لطفا صحبت کنید ...");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa_IR");
        startActivityForResult(intent, SPEECH_RECOGNITION_CODE_content);
    }

    /**
     * Returns true only when an active network exists and reports both available and connected; a
     * null active network, meaning no connection, gives false.
     */
    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable()
                && activeNetworkInfo.isConnected();
    }

    /**
     * Static helper that attaches the adapter and, when a name is given, selects the index
     * adapter.getPosition finds for it by equality.
     */
    public static void fillSpinneradabter(SearchableSpinner sp, ArrayAdapter<String> adapter, String selected) {
        sp.setAdapter(adapter);
        if (selected != null)
            sp.setSelection(adapter.getPosition(selected));
    }

    /**
     * Results of the latest search; it stays null until the search listener first runs.
     */
    public List<Orders> HomeCustomListViewValuesArr;
    CustomListAdabterForOrdersNewSearch HomeAdapter;

    /**
     * When the order's LastState holds more than 10 characters, that text is shown in a dialog;
     * otherwise AddNerkhActivity opens and G.OrderItemId gets the order id. For example, a
     * 4-character LastState opens the activity.
     */
    public void onOrderItemClick(int position) {
        Orders o = HomeCustomListViewValuesArr.get(position);
        if (o.LastState != null && o.LastState.length() > 10) {
            CustomTextDialogCreator.ShowCustomDialog(SearchActivity.this, o.LastState, "آگهی انجام شد", "چه خوب !", "#ffffff", false, new Dialog(SearchActivity.this, R.style.NoTitleDialog));
        } else {
            startActivity(new Intent(SearchActivity.this, AddNerkhActivity.class));
            G.OrderItemId = o.id;
        }
    }

    /**
     * Names last read from the spinners by the search listener; both are null before the first
     * search.
     */
    String city = null, Category = null;

    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only speech results are handled here; the first recognition candidate is appended to the
        // current text with no separator, so "abc" plus "def" becomes "abcdef".
        if (requestCode == SPEECH_RECOGNITION_CODE_content) {
            if (resultCode == RESULT_OK && null != intent) {
                ArrayList<String> result = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String text = result.get(0);
                edt_search_title.setText(edt_search_title.getText().toString() + text);
            }
        }
    }

}
