/*
 * Shows one stored message as a list row. Construction inflates message_item, and filldate binds
 * one Messages record, loads its image when it has one, and marks the record read in the database.
 * The close control hides the row, asks the server to delete the message through Uploader, and
 * deletes the local record.
 */
package almetor.ir.bvasete.custom.controlers;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import almetor.ir.bvasete.DB.Messages;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.WebServices.Uploader;
import almetor.ir.bvasete.custom.code.DateUtility;
import almetor.ir.bvasete.custom.code.G;

import com.squareup.picasso.Picasso;

public class MessageItem extends LinearLayout {
    Context mcontext;

    public MessageItem(Context context) {
        super(context);
        insialize(context);
    }

    public MessageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        insialize(context);
    }

    public MessageItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        insialize(context);
    }

    View view;

    private void insialize(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.message_item, this, true);
        mcontext=context;
    }

    /**
     * The "new" badge is checked before this method saves IsRead as true. An unread message
     * therefore shows the badge on this binding and hides it only on a later binding.
     */
    public void filldate(final Messages message) {
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView description = (TextView) view.findViewById(R.id.description);
        ImageView new_item=(ImageView) view.findViewById(R.id.newitem);
        com.rey.material.widget.TextView close=(com.rey.material.widget.TextView) view.findViewById(R.id.close);
        ImageView image=(ImageView) view.findViewById(R.id.image);

        if(message.IsRead)  new_item.setVisibility(GONE);

        // MessageImage acts as a flag. Only the exact string "ok" loads the image for this message
        // id from the web service, and any other value hides the image view. A null MessageImage
        // throws NullPointerException here.
        if(message.MessageImage.equals("ok"))
            Picasso.with(mcontext).load(G.WebServiceUrl+"GetMessageImages?id="+message.id).into(image);
        else image.setVisibility(GONE);


        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the inflated child view is hidden; this outer layout stays in its parent.
                MessageItem.this.view.setVisibility(GONE);
                Uploader.DeleteMessage(message.id);
                Messages.GetMessageById(message.id).delete();
            }
        });
        description.setMovementMethod(LinkMovementMethod.getInstance());
        TextView time = (TextView) view.findViewById(R.id.time);
        title.setText(message.Title);
        description.setText(message.Description);
        time.setText(DateUtility.getPersianDateTime(message.ModifyDate));

        // Looks the record up again by id and saves that copy, so the read flag is stored even if
        // message is not the database's own instance.
        Messages mmamessage= Messages.GetMessageById(message.id);
        mmamessage.IsRead=true;
        mmamessage.save();
    }
}
