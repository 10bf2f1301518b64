/*
 * Lists the price offers the user has submitted, loaded from MyResponce.GetMyResponce into a
 * custom adapter framed by blank header and footer rows. Each time the screen is created it saves
 * the current count of open responses under "ReadResponceCount". Bottom buttons lead to add-order,
 * search, a kala/khadamat category chooser and the jobs screen, and most of them finish this
 * activity. Two public methods act on an item by its index in CustomListViewValuesArr: one opens
 * AddNerkhActivity for it, the other deletes it. An empty list shows a placeholder image and a
 * showcase help overlay.
 */
package almetor.ir.bvasete;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextPaint;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.MyResponce;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.controlers.CategoryDialog;
import almetor.ir.bvasete.custom.controlers.CustomDialogCreator;
import almetor.ir.bvasete.custom.controlers.CustomListAdabterForMyResponce;
import almetor.ir.bvasete.custom.controlers.MyBlank;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.android.gms.analytics.HitBuilders;
import com.rey.material.widget.LinearLayout;

import java.util.ArrayList;

public class MyResponceActivity extends AppCompatActivity {

    ListView list;
    /**
     * The first-visible index from the previous scroll callback; ListView positions count the
     * blank header as 0.
     */
    int mLastFirstVisibleItem;
    CustomListAdabterForMyResponce Adapter;
    /**
     * The backing list shared with the adapter; the item methods below index into it directly.
     */
    public ArrayList<MyResponce> CustomListViewValuesArr = new ArrayList<>();
    boolean animationstart = false;

    @Override
    protected void onResume() {
        G.ThisActivity = this;

        super.onResume();
    }

    @Override
    protected void onPause() {
        // The shared spinner dialog is dismissed so it does not outlive this window.
        if (G.SpinerDialog != null)
            G.SpinerDialog.dismiss();
        super.onPause();
        // Passing 0, 0 suppresses the transition animation around this screen.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        overridePendingTransition(0, 0);
        System.gc();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default uncaught-exception handler each time the screen is
        // created.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(MyResponceActivity.this));
        setContentView(R.layout.my_responce_activity);
        G.ThisActivity = this;
        try {
            ((ImageView) findViewById(R.id.poshtibani)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialogCreator.CustomSupportDialogCreator(MyResponceActivity.this);

                }
            });
        } catch (Exception e) {
        }

        G.mTracker.setScreenName("صفحه قیمت های من");
        G.mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The count is stored as a string, so 4 open responses save "4"; it is refreshed on every
        // visit.
        G.saveData("ReadResponceCount", MyResponce.GetOpenMyResponceCount() + "");

        final com.rey.material.widget.ImageView add_order = (com.rey.material.widget.ImageView) findViewById(R.id.add_order);
        final TextView add_order2 = (TextView) findViewById(R.id.add_order2);
        final LinearLayout addorder = (LinearLayout) findViewById(R.id.addorder);
        // The add-order action opens AddOrderActivity and finishes this screen, and the icon and
        // text below reuse it through callOnClick so all three behave the same way.
        addorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mainIntent = new Intent(MyResponceActivity.this, AddOrderActivity.class);
                startActivity(mainIntent);
                finish();
            }
        });
        add_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addorder.callOnClick();
            }
        });
        add_order2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addorder.callOnClick();
            }
        });

        list = (ListView) findViewById(R.id.list);

        // The cast assumes GetMyResponce returns an ArrayList, and a null result is replaced by an
        // empty list so the adapter and the size check below work.
        CustomListViewValuesArr = (ArrayList<MyResponce>) MyResponce.GetMyResponce();

        if (CustomListViewValuesArr == null)
            CustomListViewValuesArr = new ArrayList<>();
        Resources res = getResources();

        Adapter = new CustomListAdabterForMyResponce(this, CustomListViewValuesArr, res);
        MyBlank blank = new MyBlank(this);
        MyBlank blank_2 = new MyBlank(this);
        // Header and footer are added before setAdapter. The ListView then wraps the adapter in a
        // HeaderViewListAdapter, which OnCloseClickListener unwraps.
        list.addHeaderView(blank);
        list.addFooterView(blank_2);
        list.setAdapter(Adapter);
        //back to main
        LinearLayout home_btn = (LinearLayout) findViewById(R.id.home_btn);
        home_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home only finishes, returning to whatever screen is below.
                finish();
            }
        });
        //go to find
        LinearLayout find_btn = (LinearLayout) findViewById(R.id.find_btn);
        find_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mainIntent = new Intent(MyResponceActivity.this, SearchActivity.class);
                startActivity(mainIntent);
                finish();
            }
        });
        //get  cat
        LinearLayout cat_btn = (LinearLayout) findViewById(R.id.cat_btn);
        cat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The dialog is built on G.ThisActivity, which onCreate has already set to this
                // activity.
                final Dialog Lastdialog = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
                Lastdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Lastdialog.setContentView(R.layout.popup_forms_last_of_get_category);
                final com.rey.material.widget.ImageView get_kala = (com.rey.material.widget.ImageView) Lastdialog.findViewById(R.id.get_kala);
                final com.rey.material.widget.ImageView get_khadamat = (com.rey.material.widget.ImageView) Lastdialog.findViewById(R.id.get_khadamat);
                final com.rey.material.widget.ImageView get_tabligh = (com.rey.material.widget.ImageView) Lastdialog.findViewById(R.id.get_tabligh);

                get_kala.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shared flags G.LoadCategorySearch and G.postedView are set before
                        // CategoryDialog is built. createContent receives true here and false for
                        // khadamat.
                        G.LoadCategorySearch = true;
                        final Dialog dialog = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
                        G.postedView = v;

                        CategoryDialog categoryDialog = new CategoryDialog(G.ThisActivity);
                        categoryDialog.createContent(dialog, true);
                        CustomDialogCreator.ShowCustomDialog(G.ThisActivity, categoryDialog, "دسته بندی ها", "#ffffff", true, dialog);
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
                        CustomDialogCreator.ShowCustomDialog(G.ThisActivity, categoryDialog, "دسته بندی ها", "#ffffff", true, dialog);
                    }
                });
                // get_tabligh has no action and is hidden below, so only two choices appear.
                get_tabligh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });


                TextView textView = (TextView) Lastdialog.findViewById(R.id.txt_title);
                textView.setText("مشتریان شما کسانی هستند که");
                get_kala.setImageResource(R.drawable.kalacat_2);
                get_khadamat.setImageResource(R.drawable.khadamat_2);

                get_tabligh.setVisibility(View.GONE);

                Lastdialog.show();
                // G.dialog holds the open chooser so forme_btn can dismiss it; the confirm button
                // clears it again.
                G.dialog = Lastdialog;
                TextView dialog_ok = (TextView) Lastdialog.findViewById(R.id.dialog_ok_conferm);
                dialog_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Lastdialog.dismiss();
                        G.dialog = null;
                    }
                });

            }
        });
        //get form
        LinearLayout forme_btn = (LinearLayout) findViewById(R.id.forme_btn);
        forme_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyProfile.getProfile();
                // Any chooser still open is dismissed before leaving for the jobs screen.
                if (G.dialog != null)
                    G.dialog.dismiss();

                Intent mainIntent = new Intent(MyResponceActivity.this, MyJobsActivity.class);
                startActivity(mainIntent);
                finish();
            }
        });

        // Starts at 2 so the first scroll callback has something to compare with.
        mLastFirstVisibleItem = 2;
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mInitialScroll = 0;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (mLastFirstVisibleItem < firstVisibleItem) {
                    if (!(animationstart)) {
                    }

                }
                if (mLastFirstVisibleItem > firstVisibleItem) {
                    if (!(animationstart)) {
                    }

                }

                // Stores the current first-visible index so the next callback compares against it.
                mLastFirstVisibleItem = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });

        //title 1

        TextPaint titlepaint = new TextPaint();
        // TextPaint sizes are in pixels: 80 for the title, 30 for the body.
        titlepaint.setTextSize(80);
        Typeface font = Typeface.create(Typeface.createFromAsset(G.context.getAssets(), "fonts/IRANSansWeb.ttf"), Typeface.NORMAL);
        titlepaint.setTypeface(font);


        //title 2
        TextPaint contentPaint = new TextPaint();
        contentPaint.setTextSize(30);
        // The same asset font is loaded a second time, here in bold for the body text.
        Typeface fontbold = Typeface.create(Typeface.createFromAsset(G.context.getAssets(), "fonts/IRANSansWeb.ttf"), Typeface.BOLD);
        contentPaint.setTypeface(fontbold);

        ImageView not_found = (ImageView) findViewById(R.id.not_found);
        // A non-empty list hides the placeholder; an empty one shows it and builds the help
        // overlay.
        if (CustomListViewValuesArr.size() > 0)
            not_found.setVisibility(View.GONE);
        else {
            //show help
            new ShowcaseView.Builder(this)

                    .setContentTitle("به هیچ اگهی قیمت ندادی !!!")
                    .setContentText("اگه فکر میکنی میتونی آگهی رو انجام بدی برو و بهش قیمت بده")

                    .setContentTitlePaint(titlepaint)
                    .setContentTextPaint(contentPaint)
                    .hideOnTouchOutside()
                    .replaceEndButton(newButton())
                    .setStyle(R.style.CustomShowcaseCustomdark)
                    .build();
            not_found.setVisibility(View.VISIBLE);
        }


        ((ImageView) findViewById(R.id.nav_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar button just finishes the screen.
                finish();
            }
        });
        MyProfile.getProfile();

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    /**
     * An empty string returns -1; otherwise Long.parseLong applies, so "12" gives 12 and
     * non-numeric text throws NumberFormatException.
     */
    public static long stringToLong(String string) {

        int len = string.length();

        if (len < 1) {
            return -1;
        }

        return Long.parseLong(string);
    }

    public void onResponceItemClick(int position) {
        // The position indexes CustomListViewValuesArr, not ListView rows with the header.
        // G.OrderItemId passes the order to AddNerkhActivity, and this screen stays open.
        G.OrderItemId = CustomListViewValuesArr.get(position).OrderId;
        Intent mainIntent = new Intent(this, AddNerkhActivity.class);
        startActivity(mainIntent);
    }


    public void OnCloseClickListener(int position) {
        // The item is taken from the list, removed, and its stored record deleted, and then the
        // wrapped adapter is refreshed. The HeaderViewListAdapter cast holds because a header and
        // a footer were added.
        MyResponce responce = CustomListViewValuesArr.get(position);
        CustomListViewValuesArr.remove(position);
        responce.delete();
        CustomListAdabterForMyResponce adapter = (CustomListAdabterForMyResponce) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        adapter.notifyDataSetChanged();

    }

    // hidden end button for the showcase view
    private Button newButton() {
        // GONE means the showcase end button takes no space, so the overlay closes through
        // hideOnTouchOutside.
        final Button button = new Button(this);
        button.setVisibility(View.GONE);
        return button;
    }

}
