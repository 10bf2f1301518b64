/*
 * A list row that shows an order's title, its city and a rounded avatar, and returns its checkbox
 * so the caller can handle selection. Every constructor, including the four-argument API 21 one,
 * inflates the layout into this view and keeps the context. filldata then uses that context to
 * load the avatar through Picasso.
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

import almetor.ir.bvasete.R;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.code.RoundedCornersTransformation;

import com.rey.material.widget.CheckBox;
import com.squareup.picasso.Picasso;

public class MyCustomerItems extends LinearLayout {
    View view;
    Context mContext;
    public MyCustomerItems(Context context) {
        super(context);
        insialize(context);
    }

    public MyCustomerItems(Context context, AttributeSet attrs) {
        super(context, attrs);
        insialize(context);
    }

    public MyCustomerItems(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        insialize(context);
    }

    /**
     * The four-argument LinearLayout constructor exists only from Lollipop, so this constructor is
     * marked as needing API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyCustomerItems(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        insialize(context);
    }

    private void insialize(Context ThisContext){
        LayoutInflater inflater = (LayoutInflater) ThisContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view= inflater.inflate(R.layout.my_customer_item, this, true);
        mContext=ThisContext;

    }

    /**
     * Returns the checkbox without setting its state or a listener, so the caller owns its checked
     * state and any reaction to it. This method must run after construction because it searches
     * the inflated layout.
     */
    public CheckBox filldata(long OrderId,String Title,String City)
    {
        CheckBox checkBox=(CheckBox) view.findViewById(R.id.checkbox);
        TextView title=(TextView)view.findViewById(R.id.Title);
        TextView city=(TextView)view.findViewById(R.id.City);
        ImageView avatar=(ImageView)view.findViewById(R.id.avatar);

        RoundedCornersTransformation co=new RoundedCornersTransformation(5000,0);


        // Uses the GetMinProfileImageByOrderId endpoint keyed by OrderId; the man drawable shows
        // while the image loads.
        Picasso.with(mContext).load(G.WebServiceUrl + "GetMinProfileImageByOrderId?OrderId=" +OrderId)
                .placeholder(R.drawable.man).transform(co)
                .into(avatar);

        title.setText(Title);
        city.setText(City);

        return checkBox;
    }


}
