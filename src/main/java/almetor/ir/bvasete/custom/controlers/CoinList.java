/*
 * A purchasable coin package card. filldata shows the package image, name, ten times its coin
 * count and its formatted price. A click sends an analytics event. Free packages (Fee 0) earn
 * coins through a video, switching between an Adad video ad and VideoAdviseActivity according to
 * the stored "showVideo" value. Paid packages request a payment link from the server using the
 * stored profile. The context must be an Activity, because insialize casts it.
 */
package almetor.ir.bvasete.custom.controlers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import almetor.ir.bvasete.DB.CoinPacages;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.VideoAdviseActivity;
import almetor.ir.bvasete.WebServices.DownLoader;
import almetor.ir.bvasete.WebServices.Uploader;
import almetor.ir.bvasete.custom.CustomToast;
import almetor.ir.bvasete.custom.code.G;

import com.google.android.gms.analytics.HitBuilders;

import ir.adad.client.Adad;
import ir.adad.client.VideoAdListener;

import org.json.JSONObject;

public class CoinList extends LinearLayout {
    View view;
    Activity activity;
    public CoinList(Context context)
    {
        super(context);
        insialize(context);
    }

    public CoinList(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        insialize(context);
    }

    public CoinList(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        insialize(context);
    }

    private void insialize(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.coin_list, this, true);
        // Throws ClassCastException if the view is built with a context that is not an Activity.
        activity = (Activity) context;
    }


    public void filldata(final CoinPacages coinPacages)
    {
        ImageView image = (ImageView) view.findViewById(R.id.base_image);
        TextView title = (TextView) this.view.findViewById(R.id.title);
        TextView nerkh = (TextView) this.view.findViewById(R.id.nerkh);
        TextView fee = (TextView) this.view.findViewById(R.id.fee);

        image.setImageBitmap(G.base64tobitmap(coinPacages.ImageBinery));
        title.setText(coinPacages.Name);
        // The displayed amount is Coin × 10, so a package with Coin 5 shows 50. The value credited
        // later is the raw Coin.
        String Nerkh = "امتیاز دریافتی : " + ( coinPacages.Coin * 10 );
        nerkh.setText(Nerkh);
        String Fee = G.StringFee(coinPacages.Fee);
        fee.setText("قیمت بسته : " + Fee + " تومان");

        final LinearLayout countainer = (LinearLayout)view.findViewById(R.id.item);

        countainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                G.mTracker.send(new HitBuilders.EventBuilder().setCategory("\u064eAddFeePage2").setAction("خرید بسته با نام : "+coinPacages.Name).build());

                // A fee of zero selects the video route instead of payment.
                if(coinPacages.Fee == 0)
                {


                    // A stored value longer than two characters selects the ad path. That path
                    // stores a value of length 0 and the other path stores a nine-character one,
                    // so successive free taps alternate between the two.
                    if(G.getNotNullData("showVideo").length()>2)
                    {

                        // The progress dialog cannot be cancelled. It closes only when the ad
                        // opens or fails to load.
                        final ProgressDialog dbg = new ProgressDialog(activity);
                        dbg.setMessage("در حال اتصال به سرور لطفا منتظر بمانید..");
                        dbg.setCancelable(false);
                        dbg.show();
                        // The message view is looked up after show(), because ProgressDialog
                        // builds its views when shown.
                        final TextView message = (TextView) dbg.findViewById(android.R.id.message);
                        message.setTextSize((float) 16);
                        Typeface Regular = Typeface.MONOSPACE;
                        message.setTypeface(Regular);

                        // Loading is asynchronous, so the line that stores the value of length 0
                        // runs before any of these callbacks.
                        Adad.prepareVideoAd(new VideoAdListener() {
                            @Override
                            public void onAdLoaded() {
                                Adad.showVideoAd(activity);
                            }
                            @Override
                            public void onAdFailedToLoad() {
                                // When no ad loads, the user falls back to VideoAdviseActivity
                                // with the coin amount passed through G.HowCoinAdd.
                                G.HowCoinAdd = coinPacages.Coin;
                                Intent videoAdviseActivity = new Intent(activity, VideoAdviseActivity.class);
                                activity.startActivity(videoAdviseActivity);
                                dbg.dismiss();
                            }
                            @Override
                            public void onVideoAdOpened() {
                                dbg.dismiss();
                            }
                            @Override
                            public void onVideoAdInvalidated() {

                            }
                            @Override
                            public void onVideoAdFinishedPlaying() {
                                // Coins are credited only after full playback. Skipping runs an
                                // empty callback and credits nothing.
                                Uploader.AddCoin(coinPacages.Coin);
                                CustomToast.Success("عملیات با موفقیت به پایان رسید",1);
                                G.IsharJ = true;
                            }
                            @Override
                            public void onVideoSkipped() {

                            }
                            @Override
                            public void onMessageReceive(JSONObject jsonObject) {

                            }

                            @Override
                            public void onRemoveAdsRequested() {

                            }

                        });


                        G.saveData("showVideo", "");


                    }
                    else
                    {

                        // G.HowCoinAdd carries the package's coin amount to VideoAdviseActivity.
                        G.HowCoinAdd = coinPacages.Coin;
                        Intent videoAdviseActivity = new Intent(activity, VideoAdviseActivity.class);
                        activity.startActivity(videoAdviseActivity);

                        G.saveData("showVideo","123456789");

                    }

                    // This toast shows for both free paths, right after the ad request or the
                    // activity start.
                    CustomToast.Info("در حال اتصال به سرور لطفا منتظر بمانید",1);

                }
                else
                {
                    CustomToast.Info("در حال اتصال به سرور لطفا منتظر بمانید",1);
                    // The profile supplies the mobile number and password sent with the payment
                    // request.
                    MyProfile profile = MyProfile.getProfile();
                    G.IsharJ=true;
                    // The package id in the query selects which package the payment link is
                    // requested for.
                    DownLoader.FindZarinpalLink("AddFactor2?MobileNumber=" + profile.Mobile + "&PassWord=" + profile.PassWord + "&pacage=" + coinPacages.id);
                }

            }
        });
    }
}
