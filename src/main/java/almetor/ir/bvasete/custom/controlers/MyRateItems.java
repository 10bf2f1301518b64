/*
 * Shows one line of a rating breakdown: the name of a RateModes entry, how many ratings of that
 * mode exist, and a like or dislike icon. The constructors inflate my_rate_items; one of the three
 * fill methods then sets the content for a rate mode id. The methods differ only in where the
 * count comes from and which text views hold it.
 */
package almetor.ir.bvasete.custom.controlers;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import almetor.ir.bvasete.DB.JobRateInformations;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.RateModes;
import almetor.ir.bvasete.R;

public class MyRateItems extends LinearLayout {
    View view;

    public MyRateItems(Context context) {
        super(context);
        insialize(context);
    }

    public MyRateItems(Context context, AttributeSet attrs) {
        super(context, attrs);
        insialize(context);
    }

    public MyRateItems(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        insialize(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyRateItems(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        insialize(context);
    }


    private void insialize(Context context) {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(infService);
        view = li.inflate(R.layout.my_rate_items, this, true);

    }

    /**
     * Name and count share the info view; the count is looked up in JobRateInformations by the
     * profile's Mobile.
     */
    public void filldata(MyProfile profile, long id) {
        ImageView icon = view.findViewById(R.id.icon);
        TextView info = view.findViewById(R.id.info);
        // The mode must exist, because pp.Name and pp.Action are read without a null check.
        RateModes pp = RateModes.getById(id);
        info.setText(pp.Name+" ( تعداد نظر " + JobRateInformations.GetJobRatCount(profile.Mobile,id)+" )");
        // Only a negative Action shows the dislike icon; an Action of zero counts as a like.
        if (pp.Action < 0) {
            icon.setImageResource(R.drawable.dislike_enable);
        } else
            icon.setImageResource(R.drawable.like_enable);
    }

    /**
     * Puts the name in info and the count in info2; the rating popup of the response row calls
     * this with the responder's mobile number.
     */
    public void fillCustomerdata(String Mobiel,long id) {
        ImageView icon = view.findViewById(R.id.icon);
        TextView info = view.findViewById(R.id.info);
        TextView infoCount = view.findViewById(R.id.info2);
        RateModes pp = RateModes.getById(id);
        info.setText(""+pp.Name);
        infoCount.setText( " ( تعداد نظر " + JobRateInformations.GetJobRatCount(Mobiel,id)+" )");
        if (pp.Action < 0) {
            icon.setImageResource(R.drawable.dislike_enable);
        } else
            icon.setImageResource(R.drawable.like_enable);
    }


    /**
     * Takes the count as an argument instead of querying JobRateInformations, and otherwise fills
     * the same views as fillCustomerdata.
     */
    public void fillCustomerdataForResoince(int Count,long id) {
        ImageView icon = view.findViewById(R.id.icon);
        TextView info = view.findViewById(R.id.info);
        TextView infoCount = view.findViewById(R.id.info2);
        RateModes pp = RateModes.getById(id);
        info.setText(""+pp.Name);
        infoCount.setText( " ( تعداد نظر " + Count+" )");
        if (pp.Action < 0) {
            icon.setImageResource(R.drawable.dislike_enable);
        } else
            icon.setImageResource(R.drawable.like_enable);
    }
}
