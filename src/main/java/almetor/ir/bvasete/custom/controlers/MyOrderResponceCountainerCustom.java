/*
 * Builds, entirely during construction, the panel that lists every reply to the order chosen by
 * G.OrderItemId. It resets G.ResponceIds and fills it with the ids from the first listing, saves a
 * MyOrderEventSee for each listed reply, and shows how many replies were removed. Two tab labels
 * re-list the replies in default or rating order. A third label opens a popup whose options either
 * open MyOrderResponceReadCountainerCustom in a dialog or mark the order closed and upload it.
 */
package almetor.ir.bvasete.custom.controlers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import almetor.ir.bvasete.DB.MyOrderEventSee;
import almetor.ir.bvasete.DB.MyOrderResponce;
import almetor.ir.bvasete.DB.MyOrders;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.WebServices.Uploader;
import almetor.ir.bvasete.custom.CustomToast;
import almetor.ir.bvasete.custom.code.G;

import com.rey.material.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class MyOrderResponceCountainerCustom extends LinearLayout{

    View view;
    Context mContext;

    public MyOrderResponceCountainerCustom(Context context) {
        super(context);
        insialize(context);
    }

    public MyOrderResponceCountainerCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        insialize(context);
    }

    public MyOrderResponceCountainerCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        insialize(context);
    }

    /**
     * All loading happens here, so G.OrderItemId must already name the order before this view is
     * built, including when it is inflated from XML.
     */
    private void insialize(final Context context) {

        LayoutInflater vi =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = vi.inflate(R.layout.myorder_responce_container_pupup, this, true);
        final TextView fee = (TextView)view.findViewById(R.id.fee);
        final TextView rank = (TextView)view.findViewById(R.id.rank);
        TextView ido = (TextView)view.findViewById(R.id.ido);
        TextView mtext = (TextView)view.findViewById(R.id.mtext);

        // A new list replaces any earlier one, so G.ResponceIds holds only the ids added by this
        // panel's first listing; the tab re-listings never add to it.
        G.ResponceIds = new ArrayList<>();

        mContext = context;
        final LinearLayout container = (LinearLayout)view.findViewById(R.id.container);
        // The found order is dereferenced right away, so G.OrderItemId must match a stored order.
        final MyOrders myOrders = MyOrders.GetMyOrderByID(G.OrderItemId);

        int count = MyOrderResponce.GetMyOrderResponceRemoveCount(myOrders.id);

        mtext.setText("تعداد قیمت های دریافتی حذف شده : " + count);

        // The removed-count label is hidden when the count is zero; a count of 3, for example,
        // keeps it visible with the number 3.
        if(count == 0){
            mtext.setVisibility(GONE);
        }
        List<MyOrderResponce> myOrderResponces = MyOrderResponce.GetMyOrderResponce(myOrders.id);

        for (MyOrderResponce m:myOrderResponces
             ) {
            MyOrderResponceItemsCustom myOrderResponceItemsCustom = new MyOrderResponceItemsCustom(context);
            G.ResponceIds.add(m.id);
            myOrderResponceItemsCustom.filldate(m);
            container.addView(myOrderResponceItemsCustom);

            // Saves a MyOrderEventSee with the reply's id for each reply listed here; the tab
            // handlers below do not.
            MyOrderEventSee myOrderEventSee = new MyOrderEventSee();
            myOrderEventSee.id = m.id;
            myOrderEventSee.save();
        }

        // Fee tab: clears the rows, highlights itself and resets rank to black, then adds rows in
        // the order GetMyOrderResponce returns.
        fee.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeAllViews();
                fee.setTextColor(Color.parseColor("#b99001"));
                rank.setTextColor(Color.parseColor("#000000"));
              List<MyOrderResponce> myOrderResponces = MyOrderResponce.GetMyOrderResponce(myOrders.id);

                for (MyOrderResponce m:myOrderResponces
                ) {
                    MyOrderResponceItemsCustom myOrderResponceItemsCustom = new MyOrderResponceItemsCustom(context);
                    myOrderResponceItemsCustom.filldate(m);
                    container.addView(myOrderResponceItemsCustom);

                }
            }
        });

        // Rank tab: the same steps with colours swapped, listing rows from
        // GetMyOrderResponceByRate instead.
        rank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rank.setTextColor(Color.parseColor("#b99001"));
                fee.setTextColor(Color.parseColor("#000000"));
                container.removeAllViews();
                List<MyOrderResponce> myOrderResponces =
                MyOrderResponce.GetMyOrderResponceByRate( myOrders.id);
                for (MyOrderResponce m:myOrderResponces
                     ) {
                    MyOrderResponceItemsCustom myOrderResponceItemsCustom = new MyOrderResponceItemsCustom(context);
                    myOrderResponceItemsCustom.filldate(m);
                    container.addView(myOrderResponceItemsCustom);
                }
            }
        });

        ido.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog d = new Dialog(context,
                        R.style.NoTitleDialog);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.popup_ido_forms);


                TextView ok = (TextView) d.findViewById(R.id.dialog_ok_conferm);
               Button didoByAlmetor = (Button) d.findViewById(R.id.ido_by_almetor);
               Button doOther = (Button) d.findViewById(R.id.do_other);
               Button cancelOrder = (Button) d.findViewById(R.id.cancel_order);

                didoByAlmetor.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens a nested dialog with the read-reply container. The cast needs the
                        // construction context to be an Activity, otherwise it throws
                        // ClassCastException.
                        MyOrderResponceReadCountainerCustom myOrderResponceReadCountainerCustom = new MyOrderResponceReadCountainerCustom(context);
                        CustomDialogCreator.ShowCustomDialog((Activity)context,myOrderResponceReadCountainerCustom,
                                "  کی کارتو انجام داد ؟",
                                "#ffffff",
                                false,
                                new Dialog(context, R.style.NoTitleDialog));

                    }
                });

                // Sets G.InIdo and overwrites LastState with a fixed closing text. It then saves
                // locally, uploads through the variant without its own toast, shows an info toast,
                // closes the popup and opens the done dialog with that text.
                doOther.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        G.InIdo = true;

                        myOrders.LastState = "به دلیل انجام شدن کار این مشتری ، دیگه نمیتوان در این مناقصه شرکت کرد";

                        myOrders.save();
                        Uploader.UploadWithOutToastMyOrder(myOrders);
                        CustomToast.Info("وضعیت آگهی شما به روز رسانی شد",1);
                        d.dismiss();
                        CustomDialogCreator.CustomSupportDialogCreatorforDone(G.ThisActivity,myOrders.LastState);
                    }
                });

                // Runs exactly the same steps and text as the doOther handler above.
                cancelOrder.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        G.InIdo = true;

                        myOrders.LastState = "به دلیل انجام شدن کار این مشتری ، دیگه نمیتوان در این مناقصه شرکت کرد";

                        myOrders.save();
                        Uploader.UploadWithOutToastMyOrder(myOrders);
                        CustomToast.Info("وضعیت آگهی شما به روز رسانی شد",1);
                        d.dismiss();
                        CustomDialogCreator.CustomSupportDialogCreatorforDone(G.ThisActivity,myOrders.LastState);
                    }
                });



                // The confirm label only closes the popup without changing the order.
                ok.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        d.dismiss();
                    }
                });





                d.show();
            }
        });

    }
}
