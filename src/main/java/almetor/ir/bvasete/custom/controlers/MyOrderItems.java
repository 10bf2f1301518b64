/*
 * Binds one of the user's own orders into a list row: its state, the number of price responses and
 * how many are new, the start time, the category and the first image. filldata reads the MyOrders
 * record, gets counts from MyOrderResponce and the category name from WorkCategorys, and hides the
 * whole row if any step throws. A tap on the row routes by state. An order with LastState text
 * only shows a dialog. A pending or rejected order opens the edit screen. An approved order opens
 * the details screen and starts a polling refresh of the new-response count. Both navigation paths
 * pass the order through G.OrderItemId and finish G.ThisActivity.
 */
package almetor.ir.bvasete.custom.controlers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import almetor.ir.bvasete.AddUpdateMyOrderActivity;
import almetor.ir.bvasete.DB.MyOrderResponce;
import almetor.ir.bvasete.DB.MyOrders;
import almetor.ir.bvasete.DB.WorkCategorys;
import almetor.ir.bvasete.MyOrderDetails;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.custom.code.DateUtility;
import almetor.ir.bvasete.custom.code.G;

public class MyOrderItems extends LinearLayout {

    View view;
    Context mContext;

    public MyOrderItems(Context context) {
        super(context);
        insialize(context);
    }

    public MyOrderItems(Context context, AttributeSet attrs) {
        super(context, attrs);
        insialize(context);
    }

    public MyOrderItems(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        insialize(context);
    }


    private void insialize(Context ThisContext)
    {
        LayoutInflater inflater = (LayoutInflater) ThisContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view= inflater.inflate(R.layout.orders_items_list, this, true);
        mContext=ThisContext;
    }

    /**
     * All binding sits in one try, so an exception from any lookup or decode leaves the row hidden
     * instead of half filled.
     */
    public void filldata(final MyOrders orders) {
        try {

            ImageView Done=(ImageView)view.findViewById(R.id.idone);

            // The done mark appears only when LastState is longer than 10 characters.
            if(orders.LastState!=null && orders.LastState.length()>10)
            {
                Done.setVisibility(VISIBLE);
            }


            LinearLayout item = (LinearLayout) view.findViewById(R.id.item);
            ImageView base_image = (ImageView) view.findViewById(R.id.base_image);

            ImageView is_favorit = (ImageView) view.findViewById(R.id.is_favorit);
            ImageView is_force = (ImageView) view.findViewById(R.id.is_force);

            TextView title = (TextView) view.findViewById(R.id.title);
            TextView category = (TextView) view.findViewById(R.id.category);
            final TextView txt_state = (TextView) view.findViewById(R.id.txt_state);

            TextView show_time = (TextView) view.findViewById(R.id.show_time);
            TextView txt_nerkh_count = (TextView) view.findViewById(R.id.txt_nerkh_count);

            final TextView txt_nerkh_count_new = (TextView) view.findViewById(R.id.txt_nerkh_count_new);


            is_favorit.setVisibility(View.INVISIBLE);

            // IsForce is a nullable Boolean: null and false both keep the default icon.
            if (orders.IsForce != null && orders.IsForce == true)
                is_force.setImageResource(R.drawable.order_forcet_on_big);

            // IsActive has three states: null is awaiting approval (amber), false is rejected
            // (red) and true is approved (green).
            if (orders.IsActive == null) {
                txt_state.setText("وضعیت : در انتظار تایید");
                txt_state.setTextColor(Color.parseColor("#d49d20"));
            } else if (orders.IsActive == false) {
                txt_state.setText("وضعیت : آگهی ردشده");
                txt_state.setTextColor(Color.parseColor("#d10000"));
            } else {
                txt_state.setText("وضعیت : تایید شده");
                txt_state.setTextColor(Color.parseColor("#118d00"));
            }


            // Checked after the IsActive branch, so an unsent order overrides whatever state text
            // was set, in amber.
            if(orders.DoSend==false) {
                txt_state.setText("وضعیت : در انتظار ارتباط جهت ارسال");
                txt_state.setTextColor(Color.parseColor("#d49d20"));
            }

            txt_nerkh_count.setText("تعداد نرخهای دریافتی : " + MyOrderResponce.GetMyOrderResponceCount(orders.id));
            // The stored start-time string is parsed by G into a date and then formatted by
            // DateUtility for display.
            show_time.setText("شروع از : " + DateUtility.getPersianDateTime(G.GetGorgianDateTimeFromStringPersianDateTime(orders.StringStartTime)));


            // A row with new responses shows the count and gets a grey background; otherwise the
            // new-count label is removed from the layout.
            if (MyOrderResponce.GetMyOrderResponceNewCount(orders.id) > 0) {
                txt_nerkh_count_new.setText("( جدید : " + MyOrderResponce.GetMyOrderResponceNewCount(orders.id) + " )");

                LinearLayout item_back = (LinearLayout) view.findViewById(R.id.item_back);
                item_back.setBackgroundColor(Color.parseColor("#eaeaea"));

            } else
                txt_nerkh_count_new.setVisibility(View.GONE);


            // Image strings of 100 characters or fewer are skipped and the layout's default image
            // stays; longer ones are decoded from base64.
            if (orders.Image1 != null) {
                if (orders.Image1.length() > 100)
                    base_image.setImageBitmap(G.base64tobitmap(orders.Image1));
            }

            title.setText(orders.Subject);
            category.setText("دسته بندی : " + WorkCategorys.GetWorkCategoryById(orders.WorkCategoryId).GroupCategory);

            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This check runs first, so an order with any LastState text never reaches the
                    // edit or detail screens. The cast requires mContext to be an Activity.
                    if(orders.LastState!=null && orders.LastState.length()>0)
                    {
                        CustomTextDialogCreator.ShowCustomDialog(((Activity) mContext), orders.LastState + "\n\n   آگهی انجام شده قابل تغییر نیست", "آگهی انجام شد", "متوجه شدم", "#ffffff", false, new Dialog(mContext, R.style.NoTitleDialog));
                        return;
                    }

                    // Both pending (null) and rejected (false) orders open the edit screen, and
                    // the state label is handed over through G.postedView2.
                    if (orders.IsActive == null || orders.IsActive == false) {

                        G.OrderItemId = orders.id;
                        G.postedView2=txt_state;
                        Intent intent = new Intent(mContext, AddUpdateMyOrderActivity.class);
                        mContext.startActivity(intent);

                        G.ThisActivity.finish();
                    } else {

                        G.OrderItemId = orders.id;
                        // InOrderDetail is the only condition that stops the poll below, so it is
                        // set to true before polling starts.
                        G.InOrderDetail = true;
                        Intent intent = new Intent(mContext, MyOrderDetails.class);
                        mContext.startActivity(intent);
                        G.ThisActivity.finish();

                        // Refresh the new-response count while the order detail screen is open
                        final Handler h = new Handler();
                        // Handler() binds to the looper of the thread running onClick, the main
                        // thread, so the label can be updated from run; the first refresh comes
                        // 500 ms after the tap.
                        h.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                txt_nerkh_count_new.setText("( جدید : " + MyOrderResponce.GetMyOrderResponceNewCount(orders.id) + " )");
                                // The label is refreshed before the flag is checked, so the run
                                // that finds InOrderDetail false still updates it once.
                                if (G.InOrderDetail) {
                                    h.postDelayed(this, 500);
                                }
                            }
                        }, 500);

                    }
                }
            });
        }
            catch (Exception r)
            {
                view.setVisibility(GONE);
            }
    }
}
