/*
 * Shows a single MyResponce as a lighter row with only its fee, a description button and a read
 * mark, and with no order lookup or status. Construction inflates nerkh_list into the row and
 * keeps the context. filldate fills the views and attaches the handler that shows the description
 * through CustomTextDialogCreator on G.ThisActivity.
 */
package almetor.ir.bvasete.custom.controlers;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import almetor.ir.bvasete.DB.MyResponce;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.custom.code.G;

public class NerkhList extends LinearLayout {

    // Your Custom View
    View view;
    Context mcontext;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NerkhList(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        insialize(context);
    }

    public NerkhList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        insialize(context);
    }

    public NerkhList(Context context, AttributeSet attrs) {
        super(context, attrs);
        insialize(context);
    }

    public NerkhList(Context context) {
        super(context);
        insialize(context);
    }

    private void insialize(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = inflater.inflate(R.layout.nerkh_list, this, true);
        mcontext = context;

    }

    /**
     * Must follow construction, as it reads children of the inflated view. Calling it again resets
     * the same views and replaces the listener.
     */
    public void filldate(final MyResponce myResponce){

        TextView fee = (TextView) view.findViewById(R.id.fee);

        ImageView detailmodel = (ImageView) view.findViewById(R.id.detailmodel);
        ImageView isRead = (ImageView) view.findViewById(R.id.isread);
        fee.setText(G.StringFee(myResponce.Fee));

        detailmodel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click creates a new no-title Dialog and hands it to the creator, which
                // shows the description text in it.
                Dialog dialog=new Dialog(mcontext,R.style.NoTitleDialog);
                CustomTextDialogCreator.ShowCustomDialog(G.ThisActivity,myResponce.Description,"توضیحات","بازگشت","#ffffff",false,dialog);

            }
        });

        // The eye image is set only for read responses, so an unread one keeps the layout's own
        // image.
        if (myResponce.IsRead)
        {
            isRead.setImageResource(R.drawable.eye);
        }

    }

}
