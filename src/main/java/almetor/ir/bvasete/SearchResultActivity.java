/*
 * Shows the search results held in the shared G.SearchItems list under a banner header, with a
 * warning icon when the list is empty, and wires the top and bottom navigation buttons to other
 * screens. The category button opens a chooser dialog that leads to one of two CategoryDialog
 * variants. State is shared with the rest of the app through static fields on G: the current
 * activity, the open dialog and the spinner dialog, plus one-shot flags that this screen reads and
 * then clears. Item taps arrive through onOrderItemClick, which either shows a text dialog or
 * opens AddNerkhActivity.
 */
package almetor.ir.bvasete;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.Orders;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.controlers.CategoryDialog;
import almetor.ir.bvasete.custom.controlers.CustomDialogCreator;
import almetor.ir.bvasete.custom.controlers.CustomListAdabterForOrdersSearch;
import almetor.ir.bvasete.custom.controlers.CustomTextDialogCreator;
import almetor.ir.bvasete.custom.controlers.MyBannerCustom;

import com.google.android.gms.analytics.HitBuilders;
import com.rey.material.widget.LinearLayout;

import java.util.List;

public class SearchResultActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        // Dialogs built later from G.ThisActivity, such as the category chooser, attach to this
        // screen again once it returns to the foreground.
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
        // The shared spinner dialog is dismissed before pausing so it does not stay tied to a
        // window that is leaving the screen.
        if(G.SpinerDialog != null){
            G.SpinerDialog.dismiss();
        }
        super.onPause();
    }

    CustomListAdabterForOrdersSearch HomeAdapter;
    /**
     * Holds the same list object as G.SearchItems, since only the reference is assigned, so
     * onOrderItemClick reads the shared list directly.
     */
    public List<Orders> HomeCustomListViewValuesArr;
    ListView list;
    /**
     * Starts at 2 in onCreate and is then overwritten on every scroll event with the first visible
     * position.
     */
    int mLastFirstVisibleItem;
    boolean animationstart;

    int HomePage = 1;
    boolean flag_loading;
    int OrderSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        animationstart = false;
        super.onCreate(savedInstanceState);

        // This replaces the default handler for all threads in the process, not only for this
        // screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        setContentView(R.layout.activity_search_result);
        G.ThisActivity = SearchResultActivity.this;
        // favorites list uses its own title
        if (G.inFavorit) {
            TextView txt = (TextView) findViewById(R.id.title);
            txt.setText("نشان شده ها");
            // The flag is one-shot: clearing it means the next opening of this screen keeps the
            // layout's default title.
            G.inFavorit = false;
        }

        // Sends one analytics screen view for each creation of this activity.
        G.mTracker.setScreenName("صفحه نتایج جست و جو");
        G.mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Any exception while wiring the support icon is swallowed, so the rest of the screen
        // still loads.
        try {
            ImageView poshtibani = (ImageView) findViewById(R.id.poshtibani);
            poshtibani.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CustomDialogCreator.CustomSupportDialogCreator(SearchResultActivity.this);


                }
            });
        } catch (Exception ex) {
        }
        ImageView warning = (ImageView) findViewById(R.id.not_found);

        // add new order
        LinearLayout create_order_leyout = (LinearLayout) findViewById(R.id.add_order_leyout);
        create_order_leyout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SearchResultActivity.this,
                        AddOrderActivity.class);
                startActivity(intent);
                // Finishing here means Back from the new screen does not return to these results.
                finish();

            }
        });

        // close page ---------------------------------------------------
        ((ImageView) findViewById(R.id.navBtn)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        list = (ListView) findViewById(R.id.list);

        // A list that is empty but not null produces a screen with only the banner header and the
        // warning icon.
        HomeCustomListViewValuesArr = G.SearchItems;
        HomeAdapter = new CustomListAdabterForOrdersSearch(
                this, HomeCustomListViewValuesArr, getResources());

        final MyBannerCustom bann = new MyBannerCustom(SearchResultActivity.this);
        bann.Searchfilldate(SearchResultActivity.this, -1L, -1L);

        // The header is added before setAdapter, which older Android versions require for ListView
        // headers.
        list.addHeaderView(bann);
        list.setAdapter(HomeAdapter);

        // The warning only ever changes from its layout state to visible; it is never hidden here.
        if (HomeCustomListViewValuesArr.size() == 0)
            warning.setVisibility(View.VISIBLE);

// --------------------bottom key------------------------------------

        // home
        LinearLayout home_btn = (LinearLayout) findViewById(R.id.home_btn);
        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Find
        LinearLayout find_btn = (LinearLayout) findViewById(R.id.find_btn);
        find_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchResultActivity.this, SearchActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Category
        LinearLayout cat_btn = (LinearLayout) findViewById(R.id.cat_btn);
        // One-shot flag: the highlight is cleared once and the flag reset, so later screens keep
        // their default background.
        if (G.nocolor) {
            cat_btn.setBackgroundColor(Color.TRANSPARENT);
            G.nocolor = false;
        }
        cat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // G.ThisActivity is this activity here because onCreate and onResume both set it
                // before any click can happen.
                final Dialog Lastdialog = new Dialog(G.ThisActivity,
                        R.style.NoTitleDialog);

                {
                    // The window feature must be requested before setContentView, or Dialog
                    // throws.
                    Lastdialog.requestWindowFeature(1);
                    Lastdialog.setContentView(R.layout.popup_forms_last_of_get_category);
                }

                {
                    final com.rey.material.widget.ImageView get_kala = (com.rey.material.widget.ImageView) Lastdialog.findViewById(R.id.get_kala);
                    final com.rey.material.widget.ImageView get_khadamat = (com.rey.material.widget.ImageView) Lastdialog.findViewById(R.id.get_khadamat);
                    final com.rey.material.widget.ImageView get_tabligh = (com.rey.material.widget.ImageView) Lastdialog.findViewById(R.id.get_tabligh);

                    get_kala.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // The flag is set before the CategoryDialog is built, and G.postedView
                            // records the tapped view. The two handlers differ only in the boolean
                            // passed to createContent and in the title saved and shown.
                            G.LoadCategorySearch = true;

                            Dialog dialog = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
                            G.postedView = v;

                            CategoryDialog cat = new CategoryDialog(G.ThisActivity);

                            cat.createContent(dialog, true);
                            // The title is stored under the key pupup_title before the dialog is
                            // shown.
                            G.saveData("pupup_title", "کالا");
                            CustomDialogCreator.ShowCustomDialog(G.ThisActivity,
                                    cat, "کالا", "#ffffff", true, dialog);

                        }});


                    get_khadamat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            G.LoadCategorySearch = true;

                            Dialog dialog = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
                            G.postedView = v;

                            CategoryDialog cat = new CategoryDialog(G.ThisActivity);

                            cat.createContent(dialog, false);
                            G.saveData("pupup_title", "خدمات");

                            CustomDialogCreator.ShowCustomDialog(G.ThisActivity, cat, "خدمات",
                                    "#ffffff", true, dialog);

                        }
                    });

                    get_tabligh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                        }
                    });

                    TextView txt_title = (TextView) Lastdialog.findViewById(R.id.txt_title);
                    txt_title.setText("مشتریان شما کسانی هستند که");
                    get_kala.setImageResource(R.drawable.kalacat_2);
                    get_khadamat.setImageResource(R.drawable.khadamat_2);
                    // Only the first two options stay visible, so the chooser offers just the two
                    // category kinds.
                    get_tabligh.setVisibility(View.GONE);
                    Lastdialog.show();

                    // Keeping the open chooser in G.dialog lets the forme button dismiss it before
                    // navigating. The OK handler clears the field so a dismissed dialog is not
                    // dismissed twice.
                    G.dialog = Lastdialog;
                    // close dialog
                    ((TextView) Lastdialog.findViewById(R.id.dialog_ok_conferm)).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Lastdialog.dismiss();
                            G.dialog = null;
                        }
                    });
                }

            }
        });
        // Forme
        LinearLayout forme_btn = (LinearLayout) findViewById(R.id.forme_btn);
        forme_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the profile before MyJobsActivity starts.
                MyProfile.getProfile();

                if (G.dialog != null) {
                    G.dialog.dismiss();
                }
                Intent intent = new Intent(SearchResultActivity.this, MyJobsActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // -----------------------------------------------
        mLastFirstVisibleItem = 2;
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // only the last first-visible position is tracked
                mLastFirstVisibleItem = firstVisibleItem;

            }
        });

    }

    /**
     * mPosition indexes the data list directly, so the caller must pass an index that does not
     * count the banner header.
     */
    public void onOrderItemClick(int mPosition) {
        Orders tempValues = HomeCustomListViewValuesArr.get(mPosition);

        // Only a LastState longer than 10 characters shows it in a text dialog. For example, a
        // 4-character state or a null state opens AddNerkhActivity instead.
        if (tempValues.LastState != null && tempValues.LastState.length() > 10) {
            CustomTextDialogCreator.ShowCustomDialog(SearchResultActivity.this,
                    tempValues.LastState, "آگهی انجام شد", "چه خوب !", "#ffffff",
                    false, new Dialog(SearchResultActivity.this, R.style.NoTitleDialog));
        } else {
            Intent mIntent = new Intent(SearchResultActivity.this, AddNerkhActivity.class);
            startActivity(mIntent);
            // The chosen order's id is passed through the static G.OrderItemId rather than through
            // the intent.
            G.OrderItemId = tempValues.id;
        }
    }
}
