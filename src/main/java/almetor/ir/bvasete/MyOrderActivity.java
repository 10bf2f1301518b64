/*
 * Shows the user's own ads as a list backed by the locally stored MyOrders records, with a bottom
 * bar that moves to other screens and per-row actions for energy, ending and editing. onCreate
 * loads the records into CustomListViewValuesArr, wraps the list with blank header and footer
 * views and binds a CustomListAdabterForMyOrders. onResume rebuilds that adapter only when the
 * shared flags G.MyorderIsOpen and G.EventRize are both set. The row handlers take a position into
 * CustomListViewValuesArr and branch on the order's IsActive and LastState fields. State is also
 * passed to other screens through fields of G such as G.OrderItemId, G.ThisActivity and G.dialog.
 */
package almetor.ir.bvasete;

import android.app.Dialog;
import android.content.DialogInterface;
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
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import almetor.ir.bvasete.DB.CoinPacages;
import almetor.ir.bvasete.DB.MyOrderResponce;
import almetor.ir.bvasete.DB.MyOrders;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.WebServices.DownLoader;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.WebServices.Uploader;
import almetor.ir.bvasete.custom.CustomToast;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.controlers.CategoryDialog;
import almetor.ir.bvasete.custom.controlers.CoinList;
import almetor.ir.bvasete.custom.controlers.CustomDialogCreator;
import almetor.ir.bvasete.custom.controlers.CustomListAdabterForMyOrders;
import almetor.ir.bvasete.custom.controlers.CustomTextDialogCreator;
import almetor.ir.bvasete.custom.controlers.MyBlank;
import almetor.ir.bvasete.custom.controlers.MyOrderResponceCountainerCustom;
import almetor.ir.bvasete.custom.controlers.MyOrderResponceReadCountainerCustom;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.android.gms.analytics.HitBuilders;
import com.rey.material.widget.Button;
import com.rey.material.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends AppCompatActivity{

    /**
     * Gets a blank header and footer in onCreate before any adapter is set, so
     * ListView.getAdapter() returns a HeaderViewListAdapter that wraps the real one.
     */
    ListView list;

    /**
     * Replaced wholesale with a fresh query result on every refresh; the row handlers index it
     * directly by the position they receive.
     */
    public ArrayList<MyOrders> CustomListViewValuesArr = new ArrayList<MyOrders>();

    CustomListAdabterForMyOrders Adapter;

    /**
     * Set to 2 in onCreate, then overwritten on every scroll callback with the first visible
     * position.
     */
    int mLastFirstVisibleItem;
    boolean animationstart = false;

    @Override
    protected void onResume() {
        // Registers this screen as the current activity in the shared G state, which the dialogs
        // opened here use as their context.
        G.ThisActivity = this;
        // G.EventRize is cleared in onCreate, so the list is rebuilt here only after other code
        // sets it again while this screen is still marked open.
        if (G.MyorderIsOpen && G.EventRize) {

            // Re-reads all orders from storage so rows saved, uploaded or deleted elsewhere show
            // up.
            CustomListViewValuesArr = (ArrayList<MyOrders>) MyOrders.GetMyOrders();

            /**************** Create Custom Adapter *********/
            Resources res = getResources();
            Adapter = new CustomListAdabterForMyOrders(this, CustomListViewValuesArr, res);
            list.setAdapter(Adapter);
            list.invalidate();
            // The cast only works because the header and footer added in onCreate make the
            // ListView wrap the adapter in a HeaderViewListAdapter; without them getAdapter()
            // would return the custom adapter itself.
            CustomListAdabterForMyOrders adapter = (CustomListAdabterForMyOrders) ((HeaderViewListAdapter) list
                    .getAdapter()).getWrappedAdapter();

            adapter.notifyDataSetChanged();

        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        // Dismisses the shared spinner so it does not stay attached to this window once the screen
        // leaves the foreground.
        if (G.SpinerDialog != null) G.SpinerDialog.dismiss();

        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only asks the VM to collect; the runtime may ignore the request.
        System.gc();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The handler is process-wide, so it replaces the default handler for every thread, not
        // just this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        setContentView(R.layout.my_order_activity);
        G.ThisActivity = this;
        // Marks this screen open and clears the event flag so the onResume that follows creation
        // does not rebuild the adapter that was just bound.
        G.MyorderIsOpen = true;
        G.EventRize=false;

        // Reports this screen to the analytics tracker under a fixed screen name.
        G.mTracker.setScreenName("صفحه آگهی های من");
        G.mTracker.send(new HitBuilders.ScreenViewBuilder().build());



        // Failures while finding or wiring the support icon are swallowed, so the rest of onCreate
        // still runs.
        try {
            ImageView poshtibani = (ImageView) findViewById(R.id.poshtibani);
            poshtibani.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialogCreator.CustomSupportDialogCreator(MyOrderActivity.this);
                }
            });

        } catch (Exception ex) {

        }


        // Two paints share one font asset: the showcase title is drawn at size 80 in the normal
        // style and its body text at size 30 in bold.
        final TextPaint titleTextPaint = new TextPaint();
        titleTextPaint.setTextSize(80);
        Typeface titleFont = Typeface.createFromAsset(G.context.getAssets(), "fonts/IRANSansWeb.ttf");
        titleFont = Typeface.create(titleFont, Typeface.NORMAL);
        titleTextPaint.setTypeface(titleFont);

        final TextPaint contentTextPaint = new TextPaint();
        contentTextPaint.setTextSize(30);
        Typeface contentFont = Typeface.createFromAsset(G.context.getAssets(), "fonts/IRANSansWeb.ttf");
        contentFont = Typeface.create(contentFont, Typeface.BOLD);
        contentTextPaint.setTypeface(contentFont);


        LinearLayout addorder = (LinearLayout) findViewById(R.id.addorder);
        com.rey.material.widget.ImageView add_image = (com.rey.material.widget.ImageView) findViewById(R.id.add_order);
        TextView add_text = (TextView) findViewById(R.id.add_order2);

        // Opening the new-ad screen finishes this one, so going back from it does not return here.
        addorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent a = new Intent(MyOrderActivity.this, AddOrderActivity.class);
                startActivity(a);
                MyOrderActivity.this.finish();
            }
        });

        // The icon and its label both forward to the container's click handler, so all three views
        // behave the same.
        add_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addorder.callOnClick();
            }
        });

        add_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addorder.callOnClick();
            }
        });

        list = (ListView) findViewById(R.id.list);

        // Initial load; the same cast and query are repeated in onResume and onEndItemClick.
        CustomListViewValuesArr = (ArrayList<MyOrders>) MyOrders.GetMyOrders();

        /**************** Create Custom Adapter *********/
        Resources res = getResources();
        Adapter = new CustomListAdabterForMyOrders(this, CustomListViewValuesArr, res);


        MyBlank top = new MyBlank(this);
        MyBlank bottom = new MyBlank(this);
        // Header and footer must be added before setAdapter so the list wraps the adapter; the
        // casts in onResume and onEndItemClick rely on this.
        list.addHeaderView(top);
        list.addFooterView(bottom);
        list.setAdapter(Adapter);





        final LinearLayout hom = (LinearLayout) this.findViewById(R.id.home_btn);
        hom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyOrderActivity.this.finish();
            }
        });
        // Search opens SearchActivity and finishes this screen, the same pattern as the new-ad
        // button.
        LinearLayout search = (LinearLayout) this.findViewById(R.id.find_btn);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent a = new Intent(MyOrderActivity.this, SearchActivity.class);
                startActivity(a);
                MyOrderActivity.this.finish();
            }
        });

        LinearLayout cat = (LinearLayout) this.findViewById(R.id.cat_btn);
        cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a chooser dialog with two image options; the third option view is hidden
                // below.
                final Dialog Lastdialog = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
                Lastdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Lastdialog.setContentView(R.layout.popup_forms_last_of_get_category);
                final com.rey.material.widget.ImageView kalaView = (com.rey.material.widget.ImageView) Lastdialog.findViewById(R.id.get_kala);
                final com.rey.material.widget.ImageView khadamatView = (com.rey.material.widget.ImageView) Lastdialog.findViewById(R.id.get_khadamat);
                final com.rey.material.widget.ImageView tablighView = (com.rey.material.widget.ImageView) Lastdialog.findViewById(R.id.get_tabligh);

                kalaView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both options set G.LoadCategorySearch and store the tapped view in
                        // G.postedView before building the category dialog; they differ only in
                        // the boolean given to createContent.
                        G.LoadCategorySearch = true;
                        final Dialog CategoryDatadialog = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
                        G.postedView = view;

                        CategoryDialog category = new CategoryDialog(G.ThisActivity);
                        category.createContent(CategoryDatadialog, true);
                        Dialog dialog = CustomDialogCreator.ShowCustomDialog(G.ThisActivity, category, "دسته بندی ها", "#ffffff", true, CategoryDatadialog);
                    }
                });

                khadamatView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        G.LoadCategorySearch = true;
                        final Dialog CategoryDatadialog = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
                        G.postedView = view;

                        CategoryDialog category = new CategoryDialog(G.ThisActivity);
                        category.createContent(CategoryDatadialog, false);
                        Dialog dialog = CustomDialogCreator.ShowCustomDialog(G.ThisActivity, category, "دسته بندی ها", "#ffffff", true, CategoryDatadialog);
                    }
                });

                tablighView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });


                TextView title = (TextView) Lastdialog.findViewById(R.id.txt_title);
                title.setText("مشتریان شما کسانی هستند که");

                kalaView.setImageResource(R.drawable.kalacat_2);
                khadamatView.setImageResource(R.drawable.khadamat_2);
                tablighView.setVisibility(View.GONE);

                Lastdialog.show();
                // Publishes the chooser in G.dialog so the profile button can dismiss it; the OK
                // button clears it again.
                G.dialog = Lastdialog;

                TextView ok = (TextView) Lastdialog.findViewById(R.id.dialog_ok_conferm);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Lastdialog.dismiss();
                        G.dialog = null;
                    }
                });


            }
        });


        LinearLayout forme = (LinearLayout) this.findViewById(R.id.forme_btn);
        forme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned profile is discarded here.
                MyProfile.getProfile();

                // Closes any dialog still registered in G.dialog before moving to MyJobsActivity.
                if (G.dialog!=null){
                    G.dialog.dismiss();
                }

                Intent a = new Intent(MyOrderActivity.this, MyJobsActivity.class);
                startActivity(a);
                MyOrderActivity.this.finish();
            }
        });

        mLastFirstVisibleItem = 2;
        // The scroll listener only records the last first-visible position; the direction branches
        // leave animationstart unchanged.
        list.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int mInitialScroll = 0;

            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {

            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                if (mLastFirstVisibleItem < firstVisibleItem) {
                    if (animationstart == false) {

                    }
                }
                if (mLastFirstVisibleItem > firstVisibleItem) {
                    if (animationstart == false) {

                    }
                }
                mLastFirstVisibleItem = firstVisibleItem;
            }
        });

        ImageView notFound = (ImageView) findViewById(R.id.not_found);

        // With no orders, a showcase overlay is shown over the screen and the not-found image
        // stays visible; otherwise the image is hidden.
        if (CustomListViewValuesArr.size() > 0) {
            notFound.setVisibility(View.GONE);
        }else {
            new ShowcaseView.Builder(this)
                    .setContentTitle("هیچ آگهی فعالی نداری !!!")
                    .setContentText("می تونی از قسمت آگهی جدید هر چند تا خواستی آگهی ثبت کنی")
                    .setContentTitlePaint(titleTextPaint)
                    .setContentTextPaint(contentTextPaint)
                    .hideOnTouchOutside()
                    .replaceEndButton(newButton())
                    .setStyle(R.style.CustomShowcaseCustomdark)
                    .build();
            notFound.setVisibility(View.VISIBLE);
        }

        ImageView nav_btn =(ImageView) this.findViewById(R.id.nav_btn);

        nav_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyOrderActivity.this.onBackPressed();
            }
        });

        // Keeps the soft keyboard hidden whenever this window gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    /**
     * Returns the live row view when pos is on screen, otherwise asks the list's adapter for a
     * new, unattached view. Example: first visible 3 with 5 children gives a last visible of 7, so
     * pos 5 maps to child index 2 while pos 9 goes to the adapter.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        // Positions here count the header row, because getFirstVisiblePosition and the wrapped
        // adapter both include it.
        if (pos < firstListItemPosition || pos > lastListItemPosition)
            return listView.getAdapter().getView(pos, null, listView);

        final int childIndex = pos - firstListItemPosition;
        return listView.getChildAt(childIndex);
    }

    /**
     * Checks run in this order: the ad must be active, then the profile must hold at least 5
     * coins; only then is the energy dialog filled in and shown.
     */
    public void onEnerjiItemClick(int mPosition) {
        final MyOrders tempValues = CustomListViewValuesArr.get(mPosition);
        // A null IsActive is handled first and shows the same message as false, since unboxing
        // null in the next check would throw.
        if (tempValues.IsActive == null) {
            CustomTextDialogCreator.ShowCustomDialog(MyOrderActivity.this, "فقط به آگهی در حالت تایید می توانید انرژی بدهید", "آگهی در وضعیت تایید شده نیست", "متوجه شدم", "#ffffff", false, new Dialog(this, R.style.NoTitleDialog));
            return;
        }
        if (!tempValues.IsActive) {
            CustomTextDialogCreator.ShowCustomDialog(MyOrderActivity.this, "فقط به آگهی در حالت تایید می توانید انرژی بدهید", "آگهی در وضعیت تایید شده نیست", "متوجه شدم", "#ffffff", false, new Dialog(this, R.style.NoTitleDialog));
            return;
        }
        final Dialog d = new Dialog(MyOrderActivity.this, R.style.NoTitleDialog);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.enerji_popup);

        MyProfile thisprofile = MyProfile.getProfile();

        // With fewer than 5 coins the prepared energy dialog d is never shown; instead a message
        // dialog offers a second action that opens the coin-package list.
        if (thisprofile.TotalCoin<5){
            CustomTextDialogCreator.ShowCustomDialogWithAction2(MyOrderActivity.this,"امتیاز کافی نداری ، برای انرژی دادن به آگهی حداقل باید پنجاه امتیاز داشته باشی","حیف شد !!!","متوجه شدم","افزایش امتیاز",new Dialog(MyOrderActivity.this,R.style.NoTitleDialog),new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(MyOrderActivity.this, android.R.style.Theme_Light_NoTitleBar);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.popup_buy_coin);

                    android.widget.LinearLayout countainer = (android.widget.LinearLayout) dialog.findViewById(R.id.countainer);
                    android.widget.LinearLayout item = (android.widget.LinearLayout) dialog.findViewById(R.id.item);

                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent a = new Intent(MyOrderActivity.this, MarketingAvtivity.class);
                            startActivity(a);
                        }
                    });

                    // Adds one CoinList row per stored coin package, in the order GetAll returns
                    // them; an empty result leaves the container empty.
                    List<CoinPacages> all = CoinPacages.GetAll();

                    for (CoinPacages model : all) {
                        CoinList item2 = new CoinList(MyOrderActivity.this);
                        item2.filldata(model);
                        countainer.addView(item2);
                    }

                    TextView ok = (TextView) dialog.findViewById(R.id.dialog_ok_conferm);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });

                    dialog.show();
                }
            });
            return;
        }

        TextView total = (TextView) d.findViewById(R.id.total_nerkh);
        // The shown figure is ten times the coin count; for example 7 coins displays 70.
        int nerk=thisprofile.TotalCoin*10;

        total.setText(""+nerk);

        // Same coin-purchase dialog as the low-balance path above, reachable from the energy
        // dialog.
        d.findViewById(R.id.addcoin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(MyOrderActivity.this, android.R.style.Theme_Light_NoTitleBar);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.popup_buy_coin);

                android.widget.LinearLayout countainer = (android.widget.LinearLayout) dialog.findViewById(R.id.countainer);
                android.widget.LinearLayout item = (android.widget.LinearLayout) dialog.findViewById(R.id.item);

                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent a = new Intent(MyOrderActivity.this, MarketingAvtivity.class);
                        startActivity(a);
                    }
                });

                List<CoinPacages> all = CoinPacages.GetAll();

                for (CoinPacages model : all) {
                    CoinList item2 = new CoinList(MyOrderActivity.this);
                    item2.filldata(model);
                    countainer.addView(item2);
                }

                TextView ok = (TextView) dialog.findViewById(R.id.dialog_ok_conferm);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

            }
        });

        TextView ok = (TextView) d.findViewById(R.id.dialog_ok_conferm);
        TextView submit = (TextView) d.findViewById(R.id.submit);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        // Submitting shows an info toast, hands the order to the uploader and closes the dialog
        // without waiting for the upload result.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CustomToast.Info("*** رفتیم برای انرژی دادن به آگهی ***", 1);
                Uploader.EnerjiWithToastMyOrder(tempValues);
                d.dismiss();
            }
        });
        d.show();
    }

    /**
     * Active ads whose LastState is null or at most 10 characters get the end dialog; every other
     * order is deleted locally. Example: IsActive true with a 12-character LastState, or IsActive
     * null, takes the delete branch.
     */
    public void onEndItemClick(final int mPosition, View view) {

        final MyOrders tempValues = CustomListViewValuesArr.get(mPosition);
        if (tempValues.IsActive != null && tempValues.IsActive && (tempValues.LastState == null || tempValues.LastState.length() <= 10)) {
            // Stores the order id in shared state before any of the end options runs.
            G.OrderItemId = tempValues.id;
            final Dialog d = new Dialog(MyOrderActivity.this, R.style.NoTitleDialog);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.popup_ido_forms);
            TextView ok = (TextView) d.findViewById(R.id.dialog_ok_conferm);
            Button ido_by_almetor = (Button) d.findViewById(R.id.ido_by_almetor);
            Button do_other = (Button) d.findViewById(R.id.do_other);
            Button cancel = (Button) d.findViewById(R.id.cancel_order);
            ido_by_almetor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyOrderResponceReadCountainerCustom container = new MyOrderResponceReadCountainerCustom(MyOrderActivity.this);
                    Dialog dialog = CustomDialogCreator.ShowCustomDialog(MyOrderActivity.this, container, "  کی کارتو انجام داد ؟", "#ffffff", false, new Dialog(MyOrderActivity.this, R.style.NoTitleDialog));

                }
            });
            // Both closing options write a fixed LastState, save locally before uploading so the
            // stored record already carries the new state, then show a done dialog with that text.
            do_other.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the shared G.InIdo flag before the state change is saved and uploaded.
                    G.InIdo = true;
                    tempValues.LastState = "از طریق دیگری کارم راه افتاد";
                    tempValues.save();

                    Uploader.UploadWithToastMyOrder(tempValues);
                    CustomToast.Info("وضعیت آگهی شما در حال بروز رسانی می باشد", 1);
                    d.dismiss();
                    CustomDialogCreator.CustomSupportDialogCreatorforDone(G.ThisActivity, tempValues.LastState);

                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    G.InIdo = true;
                    tempValues.LastState = "کلا بیخیال شدم و دیگه نیازی ندارم";
                    tempValues.save();

                    Uploader.UploadWithToastMyOrder(tempValues);
                    CustomToast.Info("وضعیت آگهی شما در حال بروز رسانی می باشد", 1);
                    d.dismiss();
                    CustomDialogCreator.CustomSupportDialogCreatorforDone(G.ThisActivity, tempValues.LastState);

                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });
            d.show();
            return;

        } else {
            // Deletes the stored record by id, then reloads the list and rebinds a fresh adapter
            // so the removed row disappears.
            MyOrders.GetMyOrderByID(tempValues.id).delete();


            CustomListViewValuesArr = (ArrayList<MyOrders>) MyOrders.GetMyOrders();

            /**************** Create Custom Adapter *********/
            Resources res = getResources();
            Adapter = new CustomListAdabterForMyOrders(this, CustomListViewValuesArr, res);

            list.setAdapter(Adapter);
            list.invalidate();
            CustomListAdabterForMyOrders adapter = (CustomListAdabterForMyOrders) ((HeaderViewListAdapter) list
                    .getAdapter()).getWrappedAdapter();

            adapter.notifyDataSetChanged();

            CustomToast.Success("آگهی حذف شد", 0);
        }


    }

    /**
     * Ads that already have a non-empty LastState are treated as finished and only get a message;
     * otherwise the id is put in G.OrderItemId before the editor activity starts.
     */
    public void onEditItemClick(int Mposition) {
        MyOrders orders = CustomListViewValuesArr.get(Mposition);
        if (orders.LastState != null && orders.LastState.length() > 0) {
            CustomTextDialogCreator.ShowCustomDialog(MyOrderActivity.this, orders.LastState + "\n\n" + "   " + "آگهی انجام شده قابل تغییر نیست", "آگهی انجام شد", "متوجه شدم", "#ffffff", false, new Dialog(this, R.style.NoTitleDialog));
            return;
        }
        G.OrderItemId = orders.id;
        Intent a = new Intent(MyOrderActivity.this, AddUpdateMyOrderActivity.class);
        startActivity(a);
        return;
    }

    // Hidden button that replaces the showcase's end button
    private android.widget.Button newButton() {
        android.widget.Button button = new android.widget.Button(this);
        button.setVisibility(View.GONE);
        return button;
    }

    /**
     * Row tap: finished ads show a message, active ads open the offers dialog, and inactive ones
     * or those with a null IsActive open the editor.
     */
    public void OnItemClickListener(int mPosition) {
        MyOrders orders = CustomListViewValuesArr.get(mPosition);
        if (orders.LastState != null && orders.LastState.length() > 0) {
            CustomTextDialogCreator.ShowCustomDialog(MyOrderActivity.this, orders.LastState + "\n\n" + "   " + "آگهی انجام شده قابل تغییر نیست", "آگهی انجام شد", "متوجه شدم", "#ffffff", false, new Dialog(this, R.style.NoTitleDialog));
            return;
        }

        if (orders.IsActive != null && orders.IsActive) {
            G.OrderItemId = orders.id;

            MyOrderResponceCountainerCustom container = new MyOrderResponceCountainerCustom(MyOrderActivity.this);
            // The dialog title shows how many stored responses exist for this order, counted
            // before the download below runs.
            Dialog dialog = CustomDialogCreator.ShowCustomDialog(MyOrderActivity.this, container, "قیمت های پیشنهادی ( " + MyOrderResponce.GetMyOrderResponceCount(orders.id) + " )", "#ffffff", false, new Dialog(this, R.style.NoTitleDialog));
            // Starts the data download right after the offers dialog is shown.
            DownLoader.GetAllNeededData();
            dialog.setOnDismissListener(new Dialog.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });

        } else {
            G.OrderItemId = orders.id;
            Intent a = new Intent(MyOrderActivity.this, AddUpdateMyOrderActivity.class);
            startActivity(a);

        }

    }

    /**
     * An empty string returns -1; any other text must parse as a long, or Long.parseLong throws
     * NumberFormatException, and a null argument throws on length().
     */
    public static long stringToLong(String strDateFromDB) {
        if (strDateFromDB.length() < 1)
            return -1;
        long unixtime = Long.parseLong(strDateFromDB);
        return unixtime;

    }

    @Override
    public void onBackPressed() {
        // Both branches clear G.MyorderIsOpen so onResume stops rebuilding; if the main screen is
        // not open, MainActivity is started and this one finished instead of a plain back.
        if (G.MainIsOpen){
            G.MyorderIsOpen=false;
            super.onBackPressed();

        }else {
            G.MyorderIsOpen = false;
            Intent a = new Intent(MyOrderActivity.this, MainActivity.class);
            startActivity(a);
            this.finish();
        }



    }

}
