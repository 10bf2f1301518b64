/*
 * Inflates a message card and binds it from a Messages record in filldate. Every constructor calls
 * insialize, which inflates the layout and keeps the context, and filldate must run after that
 * because it finds its child views in that layout. Binding fills a header built from the quoted
 * fee and the order title, plus the title, the description and the formatted time, and loads the
 * profile image through Picasso. It then marks the record read and saves it. One button checks the
 * linked order and opens the dialer; the other hides the card and deletes the message.
 */
package almetor.ir.bvasete.custom.controlers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import almetor.ir.bvasete.DB.Messages;
import almetor.ir.bvasete.DB.Orders;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.WebServices.Uploader;
import almetor.ir.bvasete.custom.CustomToast;
import almetor.ir.bvasete.custom.code.DateUtility;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.code.RoundedCornersTransformation;

import com.squareup.picasso.Picasso;

public class MessageItemMode20 extends LinearLayout {
    View view;
    Context mcontext;
    public MessageItemMode20(Context context) {
        super(context);
        insialize(context);
    }

    public MessageItemMode20(Context context, AttributeSet attrs) {
        super(context, attrs);
        insialize(context);
    }

    public MessageItemMode20(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        insialize(context);
    }

    /**
     * With attachToRoot true, inflate returns the root that was passed in, so view is this same
     * layout and hiding it hides the whole card.
     */
    private void insialize(Context ThisContext)
    {
        LayoutInflater inflater = (LayoutInflater) ThisContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view= inflater.inflate(R.layout.message_item_mode20, this, true);
        mcontext=ThisContext;
    }

    /**
     * The views are looked up on every call, so calling this again rebinds the card to another
     * message; displaying a message is enough to mark it read.
     */
    public void filldate(final Messages m)
    {
        TextView title=(TextView)view.findViewById(R.id.title);
        TextView desc=(TextView)view.findViewById(R.id.description);
        TextView message_head=(TextView)view.findViewById(R.id.message_head);
        ImageView profile_image=(ImageView)view.findViewById(R.id.profile_image);

        message_head.setText("نظر مشتری در خصوص قیمت " + m.ResponceFee + " تومان که به  آگهی "+ m.OrderTitle + "  داده بودید:");

        RoundedCornersTransformation ro=new RoundedCornersTransformation(5000,0);
        // The image URL is keyed by the message's order id, and the man drawable shows while the
        // image loads.
        Picasso.with(mcontext).load(G.WebServiceUrl + "GetProfileImageByOrderId?OrderId=" +m.OrderId)
                .placeholder(R.drawable.man).transform(ro)
                .into(profile_image);



        com.rey.material.widget.TextView goto_order=(com.rey.material.widget.TextView)view.findViewById(R.id.gotoorder);
        com.rey.material.widget.TextView close=(com.rey.material.widget.TextView)view.findViewById(R.id.close);

        goto_order.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the order as the shared current order before GetClickedOrder, which takes
                // no argument, runs.
                G.OrderItemId=m.OrderId;
                Orders orders=Orders.GetClickedOrder();
                // A missing order, or one whose LastState has more than five characters, only gets
                // a notice; a null LastState goes on to dialing, while a six-character one does
                // not.
                if(orders==null || (orders.LastState!=null && orders.LastState.length()>5))
                {
                    CustomToast.Info("آگهی حذف شده است");
                }
                else {
                    // ACTION_DIAL opens the dialer with the number filled in and places no call;
                    // NEW_TASK is added because mcontext may not be an Activity.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + m.Mobile));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    CustomToast.Info("لطفا منتظر بمانید...", 0);
                    mcontext.startActivity(intent);
                }
            }
        });

        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setVisibility(GONE);
                Uploader.DeleteMessage(m.id);
                // The stored record is fetched again by id and that copy is deleted, rather than m
                // itself.
                Messages m2=Messages.GetMessageById(m.id);
                m2.delete();
            }
        });

        // Makes links in the description clickable when tapped.
        desc.setMovementMethod(LinkMovementMethod.getInstance());

        TextView time=(TextView)view.findViewById(R.id.time);

        title.setText(m.Title);
        desc.setText(m.Description);
        time.setText(DateUtility.getPersianDateTime(m.ModifyDate));

        m.IsRead=true;
        m.save();
    }
}
