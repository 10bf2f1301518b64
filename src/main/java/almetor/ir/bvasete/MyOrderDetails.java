/*
 * Shows one of the user's own orders in detail, along with a coin-spending boost dialog and a
 * dialog listing the responses the order received. The order comes from the positive "OrderId"
 * intent extra when that extra is present, which is the notification path; otherwise it comes from
 * the shared G.OrderItemId, and the screen closes if no order is found. The screen then clears the
 * order's notification, pulses the boost button's text colour, and fills the views from the order
 * and its category, group and area lookups. It writes its order id back to G.OrderItemId, and on
 * the notification path it opens the responses dialog at once. Back navigation depends on the
 * global G.MyorderIsOpen flag.
 */
package almetor.ir.bvasete;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import almetor.ir.bvasete.DB.Areas;
import almetor.ir.bvasete.DB.CoinPacages;
import almetor.ir.bvasete.DB.MyOrderResponce;
import almetor.ir.bvasete.DB.MyOrders;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.WorkCategorys;
import almetor.ir.bvasete.DB.WorkGroups;
import almetor.ir.bvasete.WebServices.DownLoader;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.WebServices.Uploader;
import almetor.ir.bvasete.custom.CustomToast;
import almetor.ir.bvasete.custom.code.DateUtility;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.controlers.CoinList;
import almetor.ir.bvasete.custom.controlers.CustomDialogCreator;
import almetor.ir.bvasete.custom.controlers.CustomTextDialogCreator;
import almetor.ir.bvasete.custom.controlers.MyOrderResponceCountainerCustom;

import com.google.android.gms.analytics.HitBuilders;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class MyOrderDetails extends AppCompatActivity {
    /**
     * Kept as a field so onDestroy can cancel the repeating animation.
     */
    private ValueAnimator colorAnimation;

    @Override
    protected void onResume() {
        // G.ThisActivity is set before super.onResume, so code that uses the global current
        // activity targets this screen again after returning from another one.
        G.ThisActivity = this;

        super.onResume();
    }

    @Override
    protected void onPause() {
        // The shared spinner dialog is dismissed on pause so it does not stay attached to this
        // window once the screen leaves the foreground.
        if (G.SpinerDialog != null)
            G.SpinerDialog.dismiss();

        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler for every thread, each time this screen is
        // created.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(MyOrderDetails.this));
        setContentView(R.layout.activity_my_order_details);
        // Any exception thrown while finding or wiring the support icon is swallowed, so onCreate
        // carries on without that listener.
        try {
            ((ImageView) findViewById(R.id.poshtibani)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialogCreator.CustomSupportDialogCreator(MyOrderDetails.this);

                }
            });
        } catch (Exception e) {
        }
        G.mTracker.setScreenName("صفحه جزئیات آگهی من");
        G.mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        G.ThisActivity = this;
        final MyOrders finalMyOrders;
        // A default of -1 marks a missing extra. For example, extra 42 loads order 42 and takes
        // the notification path, while no extra gives -1 and falls back to G.OrderItemId.
        final long orderIdExtra = getIntent().getLongExtra("OrderId", -1);
        final boolean isFromNotification;
        if (orderIdExtra > 0) {
            finalMyOrders = MyOrders.GetMyOrderByID(orderIdExtra);

            isFromNotification = true;
        } else {
            finalMyOrders = MyOrders.GetMyOrderByID(G.OrderItemId);

            isFromNotification = false;
        }
        // With no matching order the screen closes, and the return stops the code below from using
        // a null order.
        if (finalMyOrders == null) {
            finish();
            return;
        }
        // The long id is cast to int, keeping its low 32 bits, to form the notification id passed
        // to clearNotification.
        DownLoader.clearNotification((int) (finalMyOrders).id);

        final TextView enerji_btn = (TextView) findViewById(R.id.enerji_btn);
        // After these steps calendar holds the moment four days before the current time.
        Calendar calendar = Calendar.getInstance();
        Date Today = new Date();
        calendar.setTime(Today);
        calendar.add(Calendar.DATE, -4);
        Integer colorFrom = getResources().getColor(R.color.black);
        Integer colorTo = getResources().getColor(R.color.red);
        // ArgbEvaluator blends each colour channel between black and red, so the text fades
        // smoothly instead of jumping between the two colours.
        colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                enerji_btn.setTextColor((int) animator.getAnimatedValue());
            }
        });
        // With REVERSE each 500 ms pass runs the opposite way to the one before it, alternating
        // black→red and red→black. A repeat count of 5000 gives 5001 passes, about 2,500,500 ms or
        // roughly 42 minutes.
        colorAnimation.setRepeatMode(ValueAnimator.REVERSE);
        colorAnimation.setRepeatCount(5000);
        colorAnimation.setDuration(500);
        colorAnimation.start();


        long s = finalMyOrders.ModifyDate.getTime();
        long e = calendar.getTime().getTime();
        {
            enerji_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click builds a new boost dialog from scratch.
                    final Dialog dialog = new Dialog(MyOrderDetails.this, R.style.NoTitleDialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.enerji_popup);
                    dialog.show();
                    MyProfile profile = MyProfile.getProfile();
                    // Profiles with fewer than 5 coins get the boost popup closed and a text
                    // dialog shown in its place, and the return skips the rest of the setup.
                    if (profile.TotalCoin < 5) {
                        dialog.dismiss();
                        CustomTextDialogCreator.ShowCustomDialog(MyOrderDetails.this, "امتیاز کافی نداری ، برای انرژی دادن به آگهی حداقل باید پنجاه امتیاز داشته باشی", "حیف شد !!!", "متوجه شدم", "#ffffff", false, new Dialog(MyOrderDetails.this, R.style.NoTitleDialog));
                        return;
                    }
                    ((android.widget.TextView) dialog.findViewById(R.id.total_nerkh)).setText((profile.TotalCoin * 10) + "");
                    ((LinearLayout) dialog.findViewById(R.id.addcoin)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The coin-purchase dialog uses a full-screen light theme and opens on
                            // top of the boost dialog, which stays open underneath.
                            final Dialog dialog_2 = new Dialog(MyOrderDetails.this, android.R.style.Theme_Light_NoTitleBar);
                            dialog_2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog_2.setContentView(R.layout.popup_buy_coin);
                            LinearLayout coinContainer = (LinearLayout) dialog_2.findViewById(R.id.countainer);
                            ((LinearLayout) dialog_2.findViewById(R.id.item)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Opens the marketing screen while leaving the purchase dialog
                                    // in place.
                                    Intent mainIntent = new Intent(MyOrderDetails.this, MarketingAvtivity.class);
                                    startActivity(mainIntent);


                                }
                            });
                            // Adds one CoinList row for each stored package, in the order GetAll
                            // returns them.
                            for (CoinPacages pacages : CoinPacages.GetAll()) {
                                CoinList coinList = new CoinList(MyOrderDetails.this);
                                coinList.filldata(pacages);
                                coinContainer.addView(coinList);
                            }
                            ((android.widget.TextView) dialog_2.findViewById(R.id.dialog_ok_conferm)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog_2.dismiss();
                                }
                            });
                            dialog_2.show();
                        }
                    });


                    android.widget.TextView dialog_ok = (android.widget.TextView) dialog.findViewById(R.id.dialog_ok_conferm);
                    android.widget.TextView btn_submit = (android.widget.TextView) dialog.findViewById(R.id.submit);
                    

                    dialog_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    btn_submit.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CustomToast.Info("*** رفتیم برای انرژی دادن به آگهی ***", 1);
                            // Uploads the boost for the same order object captured when the screen
                            // was created.
                            Uploader.EnerjiWithToastMyOrder(finalMyOrders);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                }
            });
        }


        // Writing the id back means screens that read G.OrderItemId later see this order,
        // including after a notification open.
        G.OrderItemId = finalMyOrders.id;
        ((ImageView) findViewById(R.id.navBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar button goes through onBackPressed so it follows the same navigation
                // rule as the system back key.
                onBackPressed();
            }
        });


        ImageView img1 = (ImageView) findViewById(R.id.img1);
        ImageView img2 = (ImageView) findViewById(R.id.img2);
        ImageView img3 = (ImageView) findViewById(R.id.img3);
        ImageView catIcon = (ImageView) findViewById(R.id.cat_icon);
        android.widget.TextView edt_title = (android.widget.TextView) findViewById(R.id.edt_title);
        android.widget.TextView edt_content = (android.widget.TextView) findViewById(R.id.edt_content);
        android.widget.TextView group = (android.widget.TextView) findViewById(R.id.group);
        android.widget.TextView category = (android.widget.TextView) findViewById(R.id.category);
        android.widget.TextView txt_start = (android.widget.TextView) findViewById(R.id.txt_start_date);
        android.widget.TextView txt_end = (android.widget.TextView) findViewById(R.id.txt_end_date);
        android.widget.TextView Area = (android.widget.TextView) findViewById(R.id.area);
        final android.widget.TextView add_my_order = (android.widget.TextView) findViewById(R.id.add_my_order);
        CheckBox box = (CheckBox) findViewById(R.id.chekhbax);


        //image

        if (finalMyOrders.Image1 != null && finalMyOrders.Image1.length() > 10)
            img1.setImageBitmap(G.base64tobitmap(finalMyOrders.Image1));
        // As with Image1, an image string is decoded only when it is non-null and longer than 10
        // characters; otherwise the view keeps its layout default.
        if (finalMyOrders.Image2 != null && finalMyOrders.Image2.length() > 10)
            img2.setImageBitmap(G.base64tobitmap(finalMyOrders.Image2));
        if (finalMyOrders.Image3 != null && finalMyOrders.Image3.length() > 10)
            img3.setImageBitmap(G.base64tobitmap(finalMyOrders.Image3));
        //icon category
        catIcon.setImageBitmap(G.base64tobitmap(WorkGroups.GetWorkGroupsById(WorkCategorys.GetWorkCategoryById(finalMyOrders.WorkCategoryId).Group_Id).Icon));
        // The group is found through the category's Group_Id, and the same category lookup is
        // repeated for the icon, the group and the category views.
        group.setText(WorkGroups.GetWorkGroupsById(WorkCategorys.GetWorkCategoryById(finalMyOrders.WorkCategoryId).Group_Id).Name);
        category.setText(WorkCategorys.GetWorkCategoryById(finalMyOrders.WorkCategoryId).Name);
        edt_title.setText(finalMyOrders.Subject);
        edt_content.setText(finalMyOrders.Description);
        // Stored Persian date strings are converted to Gregorian and then formatted back as
        // Persian.
        txt_start.setText(DateUtility.getPersianDateTime(G.GetGorgianDateTimeFromStringPersianDateTime(finalMyOrders.StringStartTime)));
        // The end time makes the same Persian→Gregorian→Persian round trip as the start time.
        txt_end.setText(DateUtility.getPersianDateTime(G.GetGorgianDateTimeFromStringPersianDateTime(finalMyOrders.StringEndtime)));
        Area.setText(Areas.GetAreasNameById(finalMyOrders.Area_Id));

        // The checkbox reflects the order's IsForce flag.
        box.setChecked(finalMyOrders.IsForce);
        add_my_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                //show response

                MyOrderResponceCountainerCustom countainer = new MyOrderResponceCountainerCustom(MyOrderDetails.this);

                // The count is read from stored responses at click time.
                int count = MyOrderResponce.GetMyOrderResponceCount(finalMyOrders.id);

                // The title embeds that count, so three stored responses give a title ending in "(
                // 3 )".
                Dialog dialog = CustomDialogCreator.ShowCustomDialog(MyOrderDetails.this, countainer, "قیمت های پیشنهادی ( " + count + " )", "#ffffff", false, new Dialog(MyOrderDetails.this, R.style.NoTitleDialog));

                // The data fetch is called only after the dialog has been built, so the title uses
                // the count read before this call.
                DownLoader.GetAllNeededData();

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
            }
        });

        // The notification path simulates a click to open the responses dialog, which only works
        // because the listener was attached just above.
        if (isFromNotification)
            add_my_order.callOnClick();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override
    public void onBackPressed() {
        // Both branches clear G.InOrderDetail. When the order list is open underneath, a normal
        // back is used; otherwise the order list is started and this screen finishes, so back does
        // not leave the app from a notification-opened detail.
        if (G.MyorderIsOpen) {
            G.InOrderDetail = false;
            super.onBackPressed();
        } else {
            G.InOrderDetail=false;

           startActivity((new Intent(this,MyOrderActivity.class)));
            finish();
        }


    }

    @Override
    public void onDestroy() {
        // The null check covers the early finish at the top of onCreate, which happens before the
        // animator exists.
        if (colorAnimation != null)
            colorAnimation.cancel();
        super.onDestroy();

        // System.gc only asks the runtime to collect; it does not force a collection.
        System.gc();
    }
}
