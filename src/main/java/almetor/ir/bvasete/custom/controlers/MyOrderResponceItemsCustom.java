/*
 * Shows one reply to the user's order as a row with its price, rating, avatar and action icons,
 * and wires the taps on it. The constructors only inflate the layout, so filldate must run next;
 * it binds one MyOrderResponce and sets every listener as a closure over that response. Taps open
 * the detail screen, a rating breakdown, the dialer, a description dialog limited by a per-order
 * view quota kept in the NeedViewResponce preferences, or a reason dialog whose answer goes to the
 * server through sendMessage. Much of the flow runs through static fields on G, such as
 * G.ThisActivity for starting activities and G.ResponceIds for the detail screen.
 */
package almetor.ir.bvasete.custom.controlers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import almetor.ir.bvasete.DB.CoinPacages;
import almetor.ir.bvasete.DB.MyOrderResponce;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.RateModes;
import almetor.ir.bvasete.MarketingAvtivity;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.ShowResponcerDetails;
import almetor.ir.bvasete.WebServices.Uploader;
import almetor.ir.bvasete.custom.CustomToast;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.code.RoundedCornersTransformation;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MyOrderResponceItemsCustom extends LinearLayout {

    View view;
    Context mContext;
    /**
     * The response last passed to filldate; sendMessage compares it with the one captured at send
     * time, so a reply for an earlier binding does not hide a row that now shows another response.
     */
    MyOrderResponce boundResponce;

    public MyOrderResponceItemsCustom(Context context) {
        super(context);
        insialize(context);
    }

    public MyOrderResponceItemsCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        insialize(context);
    }

    public MyOrderResponceItemsCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        insialize(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyOrderResponceItemsCustom(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        insialize(context);
    }

    private void insialize(Context context) {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(infService);
        // With attachToRoot true, inflate returns the root, so view is this layout itself and
        // every findViewById searches the inflated children.
        view = li.inflate(R.layout.my_order_responce_custom_contoroler, this, true);
        mContext = context;
    }

    /**
     * Each call records the response in boundResponce and replaces the listeners with closures
     * over the new response.
     */
    public void filldate(final MyOrderResponce responce) {
        boundResponce = responce;
        final TextView fee = view.findViewById(R.id.fee);
        final TextView rate = view.findViewById(R.id.rate);
        // The fee goes through G.StringFee and gets a currency word appended; the rating is shown
        // as its raw number.
        fee.setText(G.StringFee(responce.Fee) + " تومان");
        rate.setText("" + responce.MyRatings);
        ImageView like = view.findViewById(R.id.like);
        ImageView avatar = view.findViewById(R.id.avatar);

        // Only a negative rating changes the icon; zero or a positive rating keeps whatever image
        // the layout sets.
        if (responce.MyRatings < 0)
            like.setImageResource(R.drawable.dislike_enable);

        // Jensiat_Id 2 selects the woman placeholder and any other value the man one; the URL,
        // with ProfileId as the id query parameter, and the transformation are the same in both
        // branches.
        if (responce.Jensiat_Id == 2) {
            RoundedCornersTransformation transformation = new RoundedCornersTransformation(5000, 0);
            Picasso.with(mContext).load(G.WebServiceUrl + "GetProfileImage?id=" + responce.ProfileId)
                    .placeholder(R.drawable.woman).transform(transformation).into(avatar);
        }
        else {
            RoundedCornersTransformation transformation = new RoundedCornersTransformation(5000, 0);
            Picasso.with(mContext).load(G.WebServiceUrl + "GetProfileImage?id=" + responce.ProfileId)
                    .placeholder(R.drawable.man).transform(transformation).into(avatar);
        }

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The detail screen takes its input from G: the chosen id, the ids of all
                // responses to the same order in the order GetMyOrderResponce returns them, and
                // PublicResponceDetail set to false.
                G.respnceId = responce.id;
                G.ResponceIds = new ArrayList<Long>();
                List<MyOrderResponce> myOrderResponceList = MyOrderResponce.GetMyOrderResponce(responce.MyOrderId);
                for (MyOrderResponce resoince : myOrderResponceList)
                    G.ResponceIds.add(resoince.id);
                G.PublicResponceDetail = false;
                Intent intent = new Intent(mContext, ShowResponcerDetails.class);

                // Started through G.ThisActivity rather than mContext, so G.ThisActivity must
                // point at a live activity when the row is tapped.
                G.ThisActivity.startActivity(intent);
            }

        });


        final ImageView information = view.findViewById(R.id.information);
        final ImageView call = view.findViewById(R.id.call);
        com.rey.material.widget.ImageView remove_job1 = view.findViewById(R.id.remove_job1);

        // Opens a dialog with four answer buttons and Cancel; an answer sends its tag as mode and
        // closes the dialog at once, before the server replies.
        remove_job1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog d = new Dialog(mContext, R.style.NoTitleDialog);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.new_responve_popup_in_my_order);

                TextView Cancel = d.findViewById(R.id.Cancel);
                final com.rey.material.widget.TextView GheymatOk = d.findViewById(R.id.GheymatOk);
                final com.rey.material.widget.TextView tozihkame = d.findViewById(R.id.tozihkame);
                final com.rey.material.widget.TextView beheshFekrMikonam = d.findViewById(R.id.beheshFekrMikonam);
                final com.rey.material.widget.TextView GheymatBalast = d.findViewById(R.id.GheymatBalast);

                // The tag of each answer button is the mode sent to the server
                GheymatOk.setTag(1);
                tozihkame.setTag(2);
                beheshFekrMikonam.setTag(3);
                GheymatBalast.setTag(4);

                View.OnClickListener sendMessageToCustomer = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendMessage((int) v.getTag(), responce.id);
                        d.dismiss();
                        // The response is hidden and ShowAble=false is saved only once the
                        // server accepts the request, in sendMessage.
                    }
                };


                GheymatOk.setOnClickListener(sendMessageToCustomer);
                tozihkame.setOnClickListener(sendMessageToCustomer);
                beheshFekrMikonam.setOnClickListener(sendMessageToCustomer);
                GheymatBalast.setOnClickListener(sendMessageToCustomer);

                Cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });

                d.show();
            }
        });

        // Rows already read get the read icons and a working call button at bind time, and the
        // read report is sent again on each bind; unread rows get these only after the description
        // is opened.
        if (responce.IsRead) {
            Uploader.ReadResponce(responce.id);
            information.setImageResource(R.drawable.my_order_responce_descriptin_read);
            call.setImageResource(R.drawable.my_order_responce_call_on);

            call.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TelePhone is used only when it is non-null and longer than four characters,
                    // otherwise Mobile; for example a four-character TelePhone still dials Mobile.
                    // ACTION_DIAL opens the dialer with the number filled in and places no call.
                    String num = responce.Mobile;
                    try {
                        if (responce.TelePhone != null)
                            if (responce.TelePhone.length() > 4)
                                num = responce.TelePhone;
                    } catch (Exception c) {
                    }
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    G.ThisActivity.startActivity(callIntent);
                }
            });
        }
        // Lists one MyRateItems per RateModes row, each showing how many ratings of that mode
        // exist for the responder's Mobile.
        rate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog d = new Dialog(G.ThisActivity, R.style.NoTitleDialog);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.popup_my_rate);
                LinearLayout rate_container = d.findViewById(R.id.rate_container);
                TextView txt_title = d.findViewById(R.id.txt_title);
                txt_title.setText("نظر کاربرها درباره مجری !");

                List<RateModes> rateModesList = RateModes.getall();

                for (RateModes rateMode : rateModesList) {
                    MyRateItems rateItem = new MyRateItems(G.ThisActivity);
                    rateItem.fillCustomerdata(responce.Mobile, rateMode.id);
                    rate_container.addView(rateItem);
                }

                TextView ok = d.findViewById(R.id.dialog_ok_conferm);
                ok.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
                d.show();
            }
        });
        information.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both objects use the same preference file; the key is the order id, and its
                // value is how many responses may be viewed for that order, 10 when unset.
                SharedPreferences pref = G.context.getSharedPreferences("NeedViewResponce", 0);
                final SharedPreferences.Editor Myeditor = G.context.getSharedPreferences("NeedViewResponce", 0).edit();


                final int NeedViewCount = pref.getInt("" + responce.MyOrderId, 10);
                // The quota dialog appears only for an unread response once the order's read count
                // exceeds the quota; with the default 10, eleven read responses lock the next
                // unread one, while a read response always opens its description.
                if (MyOrderResponce.GetMyOrderResponceReadCount(responce.MyOrderId) > NeedViewCount && !responce.IsRead) {
                    final Dialog d = new Dialog(mContext, R.style.NoTitleDialog);
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.setContentView(R.layout.add_view_responce);
                    TextView detail = d.findViewById(R.id.detail);

                    detail.setText("شما تا الان " + NeedViewCount + " قیمت رو دیدین اگه میخواهید 3 قیمت دیگه رو مشاهده کنین باید ده امتیاز خرج کنین یا از بین همون موارد قبلی انتخابتون رو انجام بدین");
                    MyProfile myProfile = MyProfile.getProfile();

                    // With no coins the quota dialog is not shown: a separate message dialog opens
                    // and the handler returns.
                    if (myProfile.TotalCoin < 1) {
                        CustomTextDialogCreator.ShowCustomDialog(G.ThisActivity, "امتیاز کافی نداری ، برای دیدن موارد بیشتر حداقل باید ده امتیاز داشته باشی", "حیف شد !!!", "متوجه شدم", "#ffffff", false, new Dialog(mContext, R.style.NoTitleDialog));
                        return;
                    } else {

                        TextView total_nerkh = d.findViewById(R.id.total_nerkh);
                        // Shows ten times the coin balance, so 4 coins display 40.
                        total_nerkh.setText("" + (myProfile.TotalCoin * 10));

                        LinearLayout addcoin = d.findViewById(R.id.addcoin);

                        addcoin.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A second dialog, separate from the quota dialog d that it
                                // shadows, listing each CoinPacages entry as a CoinList row; its
                                // item row opens MarketingAvtivity.
                                final Dialog d = new Dialog(mContext, android.R.style.Theme_Light_NoTitleBar);

                                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                d.setContentView(R.layout.popup_buy_coin);

                                LinearLayout countainer = (LinearLayout) d.findViewById(R.id.countainer);
                                final LinearLayout item = (LinearLayout) d.findViewById(R.id.item);

                                item.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(G.ThisActivity, MarketingAvtivity.class);
                                        G.ThisActivity.startActivity(intent);
                                    }
                                });

                                List<CoinPacages> pacages = CoinPacages.GetAll();
                                for (CoinPacages p : pacages) {
                                    CoinList adds = new CoinList(mContext);
                                    adds.filldata(p);
                                    countainer.addView(adds);
                                }

                                TextView dialog_ok = d.findViewById(R.id.dialog_ok_conferm);
                                dialog_ok.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        d.dismiss();
                                    }
                                });

                                d.show();

                            }
                        });
                    }

                    TextView ok = d.findViewById(R.id.dialog_ok_conferm);
                    TextView sube = d.findViewById(R.id.submit);
                    ok.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            d.dismiss();
                        }
                    });
                    sube.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomToast.Success("*** در حال آزاد سازی 3 قیمت جدید ***", 1);
                            // Asks for three more viewable responses: the new quota is the old one
                            // plus 3, so 10 becomes 13. The NeedViewResponce editor and the order
                            // id are passed along with it.
                            Uploader.showMoreResponce(1, Myeditor, NeedViewCount + 3, responce.MyOrderId);
                            d.dismiss();
                        }
                    });
                    d.show();

                } else {
                    // Opening the description counts as reading: the flag is saved locally and
                    // reported to the server, and the call button is enabled in place without
                    // rebinding the row.
                    CustomTextDialogCreator.ShowCustomDialog(G.ThisActivity, responce.Description, "توضیحات", "بازگشت", "#ffffff", false, new Dialog(mContext, R.style.NoTitleDialog));
                    responce.IsRead = true;
                    responce.save();
                    Uploader.ReadResponce(responce.id);
                    information.setImageResource(R.drawable.my_order_responce_descriptin_read);
                    call.setImageResource(R.drawable.my_order_responce_call_on);

                    call.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String num = responce.Mobile;
                            try {
                                if (responce.TelePhone != null)
                                    if (responce.TelePhone.length() > 4)
                                        num = responce.TelePhone;
                            } catch (Exception c) {
                            }
                            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
                            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            G.ThisActivity.startActivity(callIntent);
                        }
                    });
                }

            }
        });
    }

    /**
     * Sends the chosen reason for a response as a GET to getResponceMessage, with Id and mode (1
     * to 4, from the button tags). Success shows a toast, saves ShowAble=false and hides the row.
     * A failure is silent and leaves the row, so the reason can be sent again.
     */
    public void sendMessage(int mode, final long id) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Captured at send time; if filldate binds another response before the reply arrives,
        // ShowAble=false is still saved on this one, but the row stays visible.
        final MyOrderResponce target = boundResponce;

        TextHttpResponseHandler textHttpResponseHandler = new TextHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                CustomToast.Info("تشکر وضعیت قیمت مجری مشخص شد", 1);
                // The id check ties the change to the id that was actually sent, not just to
                // whichever response is captured.
                if (target != null && target.id == id) {
                    target.ShowAble = false;
                    target.save();
                    // view is this row, so GONE takes the whole row out of the layout.
                    if (boundResponce == target)
                        view.setVisibility(GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        };

        RequestParams Webrequest = new RequestParams();
        Webrequest.put("Id", id);
        Webrequest.put("mode", mode);
        // Id and mode travel in the query string of a GET, and the call returns at once; the row
        // changes only when onSuccess runs.
        client.get(G.WebServiceUrl + "getResponceMessage", Webrequest, textHttpResponseHandler);
    }
}
