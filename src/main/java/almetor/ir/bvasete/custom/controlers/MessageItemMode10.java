/*
 * Shows a message tied to an order as a list row with the order owner's profile image. filldata
 * builds a header from the message's ResponceFee and OrderTitle and loads the profile image by
 * OrderId. The open-order control sets G.OrderItemId and then reads the order back through
 * Orders.GetClickedOrder, so that field must be set first. If the order is missing or its state
 * disqualifies it, a toast is shown; otherwise AddNerkhActivity starts. The close control hides
 * the row and deletes the message on the server and locally, and each binding marks the passed
 * record read.
 */
package almetor.ir.bvasete.custom.controlers;

import android.content.Context;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import almetor.ir.bvasete.AddNerkhActivity;
import almetor.ir.bvasete.DB.Messages;
import almetor.ir.bvasete.DB.Orders;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.WebServices.Uploader;
import almetor.ir.bvasete.custom.CustomToast;
import almetor.ir.bvasete.custom.code.DateUtility;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.code.RoundedCornersTransformation;

import com.squareup.picasso.Picasso;

public class MessageItemMode10 extends LinearLayout {
    Context mcontext;

    public MessageItemMode10(Context context) {
        super(context);
        insialize(context);
    }

    public MessageItemMode10(Context context, AttributeSet attrs) {
        super(context, attrs);
        insialize(context);
    }

    public MessageItemMode10(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        insialize(context);
    }

    View view;

    private void insialize(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.message_item_mode10, this, true);
      mcontext=context;
    }

    public void filldate(final Messages message) {
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView description = (TextView) view.findViewById(R.id.description);

        TextView message_head=(TextView) view.findViewById(R.id.message_head);
        ImageView profile_image=(ImageView) view.findViewById(R.id.profile_image);

         // The header is fixed text with ResponceFee and OrderTitle concatenated in. A null field
         // appears as the word "null".
         message_head.setText("\u0646\u0638\u0631 \u0645\u0634\u062a\u0631\u06cc \u062f\u0631 \u062e\u0635\u0648\u0635 \u0642\u06cc\u0645\u062a "+message.ResponceFee+" \u062a\u0648\u0645\u0627\u0646 \u06a9\u0647 \u0628\u0647  \u0622\u06af\u0647\u06cc "+message.OrderTitle+"  \u062f\u0627\u062f\u0647 \u0628\u0648\u062f\u06cc\u062f:");

        final RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(5000,0);
        // The image URL is keyed by the message's OrderId. R.drawable.man shows until Picasso
        // finishes its asynchronous load.
        Picasso.with(mcontext).load(G.WebServiceUrl+"GetProfileImageByOrderId?OrderId="+message.OrderId).placeholder(R.drawable.man).transform(roundedCornersTransformation).into(profile_image);
        com.rey.material.widget.TextView close=(com.rey.material.widget.TextView) view.findViewById(R.id.close);
       com.rey.material.widget.TextView goto_order=(com.rey.material.widget.TextView) view.findViewById(R.id.gotoorder);

        goto_order.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // GetClickedOrder runs right after this assignment, so this order of steps is what
                // selects the order.
                G.OrderItemId=message.OrderId;
                Orders clicked_order=Orders.GetClickedOrder();
                // The order is treated as gone when it is not found or its LastState is longer
                // than 5 characters. For example, a 6-character LastState shows the toast instead
                // of opening AddNerkhActivity. A null or short LastState lets the activity start.
                if(clicked_order == null ||  (clicked_order.LastState != null && clicked_order.LastState.length() > 5)){
                    CustomToast.Info("\u0622\u06af\u0647\u06cc \u062d\u0630\u0641 \u0634\u062f\u0647 \u0627\u0633\u062a");
                }else {
                    Intent intent = new Intent(mcontext, AddNerkhActivity.class);
                    mcontext.startActivity(intent);
                }
            }
        });


        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageItemMode10.this.view.setVisibility(GONE);
                Uploader.DeleteMessage(message.id);
                // Deleting the local record happens right after the server delete request is
                // issued and does not depend on its outcome in this code.
                Messages.GetMessageById(message.id).delete();
            }
        });
        description.setMovementMethod(LinkMovementMethod.getInstance());
        TextView time = (TextView) view.findViewById(R.id.time);
        title.setText(message.Title);
        description.setText(message.Description);
        time.setText(DateUtility.getPersianDateTime(message.ModifyDate));

        // Unlike MessageItem, this updates and saves the passed object itself rather than a copy
        // looked up again by id.
        message.IsRead=true;
        message.save();
    }
}
