/*
 * Shows one MyResponce record as a list row. Each constructor inflates the row layout into itself
 * and keeps the context. filldate then fills the fee, the linked order's subject, the status text
 * and the read mark, and wires two click handlers. The description icon opens a dialog through
 * CustomTextDialogCreator on G.ThisActivity. A click on the whole row stores the order id in the
 * shared G.OrderItemId before starting AddNerkhActivity. filldate must be called after
 * construction, because it reads children of the inflated view.
 */
package almetor.ir.bvasete.custom.controlers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import almetor.ir.bvasete.AddNerkhActivity;
import almetor.ir.bvasete.DB.MyResponce;
import almetor.ir.bvasete.DB.Orders;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.custom.code.G;

public class MyResponceCustomControler extends LinearLayout {

    // Your Custom View
    View view;
    /**
     * Kept by insialize for the click handlers, which build the dialog and the intent from it.
     */
    Context mcontext;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyResponceCustomControler(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        insialize(context);
    }

    public MyResponceCustomControler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        insialize(context);
    }

    public MyResponceCustomControler(Context context, AttributeSet attrs) {
        super(context, attrs);
        insialize(context);
    }

    public MyResponceCustomControler(Context context) {
        super(context);
        insialize(context);
    }

    private void insialize(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With a root and attachToRoot true, inflate adds the layout as a child of this row and
        // returns the root, so view refers to this row itself.
        view = inflater.inflate(R.layout.my_responce_custom_controler, this, true);
        mcontext = context;

    }

    public void filldate(final MyResponce myResponce){
        // The order is looked up by the response's OrderId. The title line below and the row click
        // handler both read fields from it.
        final Orders order = Orders.GetOrderById(myResponce.OrderId);
        TextView fee = (TextView) view.findViewById(R.id.fee);
        TextView title = (TextView) view.findViewById(R.id.order_title);
        TextView State = (TextView) view.findViewById(R.id.state);
        TextView IsRecover = (TextView) view.findViewById(R.id.is_recover);
        ImageView detailmodel = (ImageView) view.findViewById(R.id.detailmodel);
        ImageView isRead = (ImageView) view.findViewById(R.id.isread);
        fee.setText(G.StringFee(myResponce.Fee));
        title.setText(order.Subject);
        detailmodel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog=new Dialog(mcontext,R.style.NoTitleDialog);
                CustomTextDialogCreator.ShowCustomDialog(G.ThisActivity,myResponce.Description,"توضیحات","بازگشت","#ffffff",false,dialog);

            }
        });
        // IsActive is a nullable Boolean. Null leaves the status text as the layout defines it,
        // while true and false each set their own text and color.
        if(myResponce.IsActive!=null)
        {
            if (myResponce.IsActive)
            {
                State.setText("وضعیت : تایید شده");
                State.setTextColor(Color.parseColor("#118d00"));
            }
            else if(!myResponce.IsActive)
            {
                State.setText("وضعیت : ردشده");
                State.setTextColor(Color.parseColor("#d10000"));
            }
        }
        // This runs after the IsActive block, so an unsent response overrides any status set
        // above. For example, IsActive true with DoSend false ends with the waiting text and its
        // color.
        if(!myResponce.DoSend)
        {
            State.setText("وضعیت : در انتظار ارتباط جهت ارسال");
            State.setTextColor(Color.parseColor("#d49d20"));

        }
        // Only the true case writes, so false leaves the layout's default text in is_recover.
        if(myResponce.IsRecoverdCoin)
        {
            IsRecover.setText("وضعیت نرخ : بازگشت شده");
            IsRecover.setTextColor(Color.parseColor("#118d00"));
        }
        if (myResponce.IsRead)
        {
            isRead.setImageResource(R.drawable.description_read_open);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The order id is written to shared static state before startActivity, so the
                // value is already in place when the new activity starts.
                G.OrderItemId=order.id;
                Intent intent =new Intent(mcontext,AddNerkhActivity.class);
                mcontext.startActivity(intent);
            }
        });

    }

}
