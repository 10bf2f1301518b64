/*
 * A list-row view that shows one MySupports record with a sale video, an order title and image,
 * and buttons that act on the record. The constructors inflate the layout and keep the context,
 * and filldate then builds a player, wires the buttons, loads the image and marks the record read.
 * The yes button marks the record sold and posts RemoveMessage. The VIP button opens a confirm
 * dialog; if the profile has too few coins it offers coin packages instead, otherwise it posts
 * GotoVip. Both requests send the stored Mobile and PassWord, and their handlers report the result
 * with CustomToast.
 */
package almetor.ir.bvasete.custom.controlers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import almetor.ir.bvasete.DB.AdviseVideo;
import almetor.ir.bvasete.DB.CoinPacages;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.MySupports;
import almetor.ir.bvasete.MarketingAvtivity;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.WebServices.DownLoader;
import almetor.ir.bvasete.custom.CustomToast;
import almetor.ir.bvasete.custom.code.G;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance is meant to display one record, and filldate is the call that binds it; the
 * constructors alone leave the row empty.
 */
public class SupportItem20 extends LinearLayout {
    /**
     * Kept from the constructor and used later for the player, dialogs, Picasso and starting
     * MarketingAvtivity.
     */
    Context mcontext;
    /**
     * inflate with attachToRoot true returns the root it attached to, so this is this same
     * LinearLayout, and hiding it hides the whole row.
     */
    View view;
    /**
     * Every constructor runs insialize, so view and mcontext are set before filldate can be
     * called.
     */
    public  SupportItem20(Context context)
    {
        super(context);
        insialize(context);
    }
    public SupportItem20(Context context, AttributeSet attrs) {
        super(context, attrs);
        insialize(context);
    }

    public SupportItem20(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        insialize(context);
    }

    /**
     * The four-argument LinearLayout super constructor exists only from API 21, hence the
     * annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SupportItem20(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        insialize(context);
    }

    private void insialize(Context mcontext)
    {
        LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view=inflater.inflate(R.layout.support_item20,this,true);
        this.mcontext=mcontext;

    }
    /**
     * Returns the new player so the caller holds it; this view keeps no reference to it after
     * returning. Each call builds another player.
     */
    public SimpleExoPlayer filldate(final MySupports mySupports)
    {
        // The same meter feeds adaptive track selection and is passed below as the transfer
        // listener, so the bytes it measures guide track choice.
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(mcontext, trackSelector);
        final SimpleExoPlayerView simpleExoPlayerView=this.view.findViewById(R.id.player_layout);
        simpleExoPlayerView.setPlayer(player);

        // The cast works because DefaultBandwidthMeter implements TransferListener in this
        // ExoPlayer API.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mcontext, Util.getUserAgent(mcontext, ".custom.code.G"), (TransferListener) bandwidthMeter);
        // play the locally stored advise video if present, otherwise stream it from the server
        AdviseVideo adviseVideo=AdviseVideo.getVideo();
        // A missing record and a record whose file is gone both fall back to the same
        // SaleVideoFile URL.
        if(adviseVideo==null) {
            MediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(Uri.parse(G.WebServiceUrl+"SaleVideoFile"));
            player.prepare(videoSource);
        }
        else
        {
            // Video holds a local file path; exists() is checked so a deleted download does not
            // make the player fail.
            File f=new File(adviseVideo.Video);
            if (f.exists())
            {
                MediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(Uri.fromFile(f));
                player.prepare(videoSource);
            }
            else
            {
                MediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(Uri.parse(G.WebServiceUrl+"SaleVideoFile"));
                player.prepare(videoSource);
            }
        }

       final  TextView ordetitle=(TextView) this.view.findViewById(R.id.ordet_title);
        // Declared final because the click listeners below read it.
        final LinearLayout helping_box=this.view.findViewById(R.id.helping_box);

        com.rey.material.widget.TextView yesSale=this.view.findViewById(R.id.yes_sale);
        com.rey.material.widget.TextView noSale=this.view.findViewById(R.id.no_sale);

        com.rey.material.widget.TextView vipOrder=this.view.findViewById(R.id.vipOrder);
        com.rey.material.widget.TextView MnoVip=this.view.findViewById(R.id.noVip);


        yesSale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is saved locally before the server is told. RemoveMessage warns on
                // failure but leaves the local Mode at 2000.
                MySupports Ms=  MySupports.GetSupportById(mySupports.id);
                // The record is reloaded by id so the save writes the stored row, not the copy
                // passed to filldate.
                Ms.Mode=2000;
                Ms.save();
                RemoveMessage(mySupports.id);
                // The row is hidden right away and is shown again if the removal request fails.
                view.setVisibility(GONE);
                CustomDialogCreator.CustomSupportDialogCreatorforDone(G.ThisActivity,"آگهی شما فروخته شد");
            }
        });
        noSale.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no button only shows the helping box; the noVip button hides it again.
                helping_box.setVisibility(View.VISIBLE);
            }
        });
        vipOrder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog is handed to the helper and closed below only when the coin check
                // passes.
                final Dialog dialog=new Dialog(mcontext,R.style.NoTitleDialog);
                CustomTextDialogCreator.ShowCustomDialogWithAction2(G.ThisActivity, "مزایا \n" +
                                "     - 24 ساعت به عنوان اولین آگهی هستید\n" +
                                "     - ظاهر متفاوت آگهی شما\n" +
                                "     - درج عنوان ویژه روی آگهی شما\n" +
                                "     - آگهی فروش بالای همه آگهی های خرید\n\n\n" +
                                "بها : 1000 امتیاز\n\n\n"
                        , "یک گام تا آگهی ویژه :", "انصراف", "ویژه کن", dialog, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyProfile profile = MyProfile.getProfile();
                                // The check uses raw TotalCoin while the message shows it times
                                // ten: TotalCoin 99 fails and is shown as 990, while 100 passes
                                // and reaches GotoVip.
                                if (profile.TotalCoin < 100) {
                                    String message = "موجودی امتیاز شما " + (profile.TotalCoin * 10) + " می باشد \n" +
                                            "وشما برای ویژه کردن آگهی نیاز به 1000 امتیاز دارید \n" +
                                            "با لمس کلید دریافت امتیاز می توانید امتیاز لازم را کسب نمایید ";
                                    // A second dialog is opened on top; its confirm action builds
                                    // the coin purchase popup.
                                    final Dialog dialog1 = new Dialog(mcontext, R.style.NoTitleDialog);
                                    CustomTextDialogCreator.ShowCustomDialogWithAction2(G.ThisActivity, message, "دریافت امتیاز", "انصراف", "خرید امتیاز", dialog1, new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {


                                            // A full-screen light dialog without a title bar hosts
                                            // the package list.
                                            final Dialog sharjDialog = new Dialog(mcontext, android.R.style.Theme_Light_NoTitleBar);
                                            sharjDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            sharjDialog.setContentView(R.layout.popup_buy_coin);
                                            final LinearLayout containir = (LinearLayout) sharjDialog.findViewById(R.id.countainer);

                                            LinearLayout first_coin = (LinearLayout) sharjDialog.findViewById(R.id.item);

                                            // The fixed first item leaves the dialog flow and
                                            // opens MarketingAvtivity.
                                            first_coin.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent(mcontext, MarketingAvtivity.class);
                                                    mcontext.startActivity(intent);
                                                }
                                            });

                                            // Each stored package becomes one CoinList row in the
                                            // container; with no packages only the fixed layout
                                            // content shows.
                                            List<CoinPacages> coinPacages = CoinPacages.GetAll();
                                            for (CoinPacages row : coinPacages) {
                                                CoinList oItem = new CoinList(mcontext);
                                                oItem.filldata(row);
                                                containir.addView(oItem);
                                            }

                                            TextView conferem = (TextView) sharjDialog.findViewById(R.id.dialog_ok_conferm);
                                            // The confirm button only closes the popup; buying is
                                            // handled by the package rows or the activity.
                                            conferem.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    sharjDialog.dismiss();

                                                }
                                            });
                                            sharjDialog.show();


                                        }
                                    });
                                    // Returning here keeps the first dialog open and skips GotoVip
                                    // when coins are short.
                                    return;
                                }
                                // The dialog is closed before the request starts, so the result
                                // arrives only as toasts.
                                dialog.dismiss();
                                GotoVip(mySupports);
                            }
                        }
                );

            }
        });
        MnoVip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                helping_box.setVisibility(View.GONE);
            }
        });

        // The image URL puts OrderId and a fixed imageId of 1 in the query; Picasso loads it into
        // the view.
        ordetitle.setText(mySupports.OrderTitle);
        ImageView order_image=(ImageView) this.view.findViewById(R.id.order_image);
        Picasso.with(mcontext)
                .load(G.WebServiceUrl + "GetOrderImage?OrderId=" + mySupports.OrderId + "&imageId=1")
                .into(order_image);

        // IsRead is set on the passed object and saved each time filldate runs, including on
        // rebinds.
        mySupports.IsRead=true;
        mySupports.save();
        return player;
    }
    /**
     * A failed request warns the user and shows the row again; success is not reported.
     */
    private void RemoveMessage(long messageId)
    {


        AsyncHttpClient client = new AsyncHttpClient();
        TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);

            }

            @Override
            public void onStart() {
                // called before request is started
                super.onStart();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, java.lang.String responseString, Throwable throwable) {
                // The row hidden by the yes click is shown again so the user can retry; the local
                // Mode stays at 2000.
                view.setVisibility(VISIBLE);
                // The warning text is split over two long toasts shown one after the other.
                CustomToast.Warning("ارتباط انجام نشد لطفا اتصال به اینترنت",Toast.LENGTH_LONG);
                CustomToast.Warning("را بررسی کرده و مجدد تلاش نمایید",Toast.LENGTH_LONG);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, java.lang.String responseString) {


            }


        };
        // The profile is read when the request is built, so the current Mobile and PassWord are
        // sent.
        MyProfile UserProfile = MyProfile.getProfile();
        RequestParams params = new RequestParams();
        params.put("Mobile", UserProfile.Mobile);
        params.put("PassWord", UserProfile.PassWord);
        // The support record id is sent as the MessageId the server removes.
        params.put("MessageId", messageId);
        client.post(G.WebServiceUrl + "RemoveMessage", params, responseHandler);
    }
    /**
     * Posts the record id to the GotoVip endpoint and applies the result only when the server
     * answers with returnCode 20.
     */
    private void GotoVip(final MySupports support)
    {


        AsyncHttpClient client = new AsyncHttpClient();
        TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);

            }

            @Override
            public void onStart() {
                // called before request is started
                super.onStart();

                // An info toast shows as the request starts, since the calling dialog is already
                // closed.
                CustomToast.Info("در حال ارسال اطلاعات به سرور",Toast.LENGTH_LONG);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, java.lang.String responseString, Throwable throwable) {
                CustomToast.Warning("ارتباط انجام نشد لطفا اتصال به اینترنت",Toast.LENGTH_LONG);
                CustomToast.Warning("را بررسی کرده و مجدد تلاش نمایید",Toast.LENGTH_LONG);


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, java.lang.String responseString) {


                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseString);
                    // A missing returnCode throws JSONException and lands in the catch below, as
                    // does a body that is not JSON.
                    int returnCode = jsonObject.getInt("returnCode");
                    // Only 20 and -1 are handled; any other code gives no feedback and changes
                    // nothing.
                    switch (returnCode) {
                        case 20: {
                            // On success the app calls DownLoader.FindVersionCode, shows two
                            // toasts, closes the current activity, then saves Mode 2000.
                            DownLoader.FindVersionCode();
                            CustomToast.Success("درخواست شما با موفقیت به دست ما رسید",Toast.LENGTH_LONG);
                            CustomToast.Success("و تا 10 دقیقه دیگر اعمال خواهد شد",Toast.LENGTH_LONG);
                            // finish() does not end this method, so the save below still runs
                            // after the activity is closed.
                            G.ThisActivity.finish();
                            // Here the passed record itself is updated, not one reloaded by id as
                            // in the yes click.
                            support.Mode=2000;
                            support.save();
                         }
                        break;
                        case -1: {
                            CustomToast.Warning("خطایی در سمت سرور رخ داده",Toast.LENGTH_LONG);
                            CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید",Toast.LENGTH_LONG);
                        }
                        break;

                    }
                } catch (JSONException e) {
                    // A parse failure shows the same server-error toasts as code -1.
                    e.printStackTrace();

                    CustomToast.Warning("خطایی در سمت سرور رخ داده",Toast.LENGTH_LONG);
                    CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید",Toast.LENGTH_LONG);
                }


            }


        };
        MyProfile UserProfile = MyProfile.getProfile();
        RequestParams params = new RequestParams();
        params.put("Mobile", UserProfile.Mobile);
        params.put("PassWord", UserProfile.PassWord);
        // Same credential fields as RemoveMessage, with the record id as MessageId.
        params.put("MessageId",support.id);
        client.post(G.WebServiceUrl + "GotoVip", params, responseHandler);
    }
}
