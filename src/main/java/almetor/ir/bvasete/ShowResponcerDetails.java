/*
 * Shows the replies to an order as swipeable pages, one per reply id in G.ResponceIds. onCreate
 * sends one GetResponceDetails request per id, and each successful reply is parsed into a
 * CustomerDetails and appended to ListcustomerDetails. When the list size equals the id count,
 * loadPage builds the ViewPager, whose inner adapter inflates a page per entry showing the
 * responder's profile, rate counts, sample images and contact buttons. G.PublicResponceDetail and
 * the local profile's mobile decide which buttons are live: a reminder, a reply menu that calls
 * sendMessage, or greyed-out contacts. onResume schedules a delayed check that closes the activity
 * when no ids are left.
 */
package almetor.ir.bvasete;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import almetor.ir.bvasete.DB.CoinPacages;
import almetor.ir.bvasete.DB.CustomerDetails;
import almetor.ir.bvasete.DB.CustomerRatelist;
import almetor.ir.bvasete.DB.MyOrderResponce;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.MyResponce;
import almetor.ir.bvasete.DB.Orders;
import almetor.ir.bvasete.DB.RateModes;
import almetor.ir.bvasete.WebServices.ExceptionHandler;
import almetor.ir.bvasete.WebServices.Uploader;
import almetor.ir.bvasete.custom.CustomToast;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.code.MyDimansion;
import almetor.ir.bvasete.custom.code.RoundedCornersTransformation;
import almetor.ir.bvasete.custom.controlers.CoinList;
import almetor.ir.bvasete.custom.controlers.CustomTextDialogCreator;
import almetor.ir.bvasete.custom.controlers.MyRateItems;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowResponcerDetails extends AppCompatActivity {
    /**
     * Stays null until loadPage runs, so code that can run earlier, such as the delayed check in
     * onResume, must test it before use.
     */
    ViewPager viewPager;
    /**
     * Filled in the order the server replies arrive, not the order of G.ResponceIds, because the
     * requests run in parallel; pager positions follow this list.
     */
    List<CustomerDetails> ListcustomerDetails = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        // The Handler is created on the UI thread, so the runnable runs there ten seconds later.
        // Each resume schedules one more such check, and a check may still run after the activity
        // has finished.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    // viewPager stays null until loadPage runs, so if not every response has
                    // arrived 10 seconds after resuming, loading is still in progress and nothing
                    // is done here. The re-fetch below runs only when a pager exists but reports no
                    // pages.
                    if (viewPager == null)
                        return;
                    if (viewPager.getAdapter().getCount() <=0){
                        if (G.ResponceIds.size()<=0)
                            finish();
                        else
                            for (long i : G.ResponceIds) {
                                getResponcedata(i);
                            }
                    }
                } catch (Exception ex) {
                    // Any exception raised by the check closes the activity instead of leaving it
                    // half loaded.
                    finish();
                }
            }
        }, 10000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // G.ThisActivity must be set before any page is built, because the rate items, slider
        // views and dial intent use it as their context.
        super.onCreate(savedInstanceState);

        // Replaces the default handler for uncaught exceptions on every thread, not just this
        // activity's, with one bound to this activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        setContentView(R.layout.activity_show_responce);
        G.ThisActivity = this;
        // Informs the user that data is being fetched while the requests below are in flight.
        CustomToast.Info("درحال دریافت اطلاعات منتظر بمانید", 0);
        // Starts every request at once; the last successful reply to arrive triggers loadPage.
        // With three ids, the third success builds the pager, and any single failure closes the
        // activity.
        for (long i : G.ResponceIds) {
            getResponcedata(i);
        }
    }

    /**
     * Runs only once every reply has arrived, so the adapter can index ListcustomerDetails for
     * each of the G.ResponceIds.size() positions.
     */
    private void loadPage() {
        AddNerkhCustomPagerAdapror addNerkhCustomPagerAdapror=new AddNerkhCustomPagerAdapror(ShowResponcerDetails.this,getFragmentManager());
        viewPager= (ViewPager) findViewById(R.id.add_nerkh_pager);
        viewPager.setAdapter(addNerkhCustomPagerAdapror);
        // Opens the pager on the page whose Id equals G.respnceId. setCurrentItem is called for
        // each match, so the last match wins, and with no match the pager stays on page 0. With
        // ids arriving as 7, 4, 9 and G.respnceId 4, the pager opens on position 1.
        int counter=0;
        for ( CustomerDetails customerDetails:ListcustomerDetails )
        {
            if (customerDetails.Id==G.respnceId)
                viewPager.setCurrentItem(counter);
            counter++;
        } 
    }

    /**
     * Fetches one reply's details by id and appends them to ListcustomerDetails. Each call makes
     * its own client, so requests are independent.
     */
    private void getResponcedata(long id) {

        AsyncHttpClient client = new AsyncHttpClient();
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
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
                // A network failure on any single id shows a warning and closes the whole
                // activity, so partial results are never shown.
                CustomToast.Warning("لطفا اتصال به اینترنت خود را بررسی کنید و مجدد تلاش نمایید", 1);
                finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // Only the first object of the returned array is read. An empty array makes
                    // getJSONObject(0) throw, which leads to the catch block below.
                    JSONArray array = new JSONArray(responseString);
                    JSONObject jo = array.getJSONObject(0);

                    CustomerDetails cm = new CustomerDetails();
                    cm.Id = G.LongObject(jo, "Id");
                    cm.Description = G.StringObject(jo, "Description");
                    cm.Fee = G.LongObject(jo, "Fee");
                    cm.MyRatings = G.LongObject(jo, "MyRatings");
                    cm.ProfileId = G.LongObject(jo, "ProfileId");
                    cm.OrderId = G.LongObject(jo, "OrderId");
                    cm.Nemonekar1 = G.StringObject(jo, "Nemonekar1");
                    cm.Nemonekar2 = G.StringObject(jo, "Nemonekar2");
                    cm.Nemonekar3 = G.StringObject(jo, "Nemonekar3");
                    cm.TelePhone = G.StringObject(jo, "TelePhone");
                    cm.Mobile = G.StringObject(jo, "Mobile");
                    cm.NiceName = G.StringObject(jo, "NiceName");
                    cm.FullName = G.StringObject(jo, "FullName");
                    cm.LastRequestState = G.StringObject(jo, "LastRequestState");
                    // Starts empty and is filled from the ratelist array below, so a reply with an
                    // empty ratelist gives zero counts for every rate mode.
                    cm.ratelist = new ArrayList<>();
                    cm.AboutMe = G.StringObject(jo, "AboutMe");
                    cm.Resume = G.StringObject(jo, "Resume");
                    cm.meWhenJob = G.StringObject(jo, "meWhenJob");
                    cm.meWhenDontJob = G.StringObject(jo, "meWhenDontJob");
                    cm.InstagramLink = G.StringObject(jo, "InstagramLink");
                    cm.TelegtamLink = G.StringObject(jo, "TelegtamLink");
                    cm.IsRead = G.BoolianObject(jo, "IsRead");

                    // ratelist is read with getJSONArray rather than a G helper, so a reply
                    // without it throws and closes the activity.
                    JSONArray rateChildArray = jo.getJSONArray("ratelist");
                    for (int i = 0; i < rateChildArray.length(); i++) {
                        JSONObject rateChild = rateChildArray.getJSONObject(i);
                        CustomerRatelist rate = new CustomerRatelist();
                        rate.Id = rateChild.getInt("Id");
                        rate.Count = rateChild.getInt("Count");
                        cm.ratelist.add(rate);
                    }

                    // The size check means loadPage runs exactly when the list reaches the id
                    // count. An extra reply arriving after that adds entries without rebuilding
                    // the pager.
                    ListcustomerDetails.add(cm);
                    if (ListcustomerDetails.size()==G.ResponceIds.size())
                        loadPage();

                } catch (Exception e) {
                    // Any parse failure shows two warnings and closes the activity, the same
                    // outcome as a network failure.
                    CustomToast.Warning("دریافت اطلاعات موفق نبود", 0);
                    CustomToast.Warning("لطفا اتصال به اینترنت خود را بررسی کنید و مجدد تلاش نمایید", 1);
                    finish();
                }
            }
        };
        // The server takes the reply id as the lowercase "id" query parameter of a GET request.
        RequestParams parms = new RequestParams();
        parms.put("id", id);
        client.get(G.WebServiceUrl + "GetResponceDetails", parms, handler);
    }


    /**
     * Sends the order owner's chosen answer for one reply. mode is the tag of the tapped menu
     * button, 1 to 4, and id is the reply's Id.
     */
    public void sendMessage(final int mode, long id) {
        AsyncHttpClient client = new AsyncHttpClient();
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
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
                // Unlike a success, a failure here closes the whole activity, even though the page
                // already shows the chosen answer.
                CustomToast.Warning("لطفا اتصال به اینترنت خود را بررسی کنید و مجدد تلاش نمایید", 1);
                finish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Success only confirms with a toast; the response body is not read.
                CustomToast.Info("درخواست شما به دست مجری رسید", 1);
            }
        };
        // This endpoint takes a capitalised "Id" plus "mode". The local LastRequestState was
        // already updated before this call, whatever the result.
        RequestParams parms = new RequestParams();
        parms.put("Id", id);
        parms.put("mode", mode);

        client.get(G.WebServiceUrl + "getResponceMessage", parms, handler);
    }

    /**
     * Builds one page view per reply. Pages are plain views keyed by their root LinearLayout, not
     * fragments.
     */
    class AddNerkhCustomPagerAdapror extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;
        FragmentManager fragmentManager;

        public AddNerkhCustomPagerAdapror(Context context,FragmentManager fragmentManager) {
            this.mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.fragmentManager=fragmentManager;
        }

        /**
         * Counts G.ResponceIds, not ListcustomerDetails, so instantiateItem relies on the list
         * being full, which loadPage guarantees when the adapter is created.
         */
        @Override
        public int getCount() {
            return G.ResponceIds.size();
        }

        /**
         * instantiateItem returns the inflated root as the key, so the page layout's root must be
         * a LinearLayout or this cast and the one in destroyItem throw.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((LinearLayout) object);
        }

        /**
         * Builds a full page for the reply at this position: it wires navigation, images, rates,
         * tabs, then the role-dependent buttons, and finally swaps the loading view for the
         * content.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = mLayoutInflater.inflate(R.layout.show_responcer_details, container, false);
            // Captured as final so every click listener below acts on this page's reply.
            final CustomerDetails customerDetails=ListcustomerDetails.get(position);

            ImageView left= (ImageView) itemView.findViewById(R.id.arrow_left);
            ImageView right= (ImageView) itemView.findViewById(R.id.arrow_right);
            TextView fata=(TextView) itemView.findViewById(R.id.fata);
            fata.setPaintFlags(fata.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // The underlined link opens OnlineBuyActivity without passing any data.
            fata.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(ShowResponcerDetails.this,OnlineBuyActivity.class);
                    ShowResponcerDetails.this.startActivity(intent);
                }
            });

            // The first page hides the left arrow and the last hides the right one, so the arrows
            // never move outside 0 to getCount()-1. A single page hides both.
            if (position==0)
                left.setVisibility(View.INVISIBLE);

            if (position==getCount()-1)
                right.setVisibility(View.INVISIBLE);

            // Arrow clicks move relative to the position this page was built for, not the pager's
            // current item.
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position-1);
                }
            });

            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position+1);
                }
            });


            ImageView profileImage = (ImageView) itemView.findViewById(R.id.profileImage);
            // The profile image comes from the service by ProfileId with a placeholder drawable
            // until it loads.
            RoundedCornersTransformation transformation = new RoundedCornersTransformation(5000, 0);
            Picasso.with(ShowResponcerDetails.this).
                    load(G.WebServiceUrl + "GetProfileImage" + "?id=" + customerDetails.ProfileId).
                    placeholder(R.drawable.man_getjansiat_enable).
                    transform(transformation).
                    into(profileImage);
            // Tapping the avatar reloads the same image untransformed into a dialog. The progress
            // bar hides only on success; on error a warning toast is shown and the bar stays.
            profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog ddd = new Dialog(ShowResponcerDetails.this, R.style.NoTitleDialog);
                    ddd.setContentView(R.layout.larg_avatar_leyout);
                    final ProgressBar progressBar = (ProgressBar) ddd.findViewById(R.id.progressBar4);
                    ImageView imageView = (ImageView) ddd.findViewById(R.id.LargAvatar);
                    Picasso.with(ShowResponcerDetails.this).
                            load(G.WebServiceUrl + "GetProfileImage" + "?id=" + customerDetails.ProfileId)
                            .into(imageView, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError() {
                                    CustomToast.Warning("دریافت موفق نبود لطفا اینترنت خود را بررسی نمایید");
                                }
                            });
                    ddd.show();
                }
            });

            final TextView fullname = (TextView) itemView.findViewById(R.id.fullname);
            final TextView nicname = (TextView) itemView.findViewById(R.id.nicname);
            final TextView rate = (TextView) itemView.findViewById(R.id.rate);
            final TextView fee = (TextView) itemView.findViewById(R.id.fee);
            final TextView descriptiond = (TextView) itemView.findViewById(R.id.descriptiond);

            final com.rey.material.widget.TextView getnewResponce = (com.rey.material.widget.TextView)
                    itemView.findViewById(R.id.getnewResponce);

            TextView aboutMe = (TextView) itemView.findViewById(R.id.aboutMe);
            TextView resume = (TextView) itemView.findViewById(R.id.resume);
            TextView meWhenJob = (TextView) itemView.findViewById(R.id.meWhenJob);
            TextView meWhenDontJob = (TextView) itemView.findViewById(R.id.meWhenDontJob);

            aboutMe.setText(customerDetails.AboutMe);
            resume.setText(customerDetails.Resume);
            meWhenJob.setText(customerDetails.meWhenJob);
            meWhenDontJob.setText(customerDetails.meWhenDontJob);


            final LinearLayout rateleylike = (LinearLayout) itemView.findViewById(R.id.rateleylike);
            LinearLayout rateleydislike = (LinearLayout) itemView.findViewById(R.id.rateleydislike);
            LinearLayout nemoneh_Box = (LinearLayout) itemView.findViewById(R.id.nemoneh_box);

//for rate list
            List<RateModes> ListRateModes = RateModes.getall();
            // One MyRateItems view per locally stored rate mode. A mode the reply does not mention
            // shows 0. With modes 1, 2, 3 and a ratelist of just {Id 2, Count 5}, the counts are
            // 0, 5, 0. If an Id appears twice, the later count wins.
            for (RateModes rateModes : ListRateModes) {
                MyRateItems myRateItems = new MyRateItems(G.ThisActivity);
                int count=0;
                for ( CustomerRatelist customerRatelist: customerDetails.ratelist )
                {
                    if (rateModes.id==customerRatelist.Id)
                        count=customerRatelist.Count;
                }
                myRateItems.fillCustomerdataForResoince(count, rateModes.id);
                rateleylike.addView(myRateItems);
            }

//for fillImges
            SliderLayout sliderLayout = (SliderLayout) itemView.findViewById(R.id.add_nerkh_slider);
            // Each Nemonekar flag equal to "ok" adds a slide for image 1, 2 or 3. The OrderId
            // query parameter carries the reply's Id, not its OrderId.
            DefaultSliderView sliderView = new DefaultSliderView(G.ThisActivity);
            boolean ShowSleyder = false;
            if (customerDetails.Nemonekar1.equals("ok")) {
                sliderView.image(G.WebServiceUrl + "GetResponceImage?OrderId=" + customerDetails.Id + "&imageId=1");
                sliderLayout.addSlider(sliderView);
                ShowSleyder = true;
            }

            if (customerDetails.Nemonekar2.equals("ok")) {
                DefaultSliderView sliderView2 = new DefaultSliderView(G.ThisActivity);
                sliderView2.image(G.WebServiceUrl + "GetResponceImage?OrderId=" + customerDetails.Id + "&imageId=2");
                sliderLayout.addSlider(sliderView2);
                ShowSleyder = true;
            }


            if (customerDetails.Nemonekar3.equals("ok")) {
                DefaultSliderView sliderView2 = new DefaultSliderView(G.ThisActivity);
                sliderView2.image(G.WebServiceUrl + "GetResponceImage?OrderId=" + customerDetails.Id + "&imageId=3");
                sliderLayout.addSlider(sliderView2);
                ShowSleyder = true;
            }

            // The slider's height is set to the value of MyDimansion.getWith, and auto-cycling is
            // stopped so slides change only by swiping.
            android.view.ViewGroup.LayoutParams params = sliderLayout.getLayoutParams();
            params.height = MyDimansion.getWith(G.ThisActivity);
            sliderLayout.setLayoutParams(params);
            sliderLayout.stopAutoCycle();

            // With no sample images, both the slider and its surrounding box are removed from the
            // layout.
            if (!ShowSleyder) {
                nemoneh_Box.setVisibility(View.GONE);
                sliderLayout.setVisibility(View.GONE);
            }

            // A name of two or more space-separated words keeps only the first letter of the first
            // word. For example, "Abc Def Ghi" becomes "A Def Ghi". A single word is shown
            // unchanged.
            String FullName=customerDetails.FullName;
            String[] sm=FullName.split(" ");
            if (sm.length>1)
            {
                FullName=sm[0].substring(0,1);
                for (int index = 1; index <sm.length ; index++) {
                    FullName=FullName+" "+sm[index];
                }
            }

            fullname.setText(FullName);
            nicname.setText(customerDetails.NiceName);
            rate.setText("" + customerDetails.MyRatings);
            fee.setText(G.StringFee(customerDetails.Fee));
            descriptiond.setText(customerDetails.Description);

            final com.rey.material.widget.TextView call = (com.rey.material.widget.TextView) itemView.findViewById(R.id.call);
            final com.rey.material.widget.TextView telegram = (com.rey.material.widget.TextView) itemView.findViewById(R.id.telegram);
            final com.rey.material.widget.TextView insta = (com.rey.material.widget.TextView) itemView.findViewById(R.id.insta);
            final com.rey.material.widget.TextView message = (com.rey.material.widget.TextView) itemView.findViewById(R.id.message);


            final com.rey.material.widget.TextView detail= (com.rey.material.widget.TextView) itemView.findViewById(R.id.detail);
            final com.rey.material.widget.TextView aboutkey= (com.rey.material.widget.TextView) itemView.findViewById(R.id.aboutkey);
            final LinearLayout infoley= (LinearLayout) itemView.findViewById(R.id.infoley);
            final LinearLayout aboutley= (LinearLayout) itemView.findViewById(R.id.aboutley);

            // The two tab buttons toggle between the info and about sections; the selected tab
            // turns purple and the other white.
            detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    infoley.setVisibility(View.VISIBLE);
                    aboutley.setVisibility(View.GONE);
                    ((TextView)v).setTextColor(Color.parseColor("#924db7"));
                    aboutkey.setTextColor(Color.parseColor("#ffffff"));

                }
            });


            aboutkey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    aboutley.setVisibility(View.VISIBLE);
                    infoley.setVisibility(View.GONE);
                    ((TextView)v).setTextColor(Color.parseColor("#924db7"));
                    detail.setTextColor(Color.parseColor("#ffffff"));

                }
            });


            // The outer branch is taken only in public mode when the order's mobile differs from
            // the local profile's, meaning the viewer is not the order's owner. Otherwise the else
            // branch gives the owner the reply menu and live contact buttons.
            MyProfile myProfile = MyProfile.getProfile();
            if (G.PublicResponceDetail && !Orders.GetOrderById(G.OrderItemId).Mobile.equals(myProfile.Mobile)) {

                // Inside public mode, this branch is for the viewer's own reply. The else branch
                // covers a reply by someone else, which is shown read-only.
                if (customerDetails.Mobile.equals(myProfile.Mobile)) {

                    // A state longer than 5 characters counts as set, so an empty state offers the
                    // reminder button instead. The no-op listener replaces any earlier click
                    // action.
                    if (customerDetails.LastRequestState.length() > 5) {
                        getnewResponce.setBackgroundColor(Color.TRANSPARENT);
                        getnewResponce.setTextColor(Color.parseColor("#3dd8f6"));
                        getnewResponce.setText(" مشتری : ( " + customerDetails.LastRequestState + " )");
                        getnewResponce.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    } else {
                        getnewResponce.setText("قیمتت را یاد آوری کن");
                        // Opens the reminder popup. A reminder costs the coins checked below, and
                        // the upload happens only when submit is tapped.
                        getnewResponce.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                final Dialog popup_talangor = new Dialog(ShowResponcerDetails.this, R.style.NoTitleDialog);
                                popup_talangor.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                popup_talangor.setContentView(R.layout.talangor_popup);
                                MyProfile mf = MyProfile.getProfile();
                                // With fewer than 2 coins, an explanatory dialog is shown and the
                                // popup is never displayed. Otherwise the popup shows TotalCoin
                                // times 10, so 3 coins show "30".
                                if (mf.TotalCoin < 2) {

                                    CustomTextDialogCreator.ShowCustomDialog(ShowResponcerDetails.this, "امتیاز کافی نداری ، برای یاد آوری کردن حداقل باید بیست امتیاز داشته باشی",
                                            "حیف شد !!!", "متوجه شدم", "#ffffff", false, new Dialog(ShowResponcerDetails.this, R.style.NoTitleDialog));
                                    return;
                                }


                                ((TextView) popup_talangor.findViewById(R.id.total_nerkh)).setText("" + (mf.TotalCoin * 10));
                                ((LinearLayout) popup_talangor.findViewById(R.id.addcoin)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The add-coin panel opens a full-screen dialog listing
                                        // every locally stored coin package, and its item opens
                                        // MarketingAvtivity.
                                        final Dialog popup_coin = new Dialog(ShowResponcerDetails.this, android.R.style.Theme_Light_NoTitleBar);
                                        popup_coin.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        popup_coin.setContentView(R.layout.popup_buy_coin);
                                        LinearLayout container = (LinearLayout) popup_coin.findViewById(R.id.countainer);
                                        LinearLayout item_buy = (LinearLayout) popup_coin.findViewById(R.id.item);

                                        item_buy.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(ShowResponcerDetails.this, MarketingAvtivity.class);
                                                ShowResponcerDetails.this.startActivity(intent);
                                            }
                                        });


                                        List<CoinPacages> ListCDb = CoinPacages.GetAll();
                                        for (CoinPacages coinPacages : ListCDb) {
                                            CoinList coinList = new CoinList(ShowResponcerDetails.this);
                                            coinList.filldata(coinPacages);
                                            container.addView(coinList);
                                        }

                                        ((TextView) popup_coin.findViewById(R.id.dialog_ok_conferm)).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                popup_coin.dismiss();
                                            }
                                        });

                                        popup_coin.show();
                                    }
                                });

                                // The cancel button uses the same id, dialog_ok_conferm, as the
                                // coin dialog's close button, but each is looked up in its own
                                // dialog.
                                TextView cancel = (TextView) popup_talangor.findViewById(R.id.dialog_ok_conferm);
                                TextView submit = (TextView) popup_talangor.findViewById(R.id.submit);

                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        popup_talangor.dismiss();
                                    }
                                });

                                // Submitting marks the reply as reminded both on screen and in
                                // ListcustomerDetails. A page rebuilt later by the pager therefore
                                // sees a state longer than 5 characters and shows it with a no-op
                                // click.
                                submit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CustomToast.Info("*** رفتیم برای یاد آوری ***", 1);
                                        // The record is read from the list by position rather than
                                        // the captured customerDetails, so the change persists in
                                        // the shared list used when pages are rebuilt.
                                        CustomerDetails customerDetails1 = ListcustomerDetails.get(position);
                                        customerDetails1.LastRequestState = "یاد آوری شده از طرف قیمت گذار";
                                        getnewResponce.setBackgroundColor(Color.TRANSPARENT);
                                        getnewResponce.setTextColor(Color.parseColor("#3dd8f6"));
                                        getnewResponce.setText("( " + customerDetails1.LastRequestState + " )");
                                        // For as long as this view lives, further taps only show
                                        // two warnings, which blocks a second reminder from this
                                        // page.
                                        getnewResponce.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                CustomToast.Warning(" این قیمتت رو یاد آوری کردی !!", 0);
                                                CustomToast.Warning("بیش از یکبار نمیتونی یاد آوری کنی !", 0);
                                            }
                                        });
                                        // The local record is my last price on this order (its
                                        // id is the MobileCode, not the server's response Id). The
                                        // popup is dismissed after the upload call is made,
                                        // regardless of its outcome.
                                        Uploader.TalangorToastMyResponce(MyResponce.getlastOrderResponce(customerDetails1.OrderId));
                                        popup_talangor.dismiss();
                                    }
                                });
                                popup_talangor.show();
                            }
                        });
                    }
                } else {
                    // Another person's reply in public mode is read-only: it shows "not seen" or
                    // "undecided" from IsRead, and a set state longer than 5 characters overrides
                    // both.
                    getnewResponce.setBackgroundColor(Color.TRANSPARENT);
                    getnewResponce.setTextColor(Color.parseColor("#3dd8f6"));

                    if (customerDetails.IsRead)
                        getnewResponce.setText("پاسخ مشتری: هنوز تصمیم نگرفته ام");
                    else
                        getnewResponce.setText("مشاهده نشده");

                    if (customerDetails.LastRequestState.length() > 5)
                        getnewResponce.setText(" مشتری : ( " + customerDetails.LastRequestState + " )");

                    getnewResponce.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }


                // In public mode all four contact buttons are greyed out and share this listener,
                // which only shows an info toast.
                View.OnClickListener emptyOnclick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomToast.Info("تماس با قیمت دهنده فقط برای شخص آگهی گذار مقدور است", 1);
                    }
                };

                call.setBackgroundResource(R.drawable.btn_left_cornerd_grey);
                call.setOnClickListener(emptyOnclick);
                telegram.setBackgroundColor(Color.GRAY);
                telegram.setOnClickListener(emptyOnclick);
                insta.setBackgroundColor(Color.GRAY);
                insta.setOnClickListener(emptyOnclick);
                message.setBackgroundResource(R.drawable.btn_right_cornerd_grey);
                message.setOnClickListener(emptyOnclick);

            } else {
                // The owner sees a fixed state only when it is longer than 5 characters and lacks
                // the reminder phrase that the reminder submit writes. A reminded reply, or one
                // with no state, still offers the reply menu.
                if (customerDetails.LastRequestState.length() > 5 && !customerDetails.LastRequestState.contains("یاد آوری")) {

                    getnewResponce.setBackgroundColor(Color.TRANSPARENT);
                    getnewResponce.setTextColor(Color.parseColor("#3dd8f6"));
                    getnewResponce.setText(" ( " + customerDetails.LastRequestState + " ) ");
                    getnewResponce.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                } else {

                    // Opens a popup of four fixed answers. Choosing one locks the button and
                    // reports the choice, and Cancel just closes the popup.
                    getnewResponce.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            final Dialog popup_popup = new Dialog(ShowResponcerDetails.this, R.style.NoTitleDialog);
                            popup_popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            popup_popup.setContentView(R.layout.new_responve_popup);
                            TextView Cancel = (TextView) popup_popup.findViewById(R.id.Cancel);
                            com.rey.material.widget.TextView GheymatOk = (com.rey.material.widget.TextView) popup_popup.findViewById(R.id.GheymatOk);
                            com.rey.material.widget.TextView tozihkame = (com.rey.material.widget.TextView) popup_popup.findViewById(R.id.tozihkame);
                            com.rey.material.widget.TextView beheshFekrMikonam = (com.rey.material.widget.TextView) popup_popup.findViewById(R.id.beheshFekrMikonam);
                            com.rey.material.widget.TextView GheymatBalast = (com.rey.material.widget.TextView) popup_popup.findViewById(R.id.GheymatBalast);

                            // These tags are the mode numbers sent to sendMessage. For example,
                            // tapping the third button sends mode 3 with this reply's Id.
                            GheymatOk.setTag(1);
                            tozihkame.setTag(2);
                            beheshFekrMikonam.setTag(3);
                            GheymatBalast.setTag(4);

                            // One listener serves all four answers: it reads the tapped button's
                            // text and tag, so the label shown and stored is the button's own
                            // text.
                            View.OnClickListener menuOnClick = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    com.rey.material.widget.TextView btn = (com.rey.material.widget.TextView) v;
                                    getnewResponce.setBackgroundColor(Color.TRANSPARENT);
                                    getnewResponce.setTextColor(Color.parseColor("#3dd8f6"));
                                    getnewResponce.setText(" ( " + btn.getText().toString() + " ) ");

                                    // Storing the answer in the shared list makes a page rebuilt
                                    // later take the "state set" path. The button's text is under
                                    // 6 characters only if it still offers the menu.
                                    ListcustomerDetails.get(position).LastRequestState = btn.getText().toString();

                                    getnewResponce.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    });
                                    // The tag is boxed as an Integer by setTag, so the cast back
                                    // to int unboxes it.
                                    sendMessage((int) v.getTag(), customerDetails.Id);
                                    popup_popup.dismiss();
                                }
                            };

                            GheymatOk.setOnClickListener(menuOnClick);
                            tozihkame.setOnClickListener(menuOnClick);
                            beheshFekrMikonam.setOnClickListener(menuOnClick);
                            GheymatBalast.setOnClickListener(menuOnClick);


                            Cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popup_popup.dismiss();
                                }
                            });

                            popup_popup.show();
                        }
                    });

                }

                call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // ACTION_DIAL only opens the dialer with the number filled in. It is
                        // started through G.ThisActivity, with FLAG_ACTIVITY_NEW_TASK, rather than
                        // this page's context.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + customerDetails.TelePhone));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        CustomToast.Info("لطفا منتظر بمانید...", 1);
                        G.ThisActivity.startActivity(intent);

                    }
                });

                // Any exception while building the Telegram intent, including the deliberate one
                // for a short link, greys the button and makes it show a "no Telegram ID" toast
                // instead.
                try {
                    Uri uri = Uri.parse(customerDetails.TelegtamLink);
                    // a too short link is treated as missing and routed to the catch block
                    if (uri.toString().length()<5) {
                        int a=100/0;
                    }

                    final Intent browserIntentTelegram = new Intent(Intent.ACTION_VIEW, uri);
                    telegram.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A link that parses but has no app to open it shows the same "no
                            // Telegram ID" toast.
                            try {
                                startActivity(browserIntentTelegram);
                            } catch (ActivityNotFoundException e) {
                                CustomToast.Info("قیمت دهنده \n ID تلگرام نداده است", 1);
                            }
                        }
                    });
                } catch (Exception ex) {
                    telegram.setBackgroundColor(Color.GRAY);
                    telegram.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomToast.Info("قیمت دهنده \n ID تلگرام نداده است", 1);
                        }
                    });

                }

                // The Instagram button follows the same rule as Telegram: a link shorter than 5
                // characters or an exception greys it out with a "no Instagram ID" toast.
                try {
                    Uri uri = Uri.parse(customerDetails.InstagramLink);
                    if (uri.toString().length()<5) {
                        int a=100/0;
                    }

                    final Intent browserIntentInsta = new Intent(Intent.ACTION_VIEW, uri);
                    insta.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(browserIntentInsta);
                        }
                    });
                } catch (Exception ex) {
                    insta.setBackgroundColor(Color.GRAY);
                    insta.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomToast.Info("قیمت دهنده \n ID اینستاگرام نداده است", 1);
                        }
                    });
                }

                // Opens an SMS compose screen addressed to the reply's TelePhone, the same number
                // the call button dials.
                message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        sendIntent.setData(Uri.fromParts("sms", customerDetails.TelePhone, null));
                        startActivity(sendIntent);

                    }
                });

                // The owner viewing a page marks the local reply record as read, uploads that, and
                // saves it. Any exception from the lookup, upload or save is swallowed, so the
                // page still renders. This runs every time the pager rebuilds the page.
                try {
                    MyOrderResponce res = MyOrderResponce.getById(customerDetails.Id);
                    Uploader.ReadResponce(res.id);
                    res.IsRead = true;
                    res.save();
                } catch (Exception ex) {
                }
            }


            // The loading view is hidden and the content is shown only after everything above is
            // wired, then the view is attached and returned as this page's key.
            LinearLayout progressConent = (LinearLayout) itemView.findViewById(R.id.progresscontent);
            LinearLayout AllConten = (LinearLayout) itemView.findViewById(R.id.Allcontent);
            progressConent.setVisibility(View.GONE);
            AllConten.setVisibility(View.VISIBLE);
            container.addView(itemView);
            return itemView;
        }

        /**
         * Removes the view that instantiateItem added; the pager may call instantiateItem again
         * for the same position later, re-running all the setup above.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }
}
