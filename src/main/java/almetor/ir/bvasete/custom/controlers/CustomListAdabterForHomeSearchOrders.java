/*
 * Fills a ListView with Orders rows for the search screen. It binds each row's text, date and
 * city, state icons, an order image with a category-icon placeholder, and a profile avatar. For
 * each bound row it also sends a getStatus request, whose reply fills the view count and a profile
 * freshness icon. Position tags on the recycled views stop a late reply from writing into a row
 * that now shows another order. Row clicks are passed to MainActivity.onSearchOrderItemClick, so
 * the Activity given to the adapter must be a MainActivity.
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

public class CustomListAdabterForHomeSearchOrders extends BaseAdapter implements View.OnClickListener {

    private Activity activity;
    private List data;
    public Resources res;
    /**
     * This field is shared by all rows and is overwritten on every getView call, so it only holds
     * the order currently being bound.
     */
    Orders tempValues = null;
    int i = 0;
    private LayoutInflater inflater = null;

    public CustomListAdabterForHomeSearchOrders(Activity a, List d, Resources resLocal) {
        /********** Take passed values **********/
        activity = a;
        data = d;
        res = resLocal;


        // Each adapter keeps the inflater of its own activity.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {

        // An empty list still reports one row, so getView is called once and hides that row's Box
        // instead of showing nothing.
        if (data.size() <= 0)
            return 1;
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position itself, not the Orders object. Callers that need the order
        // must read it from their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View vi = view;
        ViewHolder holder;

        // Views are inflated only when there is no recycled view, and the ViewHolder is stored as
        // the view's tag. A recycled row therefore keeps the visibility, images and tags of
        // whatever it showed before, which is why the fields below are reset on every bind.
        if (view == null) {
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
        } else
            holder = (ViewHolder) vi.getTag();

        if (data.size() <= 0) {
            holder.Box.setVisibility(View.GONE);
        } else {
            holder.Box.setVisibility(View.VISIBLE);
            tempValues = (Orders) data.get(position);

            holder.Title.setText(tempValues.Subject);
            holder.Description.setText(tempValues.Description);
            try {
                // Any exception in this block, from the count update, the city lookup or the
                // split, falls through to the catch, which shows the date alone. StateCity is
                // split on "-" and the part after the first dash is shown, so "X-Y" gives "Y". A
                // value with no dash throws and only the date appears.
                DownLoader.UpdateResponceCount(tempValues.id);
                Citys citys = Citys.getCityById(tempValues.City_Id);
                holder.CreateDate.setText(DateUtility.getPersianDateForOrder(tempValues.ModifyDate) +  " در " + citys.StateCity.split("-")[1]);

            }
            catch (Exception e)
            {
                holder.CreateDate.setText(DateUtility.getPersianDateForOrder(tempValues.ModifyDate));
            }
            // idone is hidden first so that a recycled row does not keep it. It becomes visible
            // only when LastState is longer than 10 characters.
            holder.idone.setVisibility(View.GONE);
            if (tempValues.LastState != null) {
                if (tempValues.LastState.length() > 10) {
                    holder.idone.setVisibility(View.VISIBLE);
                } else {
                    holder.idone.setVisibility(View.GONE);
                }
            }

            holder.is_force.setText( tempValues.ResponceCount+"");
            holder.Box.setBackgroundColor(Color.parseColor("#f7f7f7"));

            holder.vip.setVisibility(View.GONE);
            if (tempValues.IsForce) {
                holder.vip.setVisibility(View.VISIBLE);
            }

            // Both branches use the category icon as the image placeholder. When Image1 is "ok"
            // the icon lookup is not guarded, so an exception there reaches the caller. Otherwise
            // a lookup failure loads the image without a placeholder and then tries to set the
            // icon directly, ignoring any further error.
            if (tempValues.Image1.equals("ok")) {
                BitmapDrawable categoryIcon = new BitmapDrawable(activity.getResources(), G.CategoryIconbase64tobitmap(WorkGroups.GetWorkGroupsById(WorkCategorys.GetWorkCategoryById(tempValues.WorkCategoryId).Group_Id).Icon));
                Picasso.with(activity).load(G.WebServiceUrl + "GetMINOrderImage?OrderId=" + tempValues.id + "&imageId=" + 1).placeholder(categoryIcon).into(holder.Image);
            } else {
                try {
                    BitmapDrawable categoryIcon = new BitmapDrawable(activity.getResources(), G.CategoryIconbase64tobitmap(WorkGroups.GetWorkGroupsById(WorkCategorys.GetWorkCategoryById(tempValues.WorkCategoryId).Group_Id).Icon));
                    Picasso.with(activity).load(G.WebServiceUrl + "GetMINOrderImage?OrderId=" + tempValues.id + "&imageId=" + 1).placeholder(categoryIcon).into(holder.Image);

                } catch (Exception e) {
                    Picasso.with(activity).load(G.WebServiceUrl + "GetMINOrderImage?OrderId=" + tempValues.id + "&imageId=" + 1).into(holder.Image);

                    try {
                        holder.Image.setImageBitmap(G.CategoryIconbase64tobitmap(WorkGroups.GetWorkGroupsById(WorkCategorys.GetWorkCategoryById(tempValues.WorkCategoryId).Group_Id).Icon));
                    } catch (Exception ignored) {
                    }
                }
            }

            RoundedCornersTransformation roundi = new RoundedCornersTransformation(5000, 0);
            Picasso.with(activity).load(G.WebServiceUrl + "GetMinProfileImageByOrderId?OrderId=" + tempValues.id).placeholder(R.drawable.man).transform(roundi).into(holder.avatar);

            // The row position is stored as a tag on both views before the status request is sent.
            // The asynchronous reply compares these tags with its own position before writing.
            holder.show_count.setTag(position);
            holder.profile_state.setTag(position);
            // Each bind resets the state icon to a neutral point image. If the request fails, that
            // image stays, because onFailure does nothing.
            holder.profile_state.setImageResource(R.drawable.point);
            getOnlineData(position, holder.show_count, holder.profile_state);

            // A new listener capturing this position is attached on every bind, replacing the one
            // left by the row's previous use.
            vi.setOnClickListener(new OnItemClickListener(position));
        }

        return vi;
    }

    @Override
    public void onClick(View v) {
        Log.v("CustomAdapter", "=====Row button clicked=====");
    }



    public static class ViewHolder {
        public TextView Title;
        public TextView Description;
        public TextView CreateDate;
        public TextView is_force;
        public ImageView Image , vip , avatar;
        public ImageView idone;
        public ImageView profile_state;
        public TextView show_count;
        LinearLayout Box;
    }

    /**
     * Clicks are sent to the hosting activity by position. The cast fails with ClassCastException
     * if the adapter was built with an activity that is not MainActivity.
     */
    private class OnItemClickListener implements View.OnClickListener {
        private int mPosition;
        OnItemClickListener(int position)
        {
            mPosition = position;
        }
        @Override public void onClick(View arg0) {
            MainActivity sct = (MainActivity) activity;
            sct.onSearchOrderItemClick(mPosition);

        }
    }
    /**
     * This is called on every bind, so scrolling sends one getStatus request per row shown, keyed
     * by the order id. The reply is handled on the response handler's callbacks and only touches
     * views whose tag still matches Position.
     */
    private void getOnlineData(final int Position, final TextView count, final ImageView profile_state) {
        final Orders orders = (Orders) data.get(Position);
        TextHttpResponseHandler response = new TextHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    JSONArray response = new JSONArray(responseString);

                    // Only the first element of the reply array is read. An empty array or a reply
                    // that is not valid JSON throws JSONException, which is printed and leaves the
                    // row unchanged.
                    JSONObject result = response.getJSONObject(0);

                    // Only update views that have not been recycled for another row
                    if (((int) count.getTag()) == Position) {

                        int ShowCount = G.intObject(result, "showCount");

                        count.setText(G.StringFee(ShowCount));
                        // A count of 0 replaces the formatted number with "-".
                        if (ShowCount == 0)
                            count.setText("-");

                    }
                    if (((int) profile_state.getTag()) == Position) {

                        int MinutePassedFromLastTime = G.intObject(result, "RefreshTime");
                        // RefreshTime is treated as minutes, and integer division is used. Under
                        // 12 hours gives green: 719 minutes is 11 hours, but 720 is 12 hours and
                        // falls through. Under 7 days gives grey: 9000 minutes is 150 hours, which
                        // is 6 days. Anything from 10080 minutes, which is 7 days, upward gives
                        // black.
                        if (MinutePassedFromLastTime / 60 < 12)
                            profile_state.setImageResource(R.drawable.green_profile);
                        else if ((MinutePassedFromLastTime / 60 / 24) < 7)
                            profile_state.setImageResource(R.drawable.grey_profile);
                        else profile_state.setImageResource(R.drawable.black_profile);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        };

        RequestParams params = new RequestParams();
        params.put("id", orders.id);
        G.get(G.WebServiceUrl + "getStatus", params, response);

    }
}
