/*
 * Shows the orders returned by Orders.GetMyJobAndAreaOrder for the current profile, and links this
 * screen to the map, add-order, search, category-picker, profile and home screens. onCreate binds
 * the views and click handlers once. onResume calls loadData on every return to the foreground, so
 * the list is rebuilt after any activity started from here closes. The gotomap flag carries a map
 * request across the permission prompt: it is set when location permission is missing, then
 * checked and cleared in the next onResume. A scroll listener slides the floating button out and
 * back, and animationstart keeps a new slide from starting while one is running.
 */
package almetor.ir.bvasete;

import android.Manifest;
import android.animation.Animator;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.Orders;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.custom.CustomToast;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.controlers.CategoryDialog;
import almetor.ir.bvasete.custom.controlers.CustomDialogCreator;
import almetor.ir.bvasete.custom.controlers.CustomListAdabterForOrdersMyJobs;
import almetor.ir.bvasete.custom.controlers.CustomTextDialogCreator;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.gms.analytics.HitBuilders;
import com.melnykov.fab.FloatingActionButton;
import com.rey.material.widget.LinearLayout;

import java.util.List;

public class MyJobsActivity extends AppCompatActivity
{
    /**
     * Backs the adapter and is replaced by each loadData call; onOrderItemClick indexes into it by
     * position, so adapter positions must refer to this same list.
     */
    public List<Orders> HomeCustomListViewValuesArr;
    CustomListAdabterForOrdersMyJobs HomeAdapter;
    boolean IsReload = false;
    ListView list;
    ImageView map_key;
    /**
     * First visible list index seen by the previous onScroll call; comparing it with the current
     * index gives the scroll direction.
     */
    int mLastFirstVisibleItem;
    /**
     * True from the start to the end or cancel of a fab slide; while it is set, onScroll starts no
     * new slide.
     */
    boolean animationstart = false;
    /**
     * Set when the map was requested without location permission, so the next onResume can open
     * the map once permission exists.
     */
    boolean gotomap = false;

    @Override
    protected void onResume()
    {

        // The flag is cleared before the permission check, so the retry happens once; if
        // permission is still missing, the map request is dropped.
        if (gotomap)
        {
            gotomap = false;
            // Either fine or coarse location is enough to open the map, the same test as the map
            // button uses.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            {
                startActivity(new Intent(MyJobsActivity.this, MapFindActivity.class));
            }
        }




        // Runs on every resume, including the first one after onCreate, which must already have
        // bound the list field that loadData uses.
        loadData();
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
    protected void onPause()
    {
        // Any spinner held in G.SpinerDialog is dismissed before the activity leaves the
        // foreground.
        if (G.SpinerDialog != null)
            G.SpinerDialog.dismiss();
        super.onPause();
    }

    public void loadData()
    {

        // Builds a fresh adapter each call rather than updating the old one, so the list always
        // reflects the profile returned at this moment.
        HomeCustomListViewValuesArr = Orders.GetMyJobAndAreaOrder(MyProfile.getProfile());

        Resources res = getResources();
        HomeAdapter = new CustomListAdabterForOrdersMyJobs(this, HomeCustomListViewValuesArr, res);
        list.setAdapter(HomeAdapter);

        // An empty result shows the notfoundany drawable behind the list; one or more orders
        // switches the background to point.
        if (HomeCustomListViewValuesArr.size() == 0)
        {
            list.setBackgroundResource(R.drawable.notfoundany);
        }
        else
            list.setBackgroundResource(R.drawable.point);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Installed before the layout is inflated, so failures during the rest of setup also go to
        // ExceptionHandler; it becomes the default handler for every thread in the process.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        setContentView(R.layout.activity_myjob);
        list = (ListView) findViewById(R.id.list);
        // Set early because the category dialogs below are created with G.ThisActivity as their
        // context.
        G.ThisActivity = this;


        findViewById(R.id.menu_map_key).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (ActivityCompat.checkSelfPermission(MyJobsActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(MyJobsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                {

                    Intent intent = new Intent(MyJobsActivity.this, MapFindActivity.class);
                    startActivity(intent);

                }
                else
                {
                    // onResume reads this flag when the activity comes back after the system
                    // prompt and then opens the map if permission was granted.
                    gotomap = true;
                    CustomToast.Warning("لطفا مجوز لازم جهت دسترسی به مختصات جغرافیایی را تایید نمایید", 1);
                    // The request waits 2000 ms so the warning toast shows first; it asks for fine
                    // location only, under request code 23, and its outcome is read through
                    // gotomap in onResume.
                    new Handler().postDelayed(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            ActivityCompat.requestPermissions(MyJobsActivity.this, new String[]{
                                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                            }, 23);
                        }
                    }, 2000);
                }


            }
        });


        // Records a screen view under this screen name once per onCreate, not per resume.
        G.mTracker.setScreenName("صفحه مشتریان من");
        G.mTracker.send(new HitBuilders.ScreenViewBuilder().build());


        map_key = (ImageView) findViewById(R.id.map_key);


        final LinearLayout addorder = (LinearLayout) findViewById(R.id.addorder);

        addorder.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MyJobsActivity.this, AddOrderActivity.class);
                startActivity(intent);
                // The add-order screen replaces this one, so Back from it does not return here.
                finish();

            }
        });
        ImageView navBtn = (ImageView) findViewById(R.id.navBtn);

        navBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Goes through onBackPressed so the navigation button gets the same MainActivity
                // fallback.
                onBackPressed();
            }
        });


        final MyProfile profile = MyProfile.getProfile();


        // Errors while binding the support button are caught and ignored, so a missing view here
        // does not stop the rest of onCreate.
        try
        {
            ImageView poshtibani = (ImageView) findViewById(R.id.poshtibani);

            poshtibani.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    CustomDialogCreator.CustomSupportDialogCreator(MyJobsActivity.this);
                }
            });
        } catch (Exception c)
        {

        }


        // All three work categories negative counts as no category chosen; when connected, the
        // area and city screen opens over this one. Example: -1, -1, -1 while online opens it,
        // while -1, 5, -1 does not.
        if (profile.WorkCategory1 < 0 && profile.WorkCategory2 < 0 && profile.WorkCategory3 < 0 && G.isConnected())
        {

            Intent intent = new Intent(this, GetAreaCityActivity.class);
            startActivity(intent);

        }


        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        // Two paints for the showcase: the title at size 80 in the normal face, and the body at 30
        // in bold, both from the same font asset.
        TextPaint p = new TextPaint();
        p.setTextSize(80);
        Typeface tf = Typeface.create(Typeface.createFromAsset(G.context.getAssets(), "fonts/IRANSansWeb.ttf"), Typeface.NORMAL);
        p.setTypeface(tf);


        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(30);
        Typeface tfContent = Typeface.create(Typeface.createFromAsset(G.context.getAssets(), "fonts/IRANSansWeb.ttf"), Typeface.BOLD);
        textPaint.setTypeface(tfContent);

        // Same no-category test as above but without the connectivity condition, so the tutorial
        // can show offline too.
        if (profile.WorkCategory1 < 0 && profile.WorkCategory2 < 0 && profile.WorkCategory3 < 0)
        {

            // singleShot with G.DBVersion*2 as its id limits the tutorial to one showing per id,
            // and the end button is swapped for a hidden one, so touching outside is the way to
            // close it.
            new ShowcaseView.Builder(this)
                    .setTarget(new ViewTarget(fab))
                    .setContentTitle("چه کار هایی رو کجا می تونی انجام بدی !؟")
                    .setContentText("شهر و شغلت رو وارد کن تا بی واسطه بهت مشتری مخصوص خودتو بده..")
                    .setContentTitlePaint(p)
                    .setContentTextPaint(textPaint)
                    .hideOnTouchOutside()
                    .singleShot(G.DBVersion*2)
                    .replaceEndButton(newButton())
                    .setShowcaseEventListener(new OnShowcaseEventListener()
                    {
                        @Override
                        public void onShowcaseViewHide(ShowcaseView showcaseView)
                        {

                        }

                        @Override
                        public void onShowcaseViewDidHide(ShowcaseView showcaseView)
                        {

                        }

                        @Override
                        public void onShowcaseViewShow(ShowcaseView showcaseView)
                        {

                        }

                        @Override
                        public void onShowcaseViewTouchBlocked(MotionEvent motionEvent)
                        {

                        }
                    })

                    .setStyle(R.style.CustomShowcaseCustomdark)
                    .build();






        }
        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                G.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("MyJob")
                        .setAction("تنظیمات مشتریان من")
                        .build());
                // The profile screen is started without finishing this one, so onResume reloads
                // the list with any category changes on return.
                IsReload = true;
                Intent intent = new Intent(MyJobsActivity.this, ProfileAvtivity.class);
                startActivity(intent);

            }
        });



        LinearLayout homebtn = (LinearLayout) findViewById(R.id.home_btn);

        homebtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closes this screen and returns to whatever is below it in the back stack.
                finish();
            }
        });

        LinearLayout btn = (LinearLayout) findViewById(R.id.find_btn);
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(MyJobsActivity.this, SearchActivity.class);
                startActivity(intent);
                // The search screen replaces this one, as add-order does.
                finish();

            }
        });

        LinearLayout cat_btn = (LinearLayout) findViewById(R.id.cat_btn);
        cat_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // The picker is stored in G.dialog after it is shown, so forme_btn can close it
                // from outside this listener.
                final Dialog Lastdialog = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
                Lastdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Lastdialog.setContentView(R.layout.popup_forms_last_of_get_category);
                final com.rey.material.widget.ImageView kalaImage = (com.rey.material.widget.ImageView) Lastdialog.findViewById(R.id.get_kala);
                final com.rey.material.widget.ImageView khadamatImage = (com.rey.material.widget.ImageView) Lastdialog.findViewById(R.id.get_khadamat);
                final com.rey.material.widget.ImageView tablighImage = (com.rey.material.widget.ImageView) Lastdialog.findViewById(R.id.get_tabligh);

                kalaImage.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        // The search flag and the tapped view are stored before CategoryDialog
                        // builds its content; the goods and services branches differ only in the
                        // boolean given to createContent and in the title.
                        G.LoadCategorySearch = true;
                        Dialog creator = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
                        G.postedView = v;

                        CategoryDialog cat = new CategoryDialog(G.ThisActivity);

                        cat.createContent(creator, true);
                        // The title is saved under the pupup_title key before the dialog is shown.
                        G.saveData("pupup_title", "کالا");

                        CustomDialogCreator.ShowCustomDialog(G.ThisActivity, cat, "کالا", "#ffffff", true, creator);

                    }
                });

                khadamatImage.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        G.LoadCategorySearch = true;
                        Dialog creator = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
                        G.postedView = v;

                        CategoryDialog cat = new CategoryDialog(G.ThisActivity);

                        cat.createContent(creator, false);
                        G.saveData("pupup_title", "خدمات");


                        CustomDialogCreator.ShowCustomDialog(G.ThisActivity, cat, "خدمات", "#ffffff", true, creator);
                    }
                });


                tablighImage.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                    }
                });

                TextView txt_title = (TextView) Lastdialog.findViewById(R.id.txt_title);
                txt_title.setText("مشتریان شما کسانی هستند که");

                kalaImage.setImageResource(R.drawable.kalacat_2);
                khadamatImage.setImageResource(R.drawable.khadamat_2);
                // The third option is hidden, so only the goods and services choices appear.
                tablighImage.setVisibility(View.GONE);

                Lastdialog.show();

                G.dialog = Lastdialog;

                TextView cancel = (TextView) Lastdialog.findViewById(R.id.dialog_ok_conferm);
                cancel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        Lastdialog.dismiss();
                        // Cleared so later checks of G.dialog see no open picker.
                        G.dialog = null;
                    }
                });
            }
        });

        LinearLayout forme_btn = (LinearLayout) findViewById(R.id.forme_btn);
        forme_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile is fetched and its result ignored; then any dialog in G.dialog is
                // dismissed.
                MyProfile.getProfile();

                if (G.dialog != null)
                    G.dialog.dismiss();


            }
        });
        // Starting at 2 means a first onScroll at index 0 or 1 counts as scrolling up and only
        // keeps the fab at translation 0.
        mLastFirstVisibleItem = 2;

        // Slide the fab out when scrolling down the list and back in when scrolling up
        list.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // A larger first index means scrolling down; the fab moves down by its height plus
                // its bottom margin, so it leaves the screen fully. Example: height 56 and margin
                // 16 give a translation of 72.
                if (mLastFirstVisibleItem < firstVisibleItem)
                {

                    // A slide skipped because one is running is not queued; it can only happen on
                    // a later callback that still shows movement in that direction.
                    if (!animationstart)
                        fab.animate().translationY(fab.getHeight() + ((ViewGroup.MarginLayoutParams) fab.getLayoutParams()).bottomMargin).setListener(new Animator.AnimatorListener()
                        {
                            @Override
                            public void onAnimationStart(Animator animator)
                            {
                                animationstart = true;
                            }

                            @Override
                            public void onAnimationEnd(Animator animator)
                            {
                                animationstart = false;

                            }

                            @Override
                            public void onAnimationCancel(Animator animator)
                            {
                                animationstart = false;
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator)
                            {
                                animationstart = true;
                            }
                        });

                }
                // A smaller first index means scrolling up, so the fab returns to its resting
                // translation of 0.
                if (mLastFirstVisibleItem > firstVisibleItem)
                {

                    if (!animationstart)
                    {
                        fab.animate().translationY(0f).setListener(new Animator.AnimatorListener()
                        {
                            @Override
                            public void onAnimationStart(Animator animator)
                            {
                                animationstart = true;
                            }

                            @Override
                            public void onAnimationEnd(Animator animator)
                            {
                                animationstart = false;

                            }

                            @Override
                            public void onAnimationCancel(Animator animator)
                            {
                                animationstart = false;
                            }

                            @Override
                            public void onAnimationRepeat(Animator animator)
                            {
                                animationstart = true;
                            }
                        });

                    }

                }

                // Updated on every callback, including ones where no slide started, so each
                // comparison is with the immediately previous position.
                mLastFirstVisibleItem = firstVisibleItem;

            }
        });
    }

    /**
     * Gives the showcase a hidden end button in place of its default one.
     */
    private Button newButton()
    {
        Button button = new Button(this);
        button.setVisibility(View.GONE);
        return button;
    }

    @Override
    public void onBackPressed()
    {
        // When the main screen is already open, Back behaves normally; otherwise it starts
        // MainActivity and finishes this one, so leaving here always lands on the main screen.
        if (G.MainIsOpen)
            super.onBackPressed();
        else
        {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    public void onOrderItemClick(int Position)
    {
        // Position must be a valid index into the current list; get throws for any other value.
        Orders tempValues = HomeCustomListViewValuesArr.get(Position);



        // A LastState longer than 10 characters means the order is done, and its text is shown in
        // a dialog; null or up to 10 characters opens AddNerkhActivity. Example: an empty string
        // opens the screen, while 11 characters show the dialog.
        if (tempValues.LastState != null && tempValues.LastState.length() > 10)
        {
            CustomTextDialogCreator.ShowCustomDialog(MyJobsActivity.this, tempValues.LastState, "آگهی انجام شد", "چه خوب !", "#ffffff", false, new Dialog(MyJobsActivity.this, R.style.NoTitleDialog));
        }
        else
        {
            Intent intent = new Intent(this, AddNerkhActivity.class);
            startActivity(intent);
            // The order id is placed in G.OrderItemId for the opened screen to read.
            G.OrderItemId = tempValues.id;
        }

    }
}
