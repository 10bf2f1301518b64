/*
 * Builds the list of already-read responses for the order named by G.OrderItemId, adding one
 * MyOrderReadResponceItemsCustom row per response, all inside its constructors. G.OrderItemId must
 * be set before this view is created or inflated, because insialize looks the order up at once.
 * Adding each row also saves a MyOrderEventSee for that response.
 */
package almetor.ir.bvasete.custom.controlers;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import almetor.ir.bvasete.DB.MyOrderEventSee;
import almetor.ir.bvasete.DB.MyOrderResponce;
import almetor.ir.bvasete.DB.MyOrders;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.custom.code.G;

import java.util.List;

public class MyOrderResponceReadCountainerCustom extends LinearLayout {

    View view;
    Context mContext;

    public MyOrderResponceReadCountainerCustom(Context context) {
        super(context);
        insialize(context);
    }

    public MyOrderResponceReadCountainerCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        insialize(context);
    }

    public MyOrderResponceReadCountainerCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        insialize(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyOrderResponceReadCountainerCustom(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        insialize(context);
    }

    private void insialize(Context context) {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(infService);
        view = li.inflate(R.layout.myorder_responce_read_container_pupup, this, true);


        final TextView fee=view.findViewById(R.id.fee);
        final TextView rank=view.findViewById(R.id.rank);

        mContext=context;

        LinearLayout container=view.findViewById(R.id.container);

        // The order is first fetched by G.OrderItemId and its id is then passed to
        // GetMyOrderReadResponce; rows appear in the order of the returned list.
        List<MyOrderResponce> myorderResponceList=MyOrderResponce.GetMyOrderReadResponce(MyOrders.GetMyOrderByID(G.OrderItemId).id);
        for (MyOrderResponce responce : myorderResponceList)
        {
            MyOrderReadResponceItemsCustom responceContoler=new MyOrderReadResponceItemsCustom(context);
            responceContoler.filldate(responce);
            container.addView(responceContoler);
            // Remember that this response has been seen
            MyOrderEventSee eventSee=new MyOrderEventSee();
            // The seen record takes the response id as its own id, so each response corresponds to
            // exactly one record id.
            eventSee.id=responce.id;
            eventSee.save();
        }


    }

}
