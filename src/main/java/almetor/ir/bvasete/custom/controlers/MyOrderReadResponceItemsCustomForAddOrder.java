/*
 * Builds one row showing a reply held in a ResponseViewModel: the formatted fee, the rating, a
 * read or waiting icon, a dislike icon for negative ratings and a small avatar. The "more" label
 * opens the description in a dialog. Tapping either the items area or the box stores the reply id
 * and a flag in G and opens ShowResponcerDetails. filldate must be called after construction
 * before the row shows any data.
 */
package almetor.ir.bvasete.custom.controlers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import almetor.ir.bvasete.R;
import almetor.ir.bvasete.ShowResponcerDetails;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.code.ResponseViewModel;
import almetor.ir.bvasete.custom.code.RoundedCornersTransformation;

import com.squareup.picasso.Picasso;

public class MyOrderReadResponceItemsCustomForAddOrder extends LinearLayout{

    View view;
    Context mContext;

    public MyOrderReadResponceItemsCustomForAddOrder(Context context) {
        super(context);
        insialize(context);
    }

    public MyOrderReadResponceItemsCustomForAddOrder(Context context, AttributeSet attrs) {
        super(context, attrs);
        insialize(context);
    }

    public MyOrderReadResponceItemsCustomForAddOrder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        insialize(context);
    }

    private void insialize(Context context) {

        LayoutInflater vi =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates a different layout from MyOrderReadResponceItemsCustom, so every id looked up
        // in filldate must exist in my_order_read_responce_custom_contoroler.
        view = vi.inflate(R.layout.my_order_read_responce_custom_contoroler, this, true);
        mContext = context;
    }

    /**
     * Reads Fee, MyRatings, IsRead, Description, Id, Jensiat_Id and ProfileId from the model;
     * nothing here writes back to it or to the server.
     */
    public void filldate(final ResponseViewModel responce){
        TextView Fee = (TextView)view.findViewById(R.id.fee);
        TextView rate = (TextView)view.findViewById(R.id.rate);
        Fee.setText(G.StringFee(responce.Fee) +" تومان");
        rate.setText(responce.MyRatings + "");

        final ImageView isRead = (ImageView)view.findViewById(R.id.IsRead);
        // The view with this id is cast to the rey material LinearLayout, so it must be of that
        // type or the cast throws.
        com.rey.material.widget.LinearLayout items = (com.rey.material.widget.LinearLayout)view.findViewById(R.id.items);
        ImageView like = (ImageView)view.findViewById(R.id.like);
        ImageView avatar = (ImageView)view.findViewById(R.id.avatar);
        TextView more = (TextView)view.findViewById(R.id.more);
        FrameLayout box = (FrameLayout)view.findViewById(R.id.box);
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shows the reply's description in a plain dialog, with no read-count gate and no
                // change to the read state.
                CustomTextDialogCreator.ShowCustomDialog(G.ThisActivity
                        ,responce.Description,
                        "توضیحات",
                        "بازگشت",
                        "#ffffff",
                        false,
                        new Dialog(mContext, R.style.NoTitleDialog));

            }
        });

        // IsRead picks the eye icon, otherwise the waiting icon; unlike the other row class,
        // nothing is sent to the server here.
        if(responce.IsRead){

            isRead.setImageResource(R.drawable.eye);
        }else{
            isRead.setImageResource(R.drawable.time_left);
        }



        // Only a rating below zero shows the dislike icon; zero or above keeps the layout's
        // default.
        if(responce.MyRatings < 0){
            like.setImageResource(R.drawable.dislike_enable);
        }

        // The items and box handlers do the same thing: they write the reply id and set
        // PublicResponceDetail in G before starting the screen, because the intent itself carries
        // no extras.
        items.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                G.respnceId = responce.Id;
                G.PublicResponceDetail = true;

                Intent showResponcerDetails = new Intent(G.context, ShowResponcerDetails.class);
                G.ThisActivity.startActivity(showResponcerDetails);


            }
        });
        box.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                G.respnceId = responce.Id;
                G.PublicResponceDetail = true;
                Intent showResponcerDetails = new Intent(G.context, ShowResponcerDetails.class);
                G.ThisActivity.startActivity(showResponcerDetails);
            }
        });

        if(responce.Jensiat_Id == 2){
            RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(5000,0);
            // Uses the GetMiniProfileImage endpoint rather than GetProfileImage; a Jensiat_Id of 2
            // again selects the woman placeholder and any other value the man placeholder.
            Picasso.with(mContext).load(G.WebServiceUrl + "GetMiniProfileImage?id=" + responce.ProfileId)
                    .placeholder(R.drawable.woman)
                    .transform(roundedCornersTransformation)
                    .into(avatar);
        }
        else{
            RoundedCornersTransformation roundedCornersTransformation = new RoundedCornersTransformation(5000,0);
            Picasso.with(mContext)
                    .load(G.WebServiceUrl + "GetMiniProfileImage?id=" + responce.ProfileId)
                    .placeholder(R.drawable.man)
                    .transform(roundedCornersTransformation)
                    .into(avatar);
        }


    }

}
