/*
 * Builds the row that shows one price reply to the user's own order, and wires up its actions.
 * filldate binds a MyOrderResponce into the row: the fee, the rating, the avatar and the read
 * icon. It also sets taps that open the responder screen, a description dialog, and a rating
 * popup. That popup's save button marks the order as done, uploads it and restarts
 * MyOrderActivity. The popup shows a second instance of this class bound through filldate2, which
 * repeats the display and description handling but attaches no popup of its own. Both binders read
 * and write shared fields in G and persist the reply through its save method.
 */
package almetor.ir.bvasete.custom.controlers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import almetor.ir.bvasete.DB.MyOrderResponce;
import almetor.ir.bvasete.DB.MyOrders;
import almetor.ir.bvasete.DB.RateModes;
import almetor.ir.bvasete.MyOrderActivity;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.ShowResponcerDetails;
import almetor.ir.bvasete.WebServices.Uploader;
import almetor.ir.bvasete.custom.CustomToast;
import almetor.ir.bvasete.custom.code.DateUtility;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.code.RoundedCornersTransformation;

import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

/**
 * Every constructor inflates the same layout and nothing else, so an instance made in code or from
 * XML shows no data until filldate or filldate2 is called.
 */
public class MyOrderReadResponceItemsCustom extends LinearLayout{

    /**
     * Result of inflate with attachToRoot true, which is this layout itself; every findViewById
     * below goes through it.
     */
    View view;
    /**
     * Context given at construction; used for Picasso loads and for the dialogs that filldate
     * builds.
     */
    Context mContext;

    public MyOrderReadResponceItemsCustom(Context context) {
        super(context);
        insialize(context);
    }

    public MyOrderReadResponceItemsCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        insialize(context);
    }

    public MyOrderReadResponceItemsCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        insialize(context);
    }

    private void insialize(Context context) {

        LayoutInflater vi =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = vi.inflate(R.layout.my_order_responce_custom_contoroler, this, true);
        mContext = context;
    }

    /**
     * Binds a reply into the list row. setOnClickListener replaces any earlier listener, so
     * calling this again rebinds the handlers rather than stacking them.
     */
    public void filldate(final MyOrderResponce responce){
        TextView Fee = (TextView)view.findViewById(R.id.fee);
        TextView rate = (TextView)view.findViewById(R.id.rate);
        // G.StringFee formats the fee and a fixed unit suffix is appended; filldate2 shows the
        // same fee without the suffix.
        Fee.setText(G.StringFee(responce.Fee) +" تومان");
        // Appending an empty string turns the numeric rating into text, so setText receives a
        // CharSequence.
        rate.setText(responce.MyRatings + "");

        final ImageView information = (ImageView)view.findViewById(R.id.information);

        // A reply already marked read gets the read icon, and the read notice is sent to the
        // server again on each bind. Unread replies keep the layout's default icon.
        if(responce.IsRead){
            Uploader.ReadResponce(responce.id);
            information.setImageResource(R.drawable.my_order_responce_descriptin_read);
        }
        final ImageView call = (ImageView)view.findViewById(R.id.call);
        // The call button is hidden unconditionally in this row.
        call.setVisibility(GONE);
        ImageView like = (ImageView)view.findViewById(R.id.like);
        ImageView avatar = (ImageView)view.findViewById(R.id.avatar);


        // A Jensiat_Id of 2 picks the woman placeholder and any other value picks the man
        // placeholder. The URL and the transformation are the same in both branches, e.g.
        // ProfileId 42 loads G.WebServiceUrl + "GetProfileImage?id=42".
        if(responce.Jensiat_Id == 2){
            RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(5000,0);
            Picasso.with(mContext).load(G.WebServiceUrl + "GetProfileImage?id=" + responce.ProfileId)
                    .placeholder(R.drawable.woman)
                    .transform(roundedCornersTransformation)
                    .into(avatar);
        }
        else{
            RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(5000,0);
            Picasso.with(mContext)
                    .load(G.WebServiceUrl + "GetProfileImage?id=" + responce.ProfileId)
                    .placeholder(R.drawable.man)
                    .transform(roundedCornersTransformation)
                    .into(avatar);
        }

        // Only a negative rating swaps in the dislike icon; a rating of zero or above keeps the
        // layout's default.
        if(responce.MyRatings < 0){
            like.setImageResource(R.drawable.dislike_enable);
        }
        // Opens the responder screen with an intent that carries no extras, and this handler
        // writes no G fields before starting it.
        avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent showResponcerDetails = new Intent(G.context, ShowResponcerDetails.class);
                G.ThisActivity.startActivity(showResponcerDetails);
            }
        });

        // Tapping anywhere on the row opens the rating popup, built fresh on each tap.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog d = new Dialog(mContext,
                        R.style.NoTitleDialog);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.popup_rate);
                FrameLayout itemviewrContainer = (FrameLayout)d.findViewById(R.id.item_viewr);
                // The preview inside the popup is bound with filldate2, which sets no row click
                // listener, so tapping the preview cannot open another popup.
                MyOrderReadResponceItemsCustom myOrderResponceItemsCustom = new MyOrderReadResponceItemsCustom(G.context);
                myOrderResponceItemsCustom.filldate2(responce);
                itemviewrContainer.addView(myOrderResponceItemsCustom);
                LinearLayout container = (LinearLayout)d.findViewById(R.id.rate_container);
                LinearLayout containerDislike = (LinearLayout)d.findViewById(R.id.rate_container_dislike);

                // Rate modes are split by the sign of Action. For example, Action -1 goes to the
                // dislike container, while 0 or 1 goes to the like container.
                List<RateModes> rateModes = RateModes.getall();
                for (RateModes r: rateModes
                ) {
                    if(r.Action < 0 ){
                        RateItemsDislike rateItemsDislike = new RateItemsDislike(G.context);
                        rateItemsDislike.filldata(r);
                        containerDislike.addView(rateItemsDislike);
                    }else{
                        RateItems rateItems = new RateItems(G.context);
                        rateItems.filldata(r);
                        container.addView(rateItems);
                    }

                }

                TextView ok = (TextView) d.findViewById(R.id.dialog_ok_conferm);
                TextView submit =(TextView) d.findViewById(R.id.submit);
                submit.setText("ذخیره");
                submit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Marks the parent order as done. It sets G.InIdo and rewrites LastState
                        // with today's Persian date and this reply's fee, then saves locally
                        // before uploading.
                        G.InIdo = true;
                        // The lookup result is dereferenced directly, so the reply's MyOrderId
                        // must match a stored order.
                        MyOrders my = MyOrders.GetMyOrderByID(responce.MyOrderId);
                        my.LastState = "نیاز این دوستمون در تاریخ " + DateUtility.getPersianDate(new Date()) + " و با مبلغ " + G.StringFee(responce.Fee) + " در بی واسطه انجام شد";
                        my.save();
                        Uploader.UploadUpdateWithToastMyOrder(my);

                        CustomToast.Info("وضعیت آگهی شما در حال بروز رسانی می باشد",1);
                        // The rating is sent by reply id alone; this handler reads nothing from
                        // the rate item views added above.
                        Uploader.AddRateToProfile(responce.id);

                        d.dismiss();
                        // Starts a fresh MyOrderActivity from G.ThisActivity and then finishes
                        // G.ThisActivity, replacing the current screen.
                        Intent intent = new Intent(G.ThisActivity, MyOrderActivity.class);
                        G.ThisActivity.startActivity(intent);
                        G.ThisActivity.finish();




                    }
                });

                // The confirm label only closes the popup; nothing is saved or uploaded.
                ok.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        d.dismiss();
                    }
                });


                d.show();
            }
        });

        information.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read-count gate: if more than 10 replies to this order are already read and this
                // one is not, a fixed nudge dialog is shown and the reply stays unread. For
                // example, a count of 11 with this reply unread shows the nudge, while a count of
                // 10, or an already-read reply, shows the description.
                if(MyOrderResponce.GetMyOrderResponceReadCount(responce.MyOrderId) > 10 && !responce.IsRead){

                    CustomTextDialogCreator.ShowCustomDialog(G.ThisActivity
                            ,"تا الان 10 تا نرخو دیدی دیگه وقتشه انتخواب خودتو انجام بدی",
                            "وقت انتخابه",
                            "متوجه شدم",
                            "#ffffff",
                            false,
                            new Dialog(mContext, R.style.NoTitleDialog));
                }else{
                    CustomTextDialogCreator.ShowCustomDialog(G.ThisActivity
                            ,responce.Description,
                            "توضیحات",
                            "بازگشت",
                            "#ffffff",
                            false,
                            new Dialog(mContext, R.style.NoTitleDialog));
                    // Marking the reply read is saved locally, sent to the server and reflected in
                    // the icon, so later binds take the IsRead branch above.
                    responce.IsRead = true;
                    responce.save();
                    Uploader.ReadResponce(responce.id);
                    information.setImageResource(R.drawable.my_order_responce_descriptin_read);
                }


            }
        });
    }
    /**
     * Lighter binder used for the preview inside the rating popup. It sets the same fee, rating,
     * read icon and avatar, but adds no unit suffix, no like or call handling, and no avatar or
     * row click, and it builds its dialogs on G.ThisActivity.
     */
    public void filldate2(final MyOrderResponce responce){
        TextView Fee = (TextView)view.findViewById(R.id.fee);
        TextView rate = (TextView)view.findViewById(R.id.rate);
        Fee.setText(G.StringFee(responce.Fee));
        rate.setText(responce.MyRatings + "");

        final ImageView information = (ImageView)view.findViewById(R.id.information);
        if(responce.IsRead){
            Uploader.ReadResponce(responce.id);
            information.setImageResource(R.drawable.my_order_responce_descriptin_read);

        }
        ImageView avatar = (ImageView)view.findViewById(R.id.avatar);


        if(responce.Jensiat_Id == 2){
            RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(5000,0);
            Picasso.with(mContext).load(G.WebServiceUrl + "GetProfileImage?id=" + responce.ProfileId)
                    .placeholder(R.drawable.woman)
                    .transform(roundedCornersTransformation)
                    .into(avatar);
        }
        else{
            RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(5000,0);
            Picasso.with(mContext)
                    .load(G.WebServiceUrl + "GetProfileImage?id=" + responce.ProfileId)
                    .placeholder(R.drawable.man)
                    .transform(roundedCornersTransformation)
                    .into(avatar);
        }


        information.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {


                // Same gate as in filldate: once more than 10 replies are read, an unread one
                // shows the nudge instead of its description and is not marked read.
                if(MyOrderResponce.GetMyOrderResponceReadCount(responce.MyOrderId) > 10 && !responce.IsRead){

                    CustomTextDialogCreator.ShowCustomDialog(G.ThisActivity
                            ,"تا الان 10 تا نرخو دیدی دیگه وقتشه انتخواب خودتو انجام بدی",
                            "وقت انتخابه",
                            "متوجه شدم",
                            "#ffffff",
                            false,
                            new Dialog(G.ThisActivity, R.style.NoTitleDialog));
                }else{
                    CustomTextDialogCreator.ShowCustomDialog(G.ThisActivity
                            ,responce.Description,
                            "توضیحات",
                            "بازگشت",
                            "#ffffff",
                            false,
                            new Dialog(G.ThisActivity, R.style.NoTitleDialog));
                    responce.IsRead = true;
                    responce.save();
                    Uploader.ReadResponce(responce.id);
                    information.setImageResource(R.drawable.my_order_responce_descriptin_read);
                }


            }
        });
    }

}
