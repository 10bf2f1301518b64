/*
 * Shows the responses for an order that is being added, given as ResponseViewModel objects rather
 * than database rows. The constructors only inflate the layout; filldata then adds one
 * MyOrderReadResponceItemsCustomForAddOrder row per item and records the ids in G.ResponceIds for
 * later screens.
 */
package almetor.ir.bvasete.custom.controlers;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import almetor.ir.bvasete.R;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.code.ResponseViewModel;

import java.util.ArrayList;

public class MyOrderResponceReadCountainerCustomForAddOrder extends LinearLayout {

    View view;
    Context mContext;

    public MyOrderResponceReadCountainerCustomForAddOrder(Context context) {
        super(context);
        insialize(context);
    }

    public MyOrderResponceReadCountainerCustomForAddOrder(Context context, AttributeSet attrs) {
        super(context, attrs);
        insialize(context);
    }

    public MyOrderResponceReadCountainerCustomForAddOrder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        insialize(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyOrderResponceReadCountainerCustomForAddOrder(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        insialize(context);
    }

    private void insialize(Context context) {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(infService);
        view = li.inflate(R.layout.myorder_responce_read_container_pupup_for_order, this, true);
        mContext=context;
    }

    public void filldata(ArrayList<ResponseViewModel> responceList) {

        LinearLayout container=view.findViewById(R.id.container);
        // G.ResponceIds is replaced, not extended, and filled in list order, so it holds exactly
        // the ids of the last list passed; the container is not cleared, so a second call appends
        // rows after the earlier ones.
        G.ResponceIds = new ArrayList<Long>();
        for (ResponseViewModel responce : responceList)
        {
            G.ResponceIds.add(responce.Id);
            MyOrderReadResponceItemsCustomForAddOrder responceContoler=new MyOrderReadResponceItemsCustomForAddOrder(mContext);
            // Each row is built with mContext, the context this container was constructed with.
            responceContoler.filldate(responce);
            container.addView(responceContoler);
        }
    }
}
