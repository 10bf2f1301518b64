/*
 * Binds one support message of type 10 into an inflated layout: the admin notice, a checkable list
 * of candidate orders parsed from the message's JSON, a fee field that reformats itself as the
 * user types, an audio player and a coin-purchase dialog. filldate wires every view and listener,
 * and the checkbox listeners keep the selected order ids and their count on the instance. The
 * add-fee button checks the fee, the selection and the coin balance, then hands off to
 * SendMyResponces, which posts to the web service and reacts to the returned code. filldate also
 * marks the message read, saves it and returns the player it created.
 */
package almetor.ir.bvasete.custom.controlers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import almetor.ir.bvasete.DB.AdviseAudio;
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
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.rey.material.widget.CheckBox;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportItem10 extends LinearLayout{
    /**
     * Holds what inflate returned; because the layout is attached to this view, that is this
     * layout itself.
     */
    View view;
    Context mcontext;
    LayoutInflater inflater;
    /**
     * Number of order checkboxes currently checked, raised and lowered only by the per-row
     * listeners; it drives the cost text and the submit checks.
     */
    int totalSelect=0;
    /**
     * Length of the fee text at the last reformat, used by the fee watcher to tell a user edit
     * from its own setText.
     */
    int TextLen=0;
    /**
     * Ids of the orders whose checkbox is checked, in the order they were checked, sent as
     * OrdersId on submit.
     */
    ArrayList<Long> AddFeeToMyCustomer=new ArrayList<>();
    /**
     * Every row checkbox created by filldate, kept so select-all can toggle them; filldate adds to
     * this list and never clears it.
     */
    List<CheckBox> checkBoxes=new ArrayList<>();
    /**
     * Each constructor only passes its arguments to the matching LinearLayout constructor and then
     * inflates the layout, so the view works from code or from XML.
     */
    public SupportItem10(Context context) {
        super(context);
        insialize(context);
    }

    public SupportItem10(Context context, AttributeSet attrs) {
        super(context, attrs);
        insialize(context);
    }

    public SupportItem10(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        insialize(context);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SupportItem10(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        insialize(context);
    }

    private void insialize(Context context) {
        inflater= (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the layout's children become children of this view, so every
        // later findViewById on view searches this layout.
        view=inflater.inflate(R.layout.support_item_10,this,true);
        mcontext=context;
    }
    /**
     * Must run after construction and before the view is shown, because every listener, row and
     * the player are set up here rather than in insialize.
     */
    public SimpleExoPlayer filldate( final MySupports SupportItem) {
        TextView TextViewMessage =   (TextView)view.findViewById(R.id.admin_message);
        final TextView TextViewcount   =   (TextView)view.findViewById(R.id.count_text);
        final TextView TextViewsubmit   =   (TextView)view.findViewById(R.id.submit);
        final TextView TextViewnerkh   =   (TextView)view.findViewById(R.id.total_nerkh);
        final EditText edt_FEE   =   (EditText)view.findViewById(R.id.myfee);
        final TextView TextViewFEEneed   =   (TextView)view.findViewById(R.id.fee_need);
        final CheckBox chekAll   =   (CheckBox) view.findViewById(R.id.select_all);
        final LinearLayout list_of_oreders   =   (LinearLayout)view.findViewById(R.id.list_of_orders);
        final LinearLayout add_fee   =   (LinearLayout)view.findViewById(R.id.add_fee);
        final LinearLayout buy_coins   =   (LinearLayout)view.findViewById(R.id.buy_order);
        final LinearLayout audioPlayerContainer = (LinearLayout)view.findViewById(R.id.audioPlayerContainer);
        final LinearLayout showKeyLayout = (LinearLayout)view.findViewById(R.id.show_key_ley);
        final LinearLayout content_box= (LinearLayout)view.findViewById(R.id.content_box);
        edt_FEE.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                // setText below calls this listener again from inside itself; TextLen holds the
                // length from before reformatting, and the nested call reformats again only if the
                // new length differs, so the loop ends once a pass leaves the length unchanged.
                String PreText =  edt_FEE.getText().toString();
                if (PreText.length() != TextLen){
                    String Text =  edt_FEE.getText().toString();
                    TextLen = Text.length();
                    Long fee=G.StringFeeToLong(PreText);
                    edt_FEE.setText(G.StringFee(fee));
                }
                // setText puts the cursor at the start, so it is moved back to the end after every
                // change, reformatted or not.
                edt_FEE.setSelection(edt_FEE.getText().length());

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Setting each row's state fires that row's own listener, so the id list and totalSelect
        // stay in step; a box already in the target state fires nothing and is not counted twice.
        chekAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                {
                    for (CheckBox c:checkBoxes){
                        c.setChecked(true);
                    }
                }else {

                    for (CheckBox c:checkBoxes){
                        c.setChecked(false);
                    }
                }

            }
        });

        showKeyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the key row toggles the content box between GONE and VISIBLE.
                if(content_box.getVisibility() == GONE){
                    content_box.setVisibility(VISIBLE);

                }
                else
                    content_box.setVisibility(GONE);
            }
        });




        MyProfile myProfile= MyProfile.getProfile();
        // Shows the coin balance times ten, e.g. TotalCoin 5 is shown as 50.
        TextViewnerkh.setText(""+(myProfile.TotalCoin)*10);
        TextViewMessage.setText("در خصوص آگهی ( "+SupportItem.OrderTitle+" ) مورد مهمی هست که پیشنهاد می کنیم این پیام صوتی مدیریت را گوش کنید");

        JSONArray jsonArray =  null;
        try {
            // Any exception from parsing or building rows lands in the catch, which sets the count
            // text to zero; rows already added before the failure stay in the list.
            jsonArray = new JSONArray(SupportItem.FindOrdersJson);
            TextViewcount.setText(jsonArray.length() + " نفر ممکن است مشتری شما باشند");
            for (int i=0;i<jsonArray.length();i++)
            {
                final JSONObject job=jsonArray.getJSONObject(i);
                MyCustomerItems myCustomerItems=new MyCustomerItems(mcontext);
                final Long OrderId =G.LongObject(job,"Id");
                String subject=G.StringObject(job,"Subject");
                String city=G.StringObject(job,"City");
                CheckBox chekItem=myCustomerItems.filldata(OrderId,subject,city);
                chekItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (b){
                            // Each checked row costs ten points in the shown text, e.g. three
                            // checked rows show 3 and 30.
                            AddFeeToMyCustomer.add(OrderId);
                            totalSelect++;
                            TextViewFEEneed.setText("ارسال آگهی شما به "+totalSelect+" مشتری = پرداخت "+totalSelect*10+" امتیاز ");
                        }else {
                            // OrderId is a boxed Long, so this calls remove(Object) and deletes
                            // the first equal id, not the element at an index.
                            AddFeeToMyCustomer.remove(OrderId);
                            totalSelect--;
                            TextViewFEEneed.setText("ارسال آگهی شما به "+totalSelect+" مشتری = پرداخت "+totalSelect*10+" امتیاز ");

                        }
                    }
                });
                checkBoxes.add(chekItem);
                list_of_oreders.addView(myCustomerItems);
            }
        } catch (Exception e) {   TextViewcount.setText("0 نفر ممکن است مشتری شما باشند");
        }

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        // A new player is built on every filldate call; it is only prepared here, and since
        // playWhenReady defaults to false nothing plays until the user starts it.
        SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(mcontext, trackSelector);
        SimpleExoPlayerView AudioPlayer = (SimpleExoPlayerView)view.findViewById(R.id.player_layout);
        AudioPlayer.setPlayer(player);

        // A non-positive timeout keeps the playback controls on screen instead of hiding them.
        AudioPlayer.setControllerShowTimeoutMs(-1);
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mcontext, Util.getUserAgent(mcontext, ".custom.code.G"),  bandwidthMeter);
        AdviseAudio Advise= AdviseAudio.getAudio();
        // Without a stored AdviseAudio the audio is streamed from the web service; otherwise it is
        // played from the local file that G.base64File returns for the stored audio.
        if (Advise==null){
            MediaSource mediaSource = new ExtractorMediaSource.Factory( dataSourceFactory)
                    .createMediaSource( Uri.parse(G.WebServiceUrl + "SaleAudioFile"));
            player.prepare(mediaSource);
        }else {
            MediaSource mediaSource = new ExtractorMediaSource.Factory( dataSourceFactory)
                    .createMediaSource( Uri.fromFile(G.base64File(Advise.Audio)));
            player.prepare(mediaSource);
        }


        add_fee.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and the first failure wins: fee text under five characters
                // (a short-amount warning if longer than one character, else a request for a
                // price), then no order selected, then more orders selected than TotalCoin; only
                // when all pass is the request sent.
                if (edt_FEE.getText().toString().length() <5){
                    edt_FEE.setBackgroundResource(R.drawable.requierd_animation_transparent);


                    AnimationDrawable frameAnimation =
                            (AnimationDrawable) edt_FEE.getBackground();
                    frameAnimation.start();
                    if (edt_FEE.getText().toString().length() > 1)
                        CustomToast.Warning("مبلغی که ثبت کردی خیلی کمه \n حداقل مبلغ 1.000 تومنه" , Toast.LENGTH_LONG);
                    else
                        CustomToast.Warning("لطفا قیمت پیشنهادی خودتونو بدید" , Toast.LENGTH_LONG);
                }
                else if(totalSelect==0){
                    CustomToast.Danger("شما هنوز هیچ اگهی انتخاب نکردید" , Toast.LENGTH_LONG);

                }
                else if(totalSelect>myProfile.TotalCoin){
                    CustomToast.Danger("موجودی امتیاز شما برای این عملیات کافی نیست" , Toast.LENGTH_LONG);
                    CustomToast.Info("لطفا امتیاز کافی خریداری نمایید" , Toast.LENGTH_LONG);

                }
                else{
                    // The formatted text is turned back into a number before sending, so the
                    // server gets the value and not the displayed form.
                    Long fee=G.StringFeeToLong(edt_FEE.getText().toString());
                    SendMyResponces(SupportItem.id,fee,AddFeeToMyCustomer);

                }


            }
        });

        TextViewsubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The submit text shares the add-fee click, so both run the same checks.
                add_fee.callOnClick();

            }
        });

        buy_coins.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new full-screen dialog is built on each click and dismissed only by its close
                // button.
                final Dialog sharjDialog = new Dialog(mcontext, android.R.style.Theme_Light_NoTitleBar);
                sharjDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                sharjDialog.setContentView(R.layout.popup_buy_coin);
                LinearLayout Countainer = (LinearLayout)sharjDialog.findViewById(R.id.countainer);
                LinearLayout CoinItem = (LinearLayout)sharjDialog.findViewById(R.id.item);

                CoinItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(mcontext,MarketingAvtivity.class);
                        mcontext.startActivity(intent);
                    }
                });
                // Adds one CoinList row per stored coin package; the separate item row opens
                // MarketingAvtivity instead.
                for (CoinPacages pac:CoinPacages.GetAll()){
                    CoinList Item=new CoinList(mcontext);
                    Item.filldata(pac);
                    Countainer.addView(Item);
                }
                TextView TextViewclose =   (TextView)sharjDialog.findViewById(R.id.dialog_ok_conferm);
                TextViewclose.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sharjDialog.dismiss();
                    }
                });

                sharjDialog.show();
            }
        });

        // The message is marked read and saved on every bind, whether or not the order JSON
        // parsed.
        SupportItem.IsRead=true ;
        SupportItem.save();
        // The caller gets the player so it can control and release it; this view keeps no
        // reference to it.
        return player;
    }

//***** Web Code
public void SendMyResponces( long MessageId, Long Fee, ArrayList<Long>OrdersId ) {
    // Sends the chosen fee and order ids for one message; the request runs asynchronously, and its
    // result is handled only by the callbacks of this handler.
    AsyncHttpClient client=new AsyncHttpClient();
    TextHttpResponseHandler handler=new TextHttpResponseHandler() {
        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            super.onProgress(bytesWritten, totalSize);

        }

        @Override
        public void onStart() {
            super.onStart();
            CustomToast.Info("در حال ارسال اطلاعات به سرور" , Toast.LENGTH_LONG);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            CustomToast.Warning("ارتباط انجام نشد لطفا اتصال به اینترنت" , Toast.LENGTH_LONG);
            CustomToast.Warning("را بررسی کرده و مجدد تلاش نمایید" , Toast.LENGTH_LONG);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            JSONObject job = null;
            try {
                job = new JSONObject(responseString);

                // Only -1 and 20 are handled; any other code shows nothing, and a missing
                // returnCode throws into the catch below.
                int code = job.getInt("returnCode");
                switch (code){

                    case -1:
                        CustomToast.Warning("خطایی در سمت سرور رخ داده" , Toast.LENGTH_LONG);
                        CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید" , Toast.LENGTH_LONG);
                        break;

                    case 20:
                        // On 20 it calls DownLoader.FindVersionCode, shows success and finishes
                        // the activity held in G.ThisActivity, so the screen closes.
                        DownLoader.FindVersionCode();
                        CustomToast.Success("درخواست شما با موفقیت به دست ما رسید" , Toast.LENGTH_LONG);
                        G.ThisActivity.finish();
                        break;
                }
            } catch (JSONException e) {
                // A body that is not a JSON object, or lacks returnCode, is reported with the same
                // server-error toasts as code -1.
                e.printStackTrace();
                CustomToast.Warning("خطایی در سمت سرور رخ داده" , Toast.LENGTH_LONG);
                CustomToast.Warning("لطفا چند لحظه دیگر مجدد تلاش نمایید" , Toast.LENGTH_LONG);
            }


        }
    };
    // The profile's mobile and password go with every request alongside the message id, the fee
    // and the selected order id list.
    MyProfile Profile= MyProfile.getProfile();
    RequestParams p=new RequestParams();
    p.put("Mobile",Profile.Mobile);
    p.put("PassWord",Profile.PassWord);
    p.put("MessageId",MessageId);
    p.put("Fee",Fee);
    p.put("OrdersId",OrdersId);

    // The POST goes to the SendMyResponces endpoint under G.WebServiceUrl; onStart shows the
    // sending toast before any reply arrives.
    client.post(G.WebServiceUrl+"SendMyResponces",p,handler);
    }
}
