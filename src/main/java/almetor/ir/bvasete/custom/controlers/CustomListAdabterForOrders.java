/*
 * Binds a list of Orders to rows of the order_list_item layout for a ListView, and passes the
 * tapped row's position to MainActivity. getView fills each row from the order at that position
 * and from local lookups (city, work category, work group icon), and starts Picasso loads for the
 * order image and for a profile image fetched by order id. It then calls getOnlineData, which asks
 * the getStatus web service for a view count and a refresh time. Rows are recycled, so the count
 * and profile-state views are tagged with their position, and the asynchronous reply is applied
 * only while the tag still matches. An empty list still yields one row, with its content box
 * hidden.
 */
package almetor.ir.bvasete.custom.controlers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import almetor.ir.bvasete.DB.Citys;
import almetor.ir.bvasete.DB.Orders;
import almetor.ir.bvasete.DB.WorkCategorys;
import almetor.ir.bvasete.DB.WorkGroups;
import almetor.ir.bvasete.MainActivity;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.WebServices.DownLoader;
import almetor.ir.bvasete.custom.code.DateUtility;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.code.RoundedCornersTransformation;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.rey.material.widget.LinearLayout;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows get their own OnItemClickListener in getView; the adapter-level onClick only writes a log
 * line.
 */
public class CustomListAdabterForOrders extends BaseAdapter implements View.OnClickListener {

    /**
     * Holds the order bound by the most recent getView call and is overwritten on every call, so
     * it is only meaningful inside that call.
     */
    Orders tempValues = null;
    int i = 0;
    public Resources res;
    private List data;
    /**
     * Serves as the Picasso context and the resource source, and is cast to MainActivity when a
     * row is tapped, so it must be a MainActivity.
     */
    private Activity activity;
    private LayoutInflater inflater = null;

    public CustomListAdabterForOrders(Activity a, List j, Resources local)
    {
        activity = a;
        data = j;
        res = local;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * An empty list still reports one row so getView can produce a placeholder; with three orders
     * the count is 3.
     */
    public int getCount()
    {
        if (data.size() <= 0)
            return 1;

        return data.size();
    }

    /**
     * Returns the position itself, not the Orders object; callers needing the order must index the
     * list they passed in.
     */
    public Object getItem(int position)
    {
        return position;
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {

        ViewHolder holder;
        // Views are inflated and looked up only once per new row; the ViewHolder is stored as the
        // tag so recycled rows skip findViewById.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.order_list_item, null);
            holder = new ViewHolder();
            holder.Title = (TextView) convertView.findViewById(R.id.title);
            holder.Description = (TextView) convertView.findViewById(R.id.description);
            holder.CreateDate = (TextView) convertView.findViewById(R.id.date);
            holder.is_force = (TextView) convertView.findViewById(R.id.is_force);
            holder.Image = (ImageView) convertView.findViewById(R.id.img);
            holder.idone = (ImageView) convertView.findViewById(R.id.idone);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.Box = (LinearLayout) convertView.findViewById(R.id.box);
            holder.vip = (ImageView) convertView.findViewById(R.id.vip);
            holder.show_count = (TextView) convertView.findViewById(R.id.show_count);
            holder.profile_state = (ImageView) convertView.findViewById(R.id.profile_state);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // This is the single placeholder row from getCount; hiding Box leaves it blank, and no
        // order is read or requested.
        if (data.size() <= 0)
        {
            holder.Box.setVisibility(View.GONE);
        } else
        {
            // The list must hold Orders objects or this cast throws.
            tempValues = (Orders) data.get(position);
            holder.Box.setVisibility(View.VISIBLE);

            holder.Title.setText(tempValues.Subject);
            holder.Box.setBackgroundColor(Color.parseColor("#f7f7f7"));

            // Reset first because a recycled row may still show the VIP icon from an earlier
            // order.
            holder.vip.setVisibility(View.GONE);
            if (tempValues.IsForce)
                holder.vip.setVisibility(View.VISIBLE);

            holder.Description.setText(tempValues.Description);
            // Everything in this try falls back to a date-only label on any exception, including
            // one from UpdateResponceCount. With StateCity "A-B" the label ends with " در B", the
            // text after the first hyphen; a value with no hyphen makes index 1 throw and also
            // takes the fallback.
            try{
                DownLoader.UpdateResponceCount(tempValues.id);
                Citys City = Citys.getCityById(tempValues.City_Id);
                holder.CreateDate.setText(DateUtility.getPersianDateForOrder(tempValues.ModifyDate) + " در " + City.StateCity.split("-")[1]);
            }catch (Exception e){
                holder.CreateDate.setText(DateUtility.getPersianDateForOrder(tempValues.ModifyDate));
            }

            // Hidden by default; it is shown only when LastState is non-null and longer than ten
            // characters, so a null or short value leaves it hidden.
            holder.idone.setVisibility(View.GONE);
            if (tempValues.LastState != null) {
                if (tempValues.LastState.length() > 10)
                    holder.idone.setVisibility(View.VISIBLE);
                else
                    holder.idone.setVisibility(View.GONE);
            }

            holder.is_force.setText(tempValues.ResponceCount + "");
            Drawable d;
            // The placeholder is the work group's icon, decoded from base64 and reached through
            // the order's category; if any lookup or decode throws, the same order image loads
            // without a placeholder.
            if (tempValues.Image1.equals("ok")) {
                try {
                    d = new BitmapDrawable(activity.getResources(), G.CategoryIconbase64tobitmap(WorkGroups.GetWorkGroupsById(WorkCategorys.GetWorkCategoryById(tempValues.WorkCategoryId).Group_Id).Icon));
                    Picasso.with(activity).load(G.WebServiceUrl + "GetMINOrderImage?OrderId=" + tempValues.id + "&imageId=1").placeholder(d).into(holder.Image);
                }catch (Exception e){
                    Picasso.with(activity).load(G.WebServiceUrl + "GetMINOrderImage?OrderId=" + tempValues.id + "&imageId=1").into(holder.Image);
                }
            } else {
                // Same load as above, but when the icon cannot be built for the placeholder, the
                // fallback also tries to set that icon directly and ignores any failure.
                try {
                    d = new BitmapDrawable(activity.getResources(), G.CategoryIconbase64tobitmap(WorkGroups.GetWorkGroupsById(WorkCategorys.GetWorkCategoryById(tempValues.WorkCategoryId).Group_Id).Icon));
                    Picasso.with(activity).load(G.WebServiceUrl + "GetMINOrderImage?OrderId=" + tempValues.id + "&imageId=1").placeholder(d).into(holder.Image);
                }catch (Exception e){
                    Picasso.with(activity).load(G.WebServiceUrl + "GetMINOrderImage?OrderId=" + tempValues.id + "&imageId=1").into(holder.Image);
                    try {
                        holder.Image.setImageBitmap(G.CategoryIconbase64tobitmap(WorkGroups.GetWorkGroupsById(WorkCategorys.GetWorkCategoryById(tempValues.WorkCategoryId).Group_Id).Icon));
                    } catch (Exception ignored) {
                    }
                }
            }

            // The profile image is shown rounded, with the man drawable until it arrives.
            final RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(5000, 0);
            Picasso.with(activity).load(G.WebServiceUrl + "GetMinProfileImageByOrderId?OrderId=" + tempValues.id).placeholder(R.drawable.man).transform(roundedCornersTransformation).into(holder.avatar);

            // These tags record which position the row shows now; getOnlineData's callback
            // compares them with the position it was started for.
            holder.show_count.setTag(position);
            holder.profile_state.setTag(position);
            // Reset to the neutral point icon so a recycled row does not keep the previous order's
            // status while the request is in flight.
            holder.profile_state.setImageResource(R.drawable.point);
            getOnlineData(position, holder.show_count,holder.profile_state);

            // A new listener is attached on every bind, so it always carries the row's current
            // position.
            convertView.setOnClickListener(new OnItemClickListener(position));
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        Log.v("CustomAdapter", "=====Row button clicked=====");
    }

    /**
     * Issues one getStatus request per bound row, with the order id as "id". The callbacks capture
     * Position and the two views, and update a view only if its tag still equals Position.
     */
    private void getOnlineData(final int Position, final TextView count,final ImageView profileState) {
        final Orders object = (Orders) data.get(Position);
        TextHttpResponseHandler TextHttpResponseHandler = new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // Only the first object of the returned JSON array is read; an empty or
                    // malformed reply raises JSONException, which is printed, and the row is left
                    // unchanged.
                    JSONObject responce = new JSONArray(responseString).getJSONObject(0);

                    // If the row was recycled for another position before the reply came back, the
                    // tag no longer matches and the stale value is dropped.
                    if ((int) count.getTag() == Position) {
                        int showCount = G.intObject(responce, "showCount");
                        // A count of 0 is shown as "-" instead of the G.StringFee text.
                        count.setText(G.StringFee(showCount));
                        if (showCount == 0)
                            count.setText("-");
                    }
                    if ((int) profileState.getTag() == Position) {
                        // Integer division picks the icon: 600 gives 10, below 12, so green; 5000
                        // gives 83, and 83/24 is 3, below 7, so grey; 12000 gives 200, and 200/24
                        // is 8, so black.
                        int refreshTime = G.intObject(responce, "RefreshTime");
                        if((refreshTime/60)<12)
                            profileState.setImageResource(R.drawable.green_profile);
                        else if(((refreshTime/60)/24)<7)
                            profileState.setImageResource(R.drawable.grey_profile);
                        else
                            profileState.setImageResource(R.drawable.black_profile);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so the profile icon keeps the point image set in getView.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

        };
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", object.id);
        G.get(G.WebServiceUrl + "getStatus", requestParams, TextHttpResponseHandler);
    }

    /**
     * Captures the row position at bind time and forwards it to MainActivity.onOrderItemClick.
     */
    private class OnItemClickListener implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View arg0) {
            ((MainActivity) activity).onOrderItemClick(mPosition);
        }
    }

    /**
     * Caches one row's child views; Box wraps the row content and is hidden for the empty
     * placeholder.
     */
    public static class ViewHolder {
        public TextView Title;
        public TextView Description;
        public TextView CreateDate;
        public TextView is_force;
        public TextView show_count;
        public ImageView Image;
        public ImageView idone;
        public ImageView vip;
        public ImageView profile_state;
        public ImageView avatar;
        LinearLayout Box;

    }
}
