/*
 * An Android list adapter that turns a list of Orders into rows of the order_list_item layout and
 * sends a row click back to a SearchActivity as the row's index. getView reuses each row's views
 * through a ViewHolder stored as the row's tag, fills in the text, dates and flags, and starts
 * Picasso loads for the order image and the profile avatar. For each bound row, getOnlineData then
 * sends a getStatus request whose response fills in the view count and the profile state icon. An
 * empty list still yields one row, with its content box hidden.
 */
package almetor.ir.bvasete.custom.controlers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.SearchActivity;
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
 * The adapter also registers as a click listener, but rows get their own OnItemClickListener in
 * getView.
 */
public class CustomListAdabterForOrdersNewSearch extends BaseAdapter implements View.OnClickListener {

    private Activity activity;
    /**
     * Holds the caller's list itself, not a copy, so a change to that list shows on the next
     * getCount and getView.
     */
    private List data;
    /**
     * Overwritten by each getView call with the order it binds, so it only means anything during
     * that call.
     */
    Orders tempValues = null;
    int position = 0;
    public Resources res;
    /**
     * Each adapter keeps its own inflater, taken from its activity.
     */
    private LayoutInflater inflater = null;

    /**
     * The inflater is taken once, here, from the activity so that getView can inflate rows without
     * looking it up again.
     */
    public CustomListAdabterForOrdersNewSearch(Activity a, List d, Resources res) {

        activity = a;
        data = d;
        this.res = res;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Returns 1 for an empty list so that the list still shows one row, which getView then binds
     * with its box hidden.
     */
    @Override
    public int getCount() {
        if (data.size() <= 0)
            return 1;
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's child views, so a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder {

        public TextView Title;
        public TextView Description;
        public TextView CreateDate;
        public TextView is_force;
        public ImageView Image;
        public ImageView idone;
        LinearLayout Box;

        public ImageView vip;
        public ImageView avatar;
        public TextView show_count;
        public ImageView profile_state;

    }

    /**
     * For an empty list, position is 0 and no element is read; only the box visibility is set.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder;

        // A null convertView means a new row: inflate it, look up each child once and store the
        // holder as the tag so later calls can reuse it.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.order_list_item, null);
            holder = new ViewHolder();
            holder.Title = (TextView) vi.findViewById(R.id.title);
            holder.Description = (TextView) vi.findViewById(R.id.description);
            holder.CreateDate = (TextView) vi.findViewById(R.id.date);
            holder.is_force = (TextView) vi.findViewById(R.id.is_force);
            holder.Image = (ImageView) vi.findViewById(R.id.img);
            holder.idone = (ImageView) vi.findViewById(R.id.idone);
            holder.Box = (LinearLayout) vi.findViewById(R.id.box);
            holder.avatar = (ImageView) vi.findViewById(R.id.avatar);
            holder.vip = (ImageView) vi.findViewById(R.id.vip);
            holder.show_count = (TextView) vi.findViewById(R.id.show_count);
            holder.profile_state = (ImageView) vi.findViewById(R.id.profile_state);
            vi.setTag(holder);

        } else {
            holder = (ViewHolder) vi.getTag();
        }

        if (data.size() <= 0) {
            holder.Box.setVisibility(View.GONE);
        } else {
            holder.Box.setVisibility(View.VISIBLE);
            tempValues = (Orders) data.get(position);

            holder.Title.setText(tempValues.Subject);
            holder.Description.setText(tempValues.Description);

            // Any exception in this block, for example from a city name with no hyphen, falls back
            // to the date alone. The text after the first hyphen is used, so a value "X-Y" appends
            // "Y".
            try {
                DownLoader.UpdateResponceCount(tempValues.id);
                Citys city = Citys.getCityById(tempValues.City_Id);

                holder.CreateDate.setText(DateUtility.getPersianDateForOrder(tempValues.ModifyDate) + " در " + city.StateCity.split("-")[1]);
            } catch (Exception e) {
                holder.CreateDate.setText(DateUtility.getPersianDateForOrder(tempValues.ModifyDate));

            }
            // Reset before the check because recycled rows keep the visibility of the last order
            // they showed; a LastState of 11 or more characters shows the mark.
            holder.idone.setVisibility(View.GONE);
            if (tempValues.LastState != null) {
                if (tempValues.LastState.length() > 10) {
                    holder.idone.setVisibility(View.VISIBLE);
                } else
                    holder.idone.setVisibility(View.GONE);
            }

            holder.is_force.setText(tempValues.ResponceCount + "");
            holder.Box.setBackgroundColor(Color.parseColor("#f7f7f7"));


            // Reset for the same reason: only an order with IsForce set may show the vip mark on a
            // reused row.
            holder.vip.setVisibility(View.GONE);
            if (tempValues.IsForce)
                holder.vip.setVisibility(View.VISIBLE);

            // Both branches load the same image with the category icon as placeholder. In this
            // branch, if the icon lookup fails, the image loads without a placeholder.
            if (tempValues.Image1.equals("ok")) {
                try {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(activity.getResources(), G.CategoryIconbase64tobitmap(WorkGroups.GetWorkGroupsById(WorkCategorys.GetWorkCategoryById(tempValues.WorkCategoryId).Group_Id).Icon));

                    Picasso.with(activity)
                            .load(G.WebServiceUrl + "GetMINOrderImage?OrderId=" + tempValues.id + "&imageId=1")
                            .placeholder(bitmapDrawable)
                            .into(holder.Image);
                } catch (Exception ex) {
                    Picasso.with(activity)
                            .load(G.WebServiceUrl + "GetMINOrderImage?OrderId=" + tempValues.id + "&imageId=1")
                            .into(holder.Image);
                }
            } else {
                try {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(activity.getResources(), G.CategoryIconbase64tobitmap(WorkGroups.GetWorkGroupsById(WorkCategorys.GetWorkCategoryById(tempValues.WorkCategoryId).Group_Id).Icon));

                    Picasso.with(activity)
                            .load(G.WebServiceUrl + "GetMINOrderImage?OrderId=" + tempValues.id + "&imageId=1")
                            .placeholder(bitmapDrawable)
                            .into(holder.Image);
                } catch (Exception ex) {
                    // When the icon lookup fails, the image loads without a placeholder and the
                    // icon is then set directly if a second lookup succeeds.
                    Picasso.with(activity)
                            .load(G.WebServiceUrl + "GetMINOrderImage?OrderId=" + tempValues.id + "&imageId=1")
                            .into(holder.Image);

                    try {
                        holder.Image.setImageBitmap(G.CategoryIconbase64tobitmap(WorkGroups.GetWorkGroupsById(WorkCategorys.GetWorkCategoryById(tempValues.WorkCategoryId).Group_Id).Icon));
                    } catch (Exception ignored) {
                    }

                }
            }

            // The avatar load falls back to R.drawable.man while loading; Picasso replaces any
            // earlier request on the same recycled ImageView.
            RoundedCornersTransformation transformation = new RoundedCornersTransformation(5000, 0);
            Picasso.with(activity)
                    .load(G.WebServiceUrl + "GetMinProfileImageByOrderId?OrderId=" + tempValues.id)
                    .placeholder(R.drawable.man)
                    .transform(transformation)
                    .into(holder.avatar);


            // Tags the two status views with this position; the async status response checks these
            // tags before writing.
            holder.show_count.setTag(position);
            holder.profile_state.setTag(position);

            // Shows the neutral point icon until the status response arrives, so a reused row does
            // not keep the previous order's state.
            holder.profile_state.setImageResource(R.drawable.point);
            getOnlineData(position, holder.show_count, holder.profile_state);

            // A new listener per bind ties the click to the current position, not to the position
            // the recycled row first had.
            vi.setOnClickListener(new OnItemClickListener(position));
        }
        return vi;
    }

    /**
     * Only logs; row clicks go through OnItemClickListener.
     */
    @Override
    public void onClick(View v) {
        Log.v("CustomAdapter", "=====Row button clicked=====");

    }

    /**
     * Sends a getStatus request with the order id and updates the count and state views in the
     * callback. Since the row may be recycled before the reply, each view is only changed if its
     * tag still equals Posistion.
     */
    private void getOnlineData(int Posistion, TextView count, ImageView profile_state) {
        Orders tempValues = (Orders) data.get(Posistion);

        TextHttpResponseHandler ResponceHandler = new TextHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart() {
                // Initiated the request
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Successfully got a response
                JSONObject json;
                try {
                    // Reads only the first object of the returned JSON array; a parse error skips
                    // both updates and prints the stack trace.
                    json = new JSONArray(responseString).getJSONObject(0);
                    // Only update views that still show this row
                    if ((int) count.getTag() == Posistion) {
                        // A count of 0 is shown as "-"; any other value goes through G.StringFee.
                        Integer showCount = G.intObject(json, "showCount");
                        count.setText(G.StringFee(showCount));
                        if (showCount == 0)
                            count.setText("-");
                    }

                    if ((int) profile_state.getTag() == Posistion) {

                        Integer lastUpdateTime = G.intObject(json, "RefreshTime");

                        // Integer division picks the icon: 700 gives 700/60 = 11, under 12, so
                        // green; 720 gives 12, then 720/60/24 = 0, under 7, so grey; 10080 gives
                        // 168 and then 7, so black.
                        if (lastUpdateTime / 60 < 12)
                            profile_state.setImageResource(R.drawable.green_profile);
                        else {
                            if (lastUpdateTime / 60 / 24 < 7) {
                                profile_state.setImageResource(R.drawable.grey_profile);
                            } else
                                profile_state.setImageResource(R.drawable.black_profile);
                        }
                    }

                } catch (JSONException err) {
                    err.printStackTrace();
                }
            }

            // On failure nothing is changed, so the state view keeps the point icon set in
            // getView.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Response failed :(
            }
        };

        RequestParams params = new RequestParams();

        params.put("id", tempValues.id);

        G.get(G.WebServiceUrl + "getStatus", params, ResponceHandler);
    }

    // Now, when we click item on listView
    private class OnItemClickListener implements View.OnClickListener {
        /**
         * Captures the row's index at bind time; the activity's onOrderItemClick receives it.
         */
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        /**
         * The activity must be a SearchActivity, or this cast throws when a row is clicked.
         */
        @Override
        public void onClick(View arg0) {

            ((SearchActivity) activity).onOrderItemClick(mPosition);
        }
    }

}
