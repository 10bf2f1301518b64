/*
 * Shows one Orders record as a list row with its subject, description, Persian-formatted date plus
 * city, response count, a done mark and an image. filldata looks up the city, and for the picture
 * it goes from the order's category to its work group to that group's icon. It then either loads
 * the order image from the web service with Picasso or sets the icon directly. Any exception while
 * filling the main fields hides the row.
 */
package almetor.ir.bvasete.custom.controlers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import almetor.ir.bvasete.DB.Citys;
import almetor.ir.bvasete.DB.Orders;
import almetor.ir.bvasete.DB.WorkCategorys;
import almetor.ir.bvasete.DB.WorkGroups;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.custom.code.DateUtility;
import almetor.ir.bvasete.custom.code.G;

import com.squareup.picasso.Picasso;

public class OrderItems extends LinearLayout {

    // Your Custom View
    View view;
    public ImageView Image,idone;
    public TextView Title;
    public TextView Description;
    public TextView CreateDate;
    public TextView is_force;
    com.rey.material.widget.LinearLayout Box;
    Activity activity;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public OrderItems(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        insialize(context);
    }

    public OrderItems(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        insialize(context);
    }

    public OrderItems(Context context, AttributeSet attrs) {
        super(context, attrs);
        insialize(context);
    }

    public OrderItems(Context context) {
        super(context);
        insialize(context);
    }

    private void insialize(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = inflater.inflate(R.layout.order_list_item_map, this, true);
        // The context must be an Activity, otherwise this cast throws ClassCastException during
        // construction.
        activity= (Activity) context;

    }
    public void filldata(Orders orders){
    try {
        Title = (TextView) view.findViewById(R.id.title);
        Description = (TextView) view.findViewById(R.id.description);
        CreateDate = (TextView) view.findViewById(R.id.date);
        is_force = (TextView) view.findViewById(R.id.is_force);
        Image = (ImageView) view.findViewById(R.id.img);
        idone = (ImageView) view.findViewById(R.id.idone);
        Box= (com.rey.material.widget.LinearLayout) view.findViewById(R.id.box);


        Title.setText(orders.Subject);

        Description.setText(orders.Description);
        // If this lookup yields null, the next line throws and the outer catch hides the row.
        Citys citys= Citys.getCityById(orders.City_Id);
        CreateDate.setText(DateUtility.getPersianDate(orders.ModifyDate)+" در "+citys.StateCity);
        // idone starts hidden and is shown only when LastState contains the given phrase. A null
        // LastState leaves it hidden.
        idone.setVisibility(GONE);
        if(orders.LastState!=null)
        {
            if(orders.LastState.contains("نیاز این دوستمون در تاریخ")) {
                idone.setVisibility(VISIBLE);
            }
            else{
                idone.setVisibility(GONE);
            }
        }
        is_force.setText(""+orders.ResponceCount);
        // The image is fetched from GetOrderImage with imageId 1 only when Image1 equals "ok". A
        // null Image1 throws here, and the outer catch then hides the row.
        if (orders.Image1.equals("ok")) {
            try {
                BitmapDrawable ob = new BitmapDrawable(activity.getResources(), G.CategoryIconbase64tobitmap(WorkGroups.GetWorkGroupsById( WorkCategorys.GetWorkCategoryById(orders.WorkCategoryId).Group_Id).Icon));
                Picasso.with(activity).load(G.WebServiceUrl + "GetOrderImage?OrderId=" + orders.id + "&imageId=1").placeholder(ob).into(Image);
                return;
            } catch (Exception ex) {
                Picasso.with(activity).load(G.WebServiceUrl + "GetOrderImage?OrderId=" + orders.id + "&imageId=1")
                        .into(Image);
                return;
            }
        }
    }
    catch (Exception ex){
       view.setVisibility(GONE);
       return;
    }
        // No order image: show the category icon instead
        try
        {
            // Reached only when Image1 is not "ok". Any failure in the three-step icon lookup is
            // swallowed, and the layout's default image stays.
            Bitmap bt= G.CategoryIconbase64tobitmap(WorkGroups.GetWorkGroupsById( WorkCategorys.GetWorkCategoryById(orders.WorkCategoryId).Group_Id).Icon);
            Image.setImageBitmap(bt);
        }
        catch (Exception ex){}
    }


}
