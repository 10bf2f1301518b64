/*
 * Feeds a list of the user's orders to an Android list view, one row per MyOrders entry. An empty
 * list still yields one row with its content box hidden. getView reuses row views through a
 * ViewHolder kept in the view tag. It sets status text, colours and which of the enerji, edit and
 * end buttons show through checks that override each other in turn: IsActive, then DoSend, then
 * LastState. Row and button clicks pass the row position to the hosting MyOrderActivity, and a tip
 * is shown once over the enerji button of the first approved row bound.
 */
package almetor.ir.bvasete.custom.controlers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import almetor.ir.bvasete.DB.MyOrderResponce;
import almetor.ir.bvasete.DB.MyOrders;
import almetor.ir.bvasete.DB.WorkCategorys;
import almetor.ir.bvasete.DB.WorkGroups;
import almetor.ir.bvasete.MyOrderActivity;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.custom.code.DateUtility;
import almetor.ir.bvasete.custom.code.G;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.rey.material.widget.LinearLayout;

import java.util.List;

public class CustomListAdabterForMyOrders extends BaseAdapter implements
        View.OnClickListener {

    /**
     * Used to get the inflater, to build the tip, and as the target of every click listener, which
     * casts it to MyOrderActivity.
     */
    private Activity activity;
    /**
     * Held by each instance, built from the inflater of its own activity.
     */
    private LayoutInflater inflater = null;
    public Resources res;
    MyOrders tempValues = null;
    /**
     * Raw list whose entries getView casts to MyOrders by position.
     */
    private List data;
    int position = 0;
    /**
     * Becomes true once a tip has been built and never resets, so each adapter instance builds at
     * most one tip.
     */
    private boolean IsShow = false;

    /************* CustomAdapter Constructor *****************/
    public CustomListAdabterForMyOrders(Activity a, List data, Resources resLocal) {
        this.activity = a;
        this.data = data;
        this.res = resLocal;

        // The inflater comes from the activity's system service and is reused for every row
        // inflated.
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public long getItemId(int position) {
        // Both this and getItem return the position itself, not an id or a model object.
        return position;
    }

    /* *********** Create a holder Class to contain inflated xml file elements ********** */
    public static class ViewHolder {

        public TextView title, event, new_event, date, estate;
        public com.rey.material.widget.TextView enerji, edit, end;
        public ImageView img, idone;
        public android.widget.LinearLayout Box;
        public android.graphics.drawable.Drawable BoxBackground;

    }

    @Override
    public int getCount() {

        // Reports one row for an empty list so the list can draw a placeholder row, whose box
        // getView hides. For example, 0 orders give 1 row and 3 orders give 3 rows.
        return data.size() <= 0 ? 1 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    /****** Depends upon data size called for each row , Create each ListView row *****/
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // These two paints give the tip's title a normal font and its body a bold font from the
        // same asset. They are used only when a tip is built.
        TextPaint _textPaint_title = new TextPaint();

        Typeface _typeface = Typeface.createFromAsset(G.context.getAssets(), "fonts/IRANSansWeb.ttf");
        _textPaint_title.setTypeface(Typeface.create(_typeface, Typeface.NORMAL));

        TextPaint _textPaint_disc = new TextPaint();

        Typeface _typeface_disc = Typeface.createFromAsset(G.context.getAssets(), "fonts/IRANSansWeb.ttf");
        _textPaint_disc.setTypeface(Typeface.create(_typeface_disc, Typeface.BOLD));

        View vi = convertView;
        ViewHolder holder;

        // A new row is inflated only when no recycled view is offered, and its holder is stored in
        // the tag so later binds skip the findViewById lookups.
        if (convertView == null) {

            /****** Inflate my_order_list_item.xml file for each row *******/
            vi = inflater.inflate(R.layout.my_order_list_item, null);

            /****** View Holder Object to contain my_order_list_item.xml file elements ******/

            holder = new ViewHolder();

            holder.title = (TextView) vi.findViewById(R.id.title);
            holder.event = (TextView) vi.findViewById(R.id.event);
            holder.new_event = (TextView) vi.findViewById(R.id.new_event);
            holder.estate = (TextView) vi.findViewById(R.id.estate);
            holder.date = (TextView) vi.findViewById(R.id.date);
            holder.img = (ImageView) vi.findViewById(R.id.img);
            holder.idone = (ImageView) vi.findViewById(R.id.idone);
            holder.Box = (LinearLayout) vi.findViewById(R.id.my_box);
            // Keeps the layout's own background so a recycled row that was painted grey can get it
            // back in the no-new-responses branch.
            holder.BoxBackground = holder.Box.getBackground();
            holder.enerji = (com.rey.material.widget.TextView) vi.findViewById(R.id.enerji);
            holder.edit = (com.rey.material.widget.TextView) vi.findViewById(R.id.edit);
            holder.end = (com.rey.material.widget.TextView) vi.findViewById(R.id.end);

            /************  Set holder with LayoutInflater ************/
            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        // Placeholder row for an empty list: the box is hidden, and no listeners or content are
        // set.
        if (data.size() <= 0) {
            holder.Box.setVisibility(View.GONE);

        } else {
            holder.Box.setVisibility(View.VISIBLE);
            /************  Get each Model object from Arraylist ***********/
            // The list must hold MyOrders objects, or this cast throws.
            tempValues = (MyOrders) data.get(position);

            /************  Set Model values in Holder elements ***********/

            holder.title.setText(tempValues.Subject);
            holder.event.setText("قیمت های دریافتی : " + MyOrderResponce.GetMyOrderResponceCount(tempValues.id));
            // Rows with new responses get a grey box and a visible count; otherwise the saved
            // background is restored and the count hidden. Both branches are needed because a
            // recycled row keeps its earlier look.
            if (MyOrderResponce.GetMyOrderResponceNewCount(tempValues.id) > 0) {
                holder.new_event.setText("( جدید : " + MyOrderResponce.GetMyOrderResponceNewCount(tempValues.id) + " )");
                holder.Box.setBackgroundColor(Color.parseColor("#eaeaea"));
                holder.new_event.setVisibility(View.VISIBLE);
            } else {
                holder.Box.setBackgroundDrawable(holder.BoxBackground);
                holder.new_event.setVisibility(View.GONE);
            }

            // The end label is reset on every bind because the rejected and LastState branches
            // give it a different text that a recycled row would otherwise keep.
            holder.enerji.setBackgroundColor(Color.parseColor("#52c3d7"));
            holder.end.setText("اتمام");

            Boolean ShowTips = false;

            // x becomes 1 only in the approved branch and is cleared again when DoSend is false.
            // It later decides whether this row may carry the tip.
            int x = 0;
            // IsActive has three states: null means waiting for approval (edit only), true means
            // approved (all three buttons), false means rejected (end with its alternate label,
            // plus edit).
            if (tempValues.IsActive == null) {
                //Waiting For Approval
                holder.estate.setText("وضعیت : در انتظار تایید");
                holder.estate.setTextColor(Color.parseColor("#d49d20"));
                holder.enerji.setVisibility(View.GONE);
                holder.end.setVisibility(View.GONE);
                holder.edit.setVisibility(View.VISIBLE);
            } else {
                if (tempValues.IsActive == true) {
                    //Approved
                    holder.estate.setText("وضعیت : تایید شده");
                    holder.estate.setTextColor(Color.parseColor("#118d00"));
                    holder.enerji.setVisibility(View.VISIBLE);
                    holder.end.setVisibility(View.VISIBLE);
                    holder.edit.setVisibility(View.VISIBLE);

                    x = 1;
                } else {
                    // Rejected
                    holder.estate.setText("وضعیت : آگهی ردشده");
                    holder.estate.setTextColor(Color.parseColor("#d10000"));
                    holder.enerji.setVisibility(View.GONE);
                    holder.end.setVisibility(View.VISIBLE);
                    holder.end.setText("حذف");
                    holder.edit.setVisibility(View.VISIBLE);
                }
            }

            // An unsent order overrides the status text and hides enerji and end whatever IsActive
            // was. The text colour set above is left unchanged.
            if (tempValues.DoSend == false) {
                holder.estate.setText("وضعیت : در انتظار ارتباط جهت ارسال");
                holder.enerji.setVisibility(View.GONE);
                holder.end.setVisibility(View.GONE);
                holder.edit.setVisibility(View.VISIBLE);
                x = 0;
            }

            // The end time string is converted through G into a Persian date before it is
            // formatted for display.
            holder.date.setText("اعتبار تا : " + DateUtility.getPersianDate(G.GetPersionDateTimeFromStringGorgianDateTime(tempValues.StringEndtime)));


            // Image1 is decoded as the row image only when it is longer than 100 characters.
            // Otherwise the icon of the work group owning the order's work category is used.
            if (tempValues.Image1 != null && tempValues.Image1.length() > 100)
                holder.img.setImageBitmap(G.base64tobitmap(tempValues.Image1));
            else
                holder.img.setImageBitmap(G.CategoryIconbase64tobitmap(WorkGroups.GetWorkGroupsById(WorkCategorys.GetWorkCategoryById(tempValues.WorkCategoryId).Group_Id).Icon));


            // A LastState longer than 10 characters overrides all earlier button choices: enerji
            // and edit hide, end shows with its alternate label, and ShowTips stays false. idone
            // shows only when the text contains the fixed word checked here.
            if (tempValues.LastState != null) {
                if (tempValues.LastState.length() > 10) {
                    if (tempValues.LastState.contains("دوستمون"))
                        holder.idone.setVisibility(View.VISIBLE);
                    else
                        holder.idone.setVisibility(View.GONE);
                    holder.enerji.setVisibility(View.GONE);
                    holder.end.setVisibility(View.VISIBLE);
                    holder.end.setText("حذف");
                    holder.edit.setVisibility(View.GONE);
                } else {
                    holder.idone.setVisibility(View.GONE);
                    // Example: an approved, sent order with a short or null LastState has x = 1,
                    // so ShowTips is true.
                    ShowTips = x == 1 ? true : false;
                }

            } else {
                ShowTips = x == 1 ? true : false;
                holder.idone.setVisibility(View.GONE);
            }

            // Listeners are rebuilt on each bind with the current position so a recycled row never
            // reports the position it held before.
            holder.enerji.setOnClickListener(new OnEnerjiClickListener(
                    position));

            holder.edit.setOnClickListener(new OnEditClickListener(
                    position));

            holder.end.setOnClickListener(new OnEndClickListener(
                    position, vi));


            // The tip needs both an eligible row and IsShow still false. singleShot with the id
            // G.DBVersion * 2 makes the ShowcaseView library remember that it was shown and skip
            // it on later runs with the same id.
            if (!IsShow && ShowTips) {

                new ShowcaseView.Builder(activity)
                        .setTarget(new ViewTarget(holder.enerji))
                        .setContentTitle("انرژی")
                        .setContentText("آگهیتو که میذاری ، بعد چند وقت کمتر دیده میشه.. چون بقیه آگهی جدید میذارن..\nمیخوای زودتر نتیجه بگیری بهش (انرژی) بده تا بیاد اون اول..!! (50 امتیاز)")
                        .setContentTitlePaint(_textPaint_title)
                        .setContentTextPaint(_textPaint_disc)
                        .hideOnTouchOutside()
                        .singleShot(G.DBVersion * 2)
                        .replaceEndButton(newButton())
                        .setShowcaseEventListener(new OnShowcaseEventListener() {
                            @Override
                            public void onShowcaseViewHide(ShowcaseView showcaseView) {

                            }

                            @Override
                            public void onShowcaseViewDidHide(ShowcaseView showcaseView) {

                            }

                            @Override
                            public void onShowcaseViewShow(ShowcaseView showcaseView) {

                            }

                            @Override
                            public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) {

                            }
                        })
                        .setStyle(R.style.CustomShowcaseCustomdark)
                        .build();
                // Set after build so rows bound later cannot build a second tip in this adapter.
                IsShow = true;
            }


            // A click on the row itself goes to the activity with the row position.
            vi.setOnClickListener(new OnItemClickListener(position));

        }
        return vi;
    }

    /**
     * Makes a hidden Button that replaces the tip's end button, so the tip is closed by touching
     * outside it.
     */
    private Button newButton() {
        Button button = new Button(activity);
        button.setVisibility(View.GONE);
        return button;
    }

    @Override
    public void onClick(View v) {
        // The adapter's own click handler only writes a verbose log entry.
        Log.v("CustomAdapter", "=====Row button clicked=====");
    }


    /**
     * Each listener below keeps the position it was bound with and casts the activity to
     * MyOrderActivity. A host of any other type throws ClassCastException on click.
     */
    private class OnItemClickListener implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View arg0) {

            MyOrderActivity sct = (MyOrderActivity) activity;
            sct.OnItemClickListener(mPosition);

        }
    }


    private class OnEnerjiClickListener implements View.OnClickListener {
        private int mPosition;

        OnEnerjiClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View arg0) {
            MyOrderActivity sct = (MyOrderActivity) activity;
            sct.onEnerjiItemClick(mPosition);
        }
    }


    private class OnEditClickListener implements View.OnClickListener {
        private int mPosition;

        OnEditClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View arg0) {
            MyOrderActivity sct = (MyOrderActivity) activity;
            sct.onEditItemClick(mPosition);
        }
    }


    private class OnEndClickListener implements View.OnClickListener {
        private int mPosition;
        /**
         * The end listener also holds the row view it was bound to and passes it on along with the
         * position.
         */
        private View _view;

        OnEndClickListener(int position, View view) {
            mPosition = position;
            _view = view;
        }

        @Override
        public void onClick(View arg0) {
            MyOrderActivity sct = (MyOrderActivity) activity;
            sct.onEndItemClick(mPosition, _view);
        }
    }
}
