/*
 * Keeps the app's local ActiveAndroid database in step with the web service and turns the synced
 * data into status-bar notifications. A run usually starts at FindVersionCode, which fetches the
 * server's version code and, when it is accepted, calls GetAllNeededData. That method fetches the
 * server date and fans out to many fetchers; most of them send their last stored ModifyDate, save
 * the returned rows through Jackson and, only on success, store the server date as the next
 * ModifyDate. All work runs in async HTTP callbacks and on AsyncTask's background executor, so
 * every call returns before any data arrives. State is shared through the "ModifyDate" and
 * "Settings" preference files, one editor passed between fetchers, and static fields on G; the
 * notification methods compare database counts with counts kept in "Settings" so each change is
 * announced once.
 */
package almetor.ir.bvasete.WebServices;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import almetor.ir.bvasete.DB.AdviseAudio;
import almetor.ir.bvasete.DB.AdviseSeeCount;
import almetor.ir.bvasete.DB.AdviseVideo;
import almetor.ir.bvasete.DB.Areas;
import almetor.ir.bvasete.DB.CategoryBanners;
import almetor.ir.bvasete.DB.Citys;
import almetor.ir.bvasete.DB.CoinPacages;
import almetor.ir.bvasete.DB.JobRateInformations;
import almetor.ir.bvasete.DB.Messages;
import almetor.ir.bvasete.DB.MyOrderEventSee;
import almetor.ir.bvasete.DB.MyOrderResponce;
import almetor.ir.bvasete.DB.MyOrders;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.MyRates;
import almetor.ir.bvasete.DB.MyResponce;
import almetor.ir.bvasete.DB.MySupports;
import almetor.ir.bvasete.DB.NotificationsImage;
import almetor.ir.bvasete.DB.Orders;
import almetor.ir.bvasete.DB.RateModes;
import almetor.ir.bvasete.DB.ReportModes;
import almetor.ir.bvasete.DB.SupportCategorys;
import almetor.ir.bvasete.DB.WorkCategorys;
import almetor.ir.bvasete.DB.WorkGroups;
import almetor.ir.bvasete.MainActivity;
import almetor.ir.bvasete.MessagingActivity;
import almetor.ir.bvasete.MyJobsActivity;
import almetor.ir.bvasete.MyOrderActivity;
import almetor.ir.bvasete.MyOrderDetails;
import almetor.ir.bvasete.R;
import almetor.ir.bvasete.SupportActivity;
import almetor.ir.bvasete.custom.CustomToast;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.code.ResponseViewModel;

import com.activeandroid.query.Delete;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.analytics.HitBuilders;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownLoader {
    /**
     * Reader for the "Settings" preferences that the notification methods use to remember the last
     * count they announced. It is opened during class initialization, so G.context must already be
     * set before any member of this class is first touched.
     */
    static SharedPreferences Settingsprefs = G.context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
    /**
     * Second handle on the same "Settings" file, kept only to create the shared editor below.
     */
    static SharedPreferences Settingssp;
    static SharedPreferences.Editor Settingsed;

    static {
        Settingssp = G.context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // Every notification runnable writes through this one static editor, so a commit from any
        // of them also flushes puts still pending from another.
        Settingsed = Settingssp.edit();
    }

    /**
     * Starts a sync: fetches the server's version code, caches it in G.VersionCode and in saved
     * data, and runs the full GetAllNeededData sync only when the returned code is found in
     * G.SuportVersionCode. A failed request does nothing, so no sync happens on that attempt.
     */
    public static void FindVersionCode() {
        final AsyncHttpClient client = new AsyncHttpClient();
        final TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String response) {
                G.VersionCode = response;
                G.saveData("VersionCode", response);
                if (G.SuportVersionCode.contains(response)) {
                    GetAllNeededData();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String response, Throwable e) {
            }
        };
        client.get(G.WebServiceUrl + "getVersionCode", handler);
    }

    /**
     * Records an analytics event, then asks the given web-service path for a payment link and
     * opens it with an ACTION_VIEW intent started from G.ThisActivity. The url argument is
     * appended to G.WebServiceUrl as it is.
     */
    public static void FindZarinpalLink(final String url) {
        G.mTracker.send(new HitBuilders.EventBuilder().setCategory("ADDCoin")
                .setAction("ورود به درگاه زرین پال")
                .build());

        final AsyncHttpClient client = new AsyncHttpClient();
        final TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String response) {
                // A body of ten characters or fewer is treated as a failure rather than a link;
                // for example a body of "0" shows the error toast instead of starting an activity.
                // Longer bodies go to Uri.parse without further checks.
                if (response.length() > 10) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(response));
                    G.ThisActivity.startActivity(intent);
                } else {
                    CustomToast.Danger("ارتباط برقرار نشد لطفا اتصال اینترنت خود را چک نمایید", 1);
                }
            }

            // A failed request shows the same error toast as a short body.
            @Override
            public void onFailure(int i, Header[] headers, String response, Throwable e) {
                CustomToast.Danger("ارتباط برقرار نشد لطفا اتصال اینترنت خود را چک نمایید", 1);
            }
        };
        client.get(G.WebServiceUrl + url, handler);
    }

    /**
     * Asks GetOrderCount for a count tied to the given ModifyDate and stores it in G.Totalpage.
     * The body must be plain integer text; anything else makes Integer.parseInt throw inside the
     * callback, and G.Totalpage keeps its old value, as it also does on a request failure.
     */
    public static void GetOrderCount(final String Modifydate) {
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
            public void onSuccess(int i, Header[] headers, String response) {
                G.Totalpage = Integer.parseInt(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String response, Throwable e) {

            }
        };
        RequestParams params = new RequestParams();
        params.put("ModifyDate", Modifydate);
        client.get(G.WebServiceUrl + "GetOrderCount", params, handler);
    }

    /**
     * Announces unread chat messages once per change in their count. On a background AsyncTask
     * thread it compares the database's unread count with the count last announced, kept under
     * "MessageEventCount"; a differing positive count is stored and a custom notification posted,
     * while a count of zero cancels the notification and resets the stored value.
     */
    public static void messageNotification(final NotificationsImage Images) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                int UnreadMessageCount = Messages.GetCountUnreadMessage();
                int MessageCount = Settingsprefs.getInt("MessageEventCount", 0);

                if (UnreadMessageCount > 0) {
                    // Inequality, not greater-than, is used, so a drop is announced too: with 3
                    // stored and 2 unread the stored value becomes 2 and a notification shows "2";
                    // with 3 stored and 3 unread nothing happens.
                    if (MessageCount != UnreadMessageCount) {
                        // The new count is committed before the notification is built, so the same
                        // count is not announced again on the next run even if building the
                        // notification fails.
                        Settingsed.putInt("MessageEventCount", UnreadMessageCount);
                        Settingsed.commit();

                        Intent intent = new Intent(G.context, MessagingActivity.class);
                        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for
                        // MessagingActivity. SupportNotification also uses request code 0, but its
                        // intent targets a different activity class, so the two PendingIntents do
                        // not match and stay separate.
                        PendingIntent pIntent = PendingIntent.getActivity(G.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                        // Three RemoteViews share the public_notif layout and differ only in the
                        // picture: message_S for the collapsed view, message_M for the heads-up
                        // view and message_L for the expanded view, each decoded from Base64 by
                        // G.base64tobitmap.
                        RemoteViews contentView = new RemoteViews(G.context.getPackageName(), R.layout.public_notif);
                        contentView.setImageViewBitmap(R.id.imageView, G.base64tobitmap(Images.message_S));

                        // The counter badge is hidden for a single message and shows the number
                        // otherwise, so 1 unread shows only the image and 4 unread shows "4". The
                        // same rule is repeated for each of the three views.
                        if (UnreadMessageCount == 1) {
                            contentView.setViewVisibility(R.id.counter, View.GONE);
                        } else {
                            contentView.setViewVisibility(R.id.counter, View.VISIBLE);
                            contentView.setTextViewText(R.id.counter, "" + UnreadMessageCount);
                        }

                        RemoteViews headsUpView = new RemoteViews(G.context.getPackageName(), R.layout.public_notif);
                        headsUpView.setImageViewBitmap(R.id.imageView, G.base64tobitmap(Images.message_M));

                        if (UnreadMessageCount == 1) {
                            headsUpView.setViewVisibility(R.id.counter, View.GONE);
                        } else {
                            headsUpView.setViewVisibility(R.id.counter, View.VISIBLE);
                            headsUpView.setTextViewText(R.id.counter, "" + UnreadMessageCount);
                        }

                        RemoteViews bigContentView = new RemoteViews(G.context.getPackageName(), R.layout.public_notif);
                        bigContentView.setImageViewBitmap(R.id.imageView, G.base64tobitmap(Images.message_L));

                        if (UnreadMessageCount == 1) {
                            bigContentView.setViewVisibility(R.id.counter, View.GONE);
                        } else {
                            bigContentView.setViewVisibility(R.id.counter, View.VISIBLE);
                            bigContentView.setTextViewText(R.id.counter, "" + UnreadMessageCount);
                        }

                        long when = System.currentTimeMillis();
                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(G.context)
                                        .setSmallIcon(R.drawable.ic_launcher_white)
                                        .setContent(contentView)
                                        .setCustomHeadsUpContentView(headsUpView)
                                        .setCustomBigContentView(bigContentView)
                                        .setContentTitle("بیواسطه ای !!!")
                                        .setContentIntent(pIntent)
                                        .setAutoCancel(true)
                                        .setPriority(Notification.PRIORITY_MAX)
                                        .setWhen(when);
                        // The sound is a raw resource addressed by its numeric id inside this
                        // package's android.resource URI rather than through an R field.
                        Uri alarmSound = Uri.parse("android.resource://" + G.context.getPackageName() + "/2131623937");
                        mBuilder.setSound(alarmSound);
                        // The previous notification under this fixed id is cancelled first, then a
                        // new one is posted under the same id, so at most one message notification
                        // is shown at a time.
                        clearNotification(20161230);
                        ((NotificationManager) G.context.getSystemService(Activity.NOTIFICATION_SERVICE)).notify(20161230, mBuilder.build());
                    }
                } else {
                    // Reached only when the count is zero or below. The explicit zero check
                    // cancels the notification and stores 0, so the next positive count differs
                    // from the stored one and is announced.
                    if (UnreadMessageCount == 0) {
                        clearNotification(20161230);

                        Settingsed.putInt("MessageEventCount", UnreadMessageCount);
                        Settingsed.commit();
                    }
                }
            }
        });
    }

    /**
     * Same flow as messageNotification for unread support replies counted by MySupports. The last
     * announced count is kept under "SupportEventCount", and the notification has its own fixed
     * id, so message and support notifications can be shown together.
     */
    public static void SupportNotification(final NotificationsImage Images) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                int UnreadMessageCount = MySupports.GetCountUnreadMessage();
                int MessageCount = Settingsprefs.getInt("SupportEventCount", 0);

                if (UnreadMessageCount > 0) {
                    // Any change in a positive count announces again; for example, with 1 stored
                    // and 2 unread a notification is posted whose counter shows "2", and 2 is
                    // stored.
                    if (MessageCount != UnreadMessageCount) {
                        Settingsed.putInt("SupportEventCount", UnreadMessageCount);
                        Settingsed.commit();

                        Intent intent = new Intent(G.context, SupportActivity.class);
                        PendingIntent pIntent = PendingIntent.getActivity(G.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                        RemoteViews contentView = new RemoteViews(G.context.getPackageName(), R.layout.public_notif);
                        // Support_S, Support_M and Support_L supply the collapsed, heads-up and
                        // expanded images.
                        contentView.setImageViewBitmap(R.id.imageView, G.base64tobitmap(Images.Support_S));

                        if (UnreadMessageCount == 1) {
                            contentView.setViewVisibility(R.id.counter, View.GONE);
                        } else {
                            contentView.setViewVisibility(R.id.counter, View.VISIBLE);
                            contentView.setTextViewText(R.id.counter, "" + UnreadMessageCount);
                        }

                        RemoteViews headsUpView = new RemoteViews(G.context.getPackageName(), R.layout.public_notif);
                        headsUpView.setImageViewBitmap(R.id.imageView, G.base64tobitmap(Images.Support_M));

                        if (UnreadMessageCount == 1) {
                            headsUpView.setViewVisibility(R.id.counter, View.GONE);
                        } else {
                            headsUpView.setViewVisibility(R.id.counter, View.VISIBLE);
                            headsUpView.setTextViewText(R.id.counter, "" + UnreadMessageCount);
                        }

                        RemoteViews bigContentView = new RemoteViews(G.context.getPackageName(), R.layout.public_notif);
                        bigContentView.setImageViewBitmap(R.id.imageView, G.base64tobitmap(Images.Support_L));

                        if (UnreadMessageCount == 1) {
                            bigContentView.setViewVisibility(R.id.counter, View.GONE);
                        } else {
                            bigContentView.setViewVisibility(R.id.counter, View.VISIBLE);
                            bigContentView.setTextViewText(R.id.counter, "" + UnreadMessageCount);
                        }


                        long when = System.currentTimeMillis();
                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(G.context)
                                        .setSmallIcon(R.drawable.ic_launcher_white)
                                        .setContent(contentView)
                                        .setCustomHeadsUpContentView(headsUpView)
                                        .setCustomBigContentView(bigContentView)
                                        .setPriority(Notification.PRIORITY_MAX)
                                        .setContentTitle("بیواسطه ای !!!")
                                        .setContentIntent(pIntent)
                                        .setAutoCancel(true)
                                        .setWhen(when);
                        Uri alarmSound = Uri.parse("android.resource://" + G.context.getPackageName() + "/2131623937");
                        mBuilder.setSound(alarmSound);
                        // Cancel-then-notify keeps a single support notification under its fixed
                        // id.
                        clearNotification(20161231);
                        ((NotificationManager) G.context.getSystemService(Activity.NOTIFICATION_SERVICE)).notify(20161231, mBuilder.build());
                    }
                } else {
                    // A zero count clears the notification and resets the stored count, so the
                    // next reply is seen as a change.
                    if (UnreadMessageCount == 0) {
                        clearNotification(20161231);

                        Settingsed.putInt("SupportEventCount", UnreadMessageCount);
                        Settingsed.commit();
                    }
                }
            }
        });
    }

    /**
     * Announces orders counted by Orders.GetMyJobAndAreaOrderNotSee for the stored profile,
     * keeping the last announced count under "FindMyNewCount". The notification opens
     * MyJobsActivity.
     */
    public static void NewMyJobCustomerNotification(final NotificationsImage Images) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final int Count = Orders.GetMyJobAndAreaOrderNotSee(MyProfile.getProfile());
                int mycount = Settingsprefs.getInt("FindMyNewCount", 0);
                if (Count > 0) {
                    // Unlike the message and support variants, this fires only when the count
                    // rises: with 5 stored, a count of 4 or 5 posts nothing, and the stored 5
                    // stays until the count reaches 0 and resets it.
                    if (mycount < Count) {
                        Settingsed.putInt("FindMyNewCount", Count);
                        Settingsed.commit();
                        Intent intent = new Intent(G.context, MyJobsActivity.class);
                        // The same constant is used as the PendingIntent request code and as the
                        // notification id in the cancel and notify calls below, so a new post
                        // replaces the previous one.
                        PendingIntent pIntent = PendingIntent.getActivity(G.context, 2017_14, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                        RemoteViews contentView = new RemoteViews(G.context.getPackageName(), R.layout.public_notif);
                        contentView.setImageViewBitmap(R.id.imageView, G.base64tobitmap(Images.NewMyJobCustomer_S));

                        // The counter shows the number only when more than one order is counted.
                        if (Count == 1) {
                            contentView.setViewVisibility(R.id.counter, View.GONE);
                        } else {
                            contentView.setViewVisibility(R.id.counter, View.VISIBLE);
                            contentView.setTextViewText(R.id.counter, "" + Count);
                        }

                        RemoteViews headsUpView = new RemoteViews(G.context.getPackageName(), R.layout.public_notif);
                        headsUpView.setImageViewBitmap(R.id.imageView, G.base64tobitmap(Images.NewMyJobCustomer_M));

                        if (Count == 1) {
                            headsUpView.setViewVisibility(R.id.counter, View.GONE);
                        } else {
                            headsUpView.setViewVisibility(R.id.counter, View.VISIBLE);
                            headsUpView.setTextViewText(R.id.counter, "" + Count);
                        }

                        RemoteViews bigContentView = new RemoteViews(G.context.getPackageName(), R.layout.public_notif);
                        bigContentView.setImageViewBitmap(R.id.imageView, G.base64tobitmap(Images.NewMyJobCustomer_L));

                        if (Count == 1) {
                            bigContentView.setViewVisibility(R.id.counter, View.GONE);
                        } else {
                            bigContentView.setViewVisibility(R.id.counter, View.VISIBLE);
                            bigContentView.setTextViewText(R.id.counter, "" + Count);
                        }
                        long when = System.currentTimeMillis();
                        // This notification uses the blue launcher icon as its small icon, unlike
                        // the message and support ones, which use the white icon.
                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(G.context)
                                        .setSmallIcon(R.drawable.ic_launcher_blue)
                                        .setContent(contentView)
                                        .setCustomHeadsUpContentView(headsUpView)
                                        .setCustomBigContentView(bigContentView)
                                        .setPriority(Notification.PRIORITY_MAX)
                                        .setContentTitle("بیواسطه ای !!!")
                                        .setContentIntent(pIntent)
                                        .setAutoCancel(true)
                                        .setWhen(when);
                        Uri alarmSound = Uri.parse("android.resource://" + G.context.getPackageName() + "/2131623937");
                        mBuilder.setSound(alarmSound);
                        clearNotification(2017_14);
                        ((NotificationManager) G.context.getSystemService(Activity.NOTIFICATION_SERVICE)).notify(2017_14, mBuilder.build());
                    }
                } else {
                    // Only an exact zero clears the notification and resets the stored count.
                    if (Count == 0) {
                        clearNotification(2017_14);
                        Settingsed.putInt("FindMyNewCount", Count);
                        Settingsed.commit();
                    }
                }
            }
        });
    }

    /**
     * Walks every local MyOrders row and, for the first order whose count of new responses is
     * positive and differs from the count stored under "Order<id>EventCount", posts one
     * notification that opens MyOrderActivity for that order. At most one notification is posted
     * per run, all under one shared id, so a later run announces the next changed order.
     */
    public static void GetNewResponceForMyOrderNotification(final NotificationsImage Images) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {

                int MessageCount;
                List<MyOrders> myOrders = MyOrders.GetMyOrders();
                int EventCount = 0;
                for (MyOrders myOrder : myOrders) {
                    int UnreadMessageCount = MyOrderResponce.GetMyOrderResponceNewCount(myOrder.id);
                    MessageCount = Settingsprefs.getInt("Order" + myOrder.id + "EventCount", 0);
                    // EventCount caps a run at one notification. If the list holds orders 7 and
                    // then 9, both with changed counts, order 7 is announced and stored now, and
                    // order 9 keeps its old stored count until a later run, in which order 7 no
                    // longer differs.
                    if (UnreadMessageCount > 0 && MessageCount != UnreadMessageCount && EventCount < 1) {
                        // Stored per order id, so each order's last announced count is tracked
                        // separately in the shared "Settings" file.
                        Settingsed.putInt("Order" + myOrder.id + "EventCount", UnreadMessageCount);
                        Settingsed.commit();


                        Intent intent = new Intent(G.context, MyOrderActivity.class);
                        EventCount++;
                        intent.putExtra("OrderId", myOrder.id);
                        // The order id, cast to int, is the request code, and FLAG_CANCEL_CURRENT
                        // replaces any earlier PendingIntent with that code, so the OrderId extra
                        // always belongs to the order just announced.
                        PendingIntent pIntent = PendingIntent.getActivity(G.context, (int) myOrder.id, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                        RemoteViews contentView = new RemoteViews(G.context.getPackageName(), R.layout.public_notif);
                        contentView.setImageViewBitmap(R.id.imageView, G.base64tobitmap(Images.GetNewResponceForMyOrder_S));

                        if (UnreadMessageCount == 1) {
                            contentView.setViewVisibility(R.id.counter, View.GONE);
                        } else {
                            contentView.setViewVisibility(R.id.counter, View.VISIBLE);
                            contentView.setTextViewText(R.id.counter, "" + UnreadMessageCount);
                        }

                        RemoteViews headsUpView = new RemoteViews(G.context.getPackageName(), R.layout.public_notif);
                        headsUpView.setImageViewBitmap(R.id.imageView, G.base64tobitmap(Images.GetNewResponceForMyOrder_M));

                        if (UnreadMessageCount == 1) {
                            headsUpView.setViewVisibility(R.id.counter, View.GONE);
                        } else {
                            headsUpView.setViewVisibility(R.id.counter, View.VISIBLE);
                            headsUpView.setTextViewText(R.id.counter, "" + UnreadMessageCount);
                        }

                        RemoteViews bigContentView = new RemoteViews(G.context.getPackageName(), R.layout.public_notif);
                        bigContentView.setImageViewBitmap(R.id.imageView, G.base64tobitmap(Images.GetNewResponceForMyOrder_L));

                        if (UnreadMessageCount == 1) {
                            bigContentView.setViewVisibility(R.id.counter, View.GONE);
                        } else {
                            bigContentView.setViewVisibility(R.id.counter, View.VISIBLE);
                            bigContentView.setTextViewText(R.id.counter, "" + UnreadMessageCount);
                        }

                        long when = System.currentTimeMillis();
                        // This notification uses the mipmap launcher icon and is posted under the
                        // shared id without a cancel first, so it replaces whatever response
                        // notification is showing.
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(G.context)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContent(contentView)
                                .setCustomHeadsUpContentView(headsUpView)
                                .setCustomBigContentView(bigContentView)
                                .setPriority(Notification.PRIORITY_MAX)
                                .setContentTitle("بیواسطه ای !!!")
                                .setContentIntent(pIntent).setAutoCancel(true)
                                .setWhen(when);
                        Uri alarmSound = Uri.parse("android.resource://" + G.context.getPackageName() + "/2131623937");
                        mBuilder.setSound(alarmSound);
                        ((NotificationManager) G.context.getSystemService(Activity.NOTIFICATION_SERVICE)).notify(9999, mBuilder.build());
                    } else if (MyOrderResponce.GetMyProfileEvent() == 0) {
                        clearNotification(9999);

                        Settingsed.putInt("Order" + myOrder.id + "EventCount", UnreadMessageCount);
                        Settingsed.commit();
                    }
                }
            }
        });

    }

    /**
     * Reminds the user about active MyOrders with an empty LastState that have not been modified
     * for more than four days. Each order has a timestamp under "OldMyOrderIDLastNotifDate<id>"
     * that decides when it may be reminded again. At most one reminder is posted per run, under a
     * fixed notification id, and it opens MyOrderDetails for that order.
     */
    public static void ShowEnerjiNotification(final NotificationsImage Images) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Uses its own reader and editor on the same "Settings" file instead of the static
                // ones; within one process both name the same preferences.
                final SharedPreferences prefs = G.context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
                final SharedPreferences.Editor ed = G.context.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit();
                // All four dates come from one instant D: seven days back is the reminder
                // threshold, four days back is the query's cut-off, and three and fifteen days
                // ahead are the postponement values written back. With D on day 100 they are days
                // 93, 96, 103 and 115.
                Date D = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(D);
                calendar.add(Calendar.DATE, -7);
                Date mydate = calendar.getTime();

                calendar = Calendar.getInstance();
                calendar.setTime(D);
                calendar.add(Calendar.DATE, 3);
                final Date mydate3day = calendar.getTime();

                calendar = Calendar.getInstance();
                calendar.setTime(D);
                calendar.add(Calendar.DATE, -4);
                Date minDate = calendar.getTime();

                calendar = Calendar.getInstance();
                calendar.setTime(D);
                calendar.add(Calendar.DATE, 15);
                final Date mindte15 = calendar.getTime();

                // The four-day cut-off is bound as epoch milliseconds, so only orders with a
                // ModifyDate before it are loaded.
                From myOrdersFrom = new Select().from(MyOrders.class).where("ModifyDate < ?", minDate.getTime());
                List<MyOrders> oldmyorder = myOrdersFrom.execute();
                // dte counts reminders actually posted in this run; it is checked against 1, so
                // the first posted reminder holds back every later order.
                int dte = 0;
                for (MyOrders SingleOrder : oldmyorder) {
                    // 0 means the order has never been reminded; any other value is a timestamp,
                    // and a reminder is due only once that timestamp is older than D minus seven
                    // days.
                    Long OrderIDDate = prefs.getLong("OldMyOrderIDLastNotifDate" + SingleOrder.id, 0);

                    try {
                        // An exception for one order, such as one from a null LastState, is
                        // swallowed by the surrounding catch, and the loop goes on with the next
                        // order.
                        if (OrderIDDate < mydate.getTime() && SingleOrder.IsActive && SingleOrder.LastState.length() <= (0) && dte < 1) {
                            // Chooses the next gate. An order reminded before is pushed fifteen
                            // days ahead, which with the seven-day threshold makes it due again
                            // about 22 days later. A first-time order stores the current time and
                            // is due again after seven days. The 10 only separates the unset 0
                            // from a real timestamp.
                            if (OrderIDDate > (10)) {
                                ed.putLong("OldMyOrderIDLastNotifDate" + SingleOrder.id, mindte15.getTime());
                            } else {
                                ed.putLong("OldMyOrderIDLastNotifDate" + SingleOrder.id, (new Date()).getTime());
                            }

                            // The new gate is committed before the random draw, so a reminder
                            // skipped by the draw still postpones the order. Trace: first seen on
                            // day 100, day 100 is stored and it is notified; on day 108 it is due,
                            // day 123 is stored, and it is notified only if the draw passes; it is
                            // next due after day 130.
                            ed.commit();
                            Intent intent = new Intent(G.context, MyOrderDetails.class);

                            Random random = new Random();
                            // nextInt(100) yields 0 to 99, so rand <= 10 passes for 11 of the 100
                            // values, about an 11% chance for an order that has been reminded
                            // before.
                            int rand = random.nextInt(100);
                            // Orders already notified before are only reminded occasionally
                            if (!(OrderIDDate > 0) || rand <= 10) {
                                dte++;
                                intent.putExtra("OrderId", SingleOrder.id);
                                // The request code is the order id, so each order gets its own
                                // PendingIntent, while the notification id stays fixed so only one
                                // reminder is visible.
                                PendingIntent pIntent = PendingIntent.getActivity(G.context, (int) SingleOrder.id, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                                // These views show only the ShowEnerji images and have no counter.
                                RemoteViews contentView = new RemoteViews(G.context.getPackageName(), R.layout.public_notif);
                                contentView.setImageViewBitmap(R.id.imageView, G.base64tobitmap(Images.ShowEnerji_S));

                                RemoteViews headsUpView = new RemoteViews(G.context.getPackageName(), R.layout.public_notif);
                                headsUpView.setImageViewBitmap(R.id.imageView, G.base64tobitmap(Images.ShowEnerji_M));

                                RemoteViews bigContentView = new RemoteViews(G.context.getPackageName(), R.layout.public_notif);
                                bigContentView.setImageViewBitmap(R.id.imageView, G.base64tobitmap(Images.ShowEnerji_L));


                                long when = System.currentTimeMillis();
                                android.support.v4.app.NotificationCompat.Builder mBuilder =
                                        new NotificationCompat.Builder(G.context)
                                                .setSmallIcon(R.drawable.ic_launcher_white)
                                                .setContent(contentView)
                                                .setCustomHeadsUpContentView(headsUpView)
                                                .setCustomBigContentView(bigContentView)
                                                .setPriority(Notification.PRIORITY_MAX)
                                                .setContentTitle("بیواسطه ای !!!")
                                                .setContentIntent(pIntent);
                                // If setAutoCancel throws, continue skips posting for this order;
                                // its gate was already committed and dte already incremented, so
                                // no other order is reminded in this run either.
                                try {
                                    mBuilder.setAutoCancel(true);
                                } catch (Exception e) {
                                    continue;
                                }
                                mBuilder.setWhen(when);
                                Uri alarmSound = Uri.parse("android.resource://" + G.context.getPackageName() + "/2131623937");
                                mBuilder.setSound(alarmSound);
                                // Any earlier reminder is cancelled, so only the newest one is
                                // shown.
                                clearNotification(8888);
                                ((NotificationManager) G.context.getSystemService(Activity.NOTIFICATION_SERVICE)).notify(8888, mBuilder.build());
                            }
                        } else if (OrderIDDate < mydate.getTime() && (SingleOrder.IsActive && SingleOrder.LastState.length() <= 0)) {
                            // Reached for a due order once a reminder has already been posted in
                            // this run (dte is 1). The order is pushed three days ahead so it
                            // comes up again soon; with D on day 100 it becomes due after day 110,
                            // when D minus seven passes day 103.
                            ed.putLong("OldMyOrderIDLastNotifDate" + SingleOrder.id, mydate3day.getTime());
                            ed.commit();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }


    /**
     * Loads the notification image set once and passes it to all five notification methods;
     * without stored images nothing is shown. Each method queues its work with AsyncTask.execute,
     * which uses the serial executor, so they run one after another, in this order, off the
     * calling thread.
     */
    public static void ShowNotifications() {
        NotificationsImage Images = NotificationsImage.getImages();
        if (Images != null) {
            messageNotification(Images);
            SupportNotification(Images);
            NewMyJobCustomerNotification(Images);
            GetNewResponceForMyOrderNotification(Images);
            ShowEnerjiNotification(Images);
        }
    }

    /**
     * Sends each stored AdviseSeeCount record through Uploader.saveCustomerSeeAdviseBaner, one
     * call per record; an empty list sends nothing.
     */
    public static void SaveToServerAdviseCount() {
        List<AdviseSeeCount> allseen = AdviseSeeCount.getTotal();
        for (AdviseSeeCount seen : allseen) {
            Uploader.saveCustomerSeeAdviseBaner(seen);
        }
    }


    /**
     * Reads a downloaded file into memory and returns its text, gunzipping it first when it starts
     * with the gzip signature. Read errors are printed and processing continues with the buffer as
     * it stands. An empty file returns an empty string. Each byte is also echoed to standard
     * output as a character.
     */
    static String decompress(File file) throws IOException {
        // The buffer is sized from file.length() cast to int and filled by a single read call.
        byte[] keybyte = new byte[(int) file.length()];

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            fis.read(keybyte);
            for (int i = 0; i < keybyte.length; i += 1) {
                System.out.print((char) keybyte[i]);
            }
        } catch (FileNotFoundException e) {
            System.out.println("File Not Found.");
            e.printStackTrace();
        } catch (IOException e1) {
            System.out.println("Error Reading The File.");
            e1.printStackTrace();
        } finally {
            if (fis != null) {
                fis.close();
            }
        }
        final StringBuilder outStr = new StringBuilder();
        if (keybyte == null || keybyte.length == 0) {
            return "";
        }

        // Compressed data is read line by line and the lines are joined without separators, so the
        // text "a\nb" comes back as "ab". For JSON this only drops whitespace between tokens,
        // because line breaks inside JSON strings are escaped.
        if (isCompressed(keybyte)) {
            final GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(keybyte));
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(gis, "UTF-8"));
            String line;
            try {
                while ((line = bufferedReader.readLine()) != null) {
                    outStr.append(line);
                }
            } finally {
                bufferedReader.close();
            }
        } else {
            // Uncompressed content is decoded as UTF-8 in full, with its line breaks kept.
            outStr.append(new String(keybyte, "UTF-8"));
            return outStr.toString();

        }
        return outStr.toString();
    }

    /**
     * Checks the two-byte gzip signature. GZIP_MAGIC is 0x8b1f stored low byte first, so the first
     * byte must be 0x1f and the second 0x8b. The array must hold at least two bytes.
     */
    private static boolean isCompressed(byte[] compressed) {
        return (compressed[0] == (byte) (GZIPInputStream.GZIP_MAGIC)) && (compressed[1] == (byte) (GZIPInputStream.GZIP_MAGIC >> 8));
    }

    /**
     * Downloads the shared reference data in one file for the given ModifyDate, decodes it with
     * decompress, and saves every record of eleven arrays into the local database. Only after all
     * of them are saved is the file's "serverdate" stored as AllDataModifyDate, which
     * GetAllNeededData sends as ModifyDate next time.
     */
    private static void getBaseData(final String ModifyDate) {
        FileAsyncHttpResponseHandler handler = new FileAsyncHttpResponseHandler(G.context) {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
            }

            @Override
            public void onSuccess(int i, Header[] headers, final File file) {
                // Decoding, parsing and saving run on AsyncTask's background executor, not in the
                // HTTP callback.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String jsonStr = decompress(file);
                            ObjectMapper mapper = new ObjectMapper();

                            JSONObject jsonObj = new JSONObject(jsonStr);

                            // getJSONArray throws if any of these keys is missing, which sends
                            // control to the outer catch before anything is saved.
                            JSONArray allareas = jsonObj.getJSONArray("Areas");
                            JSONArray allcitys = jsonObj.getJSONArray("Citys");
                            JSONArray allWorkGroups = jsonObj.getJSONArray("WorkGroups");
                            JSONArray allWorkCategorys = jsonObj.getJSONArray("WorkCategorys");
                            JSONArray allOrders = jsonObj.getJSONArray("Orders");
                            JSONArray allCategoryBanner = jsonObj.getJSONArray("CategoryBanner");
                            JSONArray allSupportCategorys = jsonObj.getJSONArray("SupportCategorys");
                            JSONArray allNotificationsImage = jsonObj.getJSONArray("NotificationsImage");
                            JSONArray allOrderReportMode = jsonObj.getJSONArray("OrderReportMode");
                            JSONArray allCoinPacages = jsonObj.getJSONArray("CoinPacages");
                            JSONArray allRateMode = jsonObj.getJSONArray("RateMode");
                            String LastModifyDate = jsonObj.getString("serverdate");

                            // The arrays are saved in a fixed order. If one record fails to map or
                            // save, the rows saved so far stay, but AllDataModifyDate is not
                            // advanced, so the next sync asks for the same range again. Each
                            // record is turned back into a string and mapped by Jackson to its
                            // model before save().
                            try {
                                for (int i = 0; i < allareas.length(); i++) {
                                    String val = String.valueOf(allareas.getJSONObject(i));
                                    Areas areas = mapper.readValue(val, Areas.class);
                                    areas.save();
                                }

                                for (int i = 0; i < allcitys.length(); i++) {
                                    String val = String.valueOf(allcitys.getJSONObject(i));
                                    Citys citys = mapper.readValue(val, Citys.class);
                                    citys.save();
                                }

                                for (int i = 0; i < allWorkGroups.length(); i++) {
                                    String val = String.valueOf(allWorkGroups.getJSONObject(i));
                                    WorkGroups workGroups = mapper.readValue(val, WorkGroups.class);
                                    workGroups.save();
                                }

                                for (int i = 0; i < allWorkCategorys.length(); i++) {
                                    String val = String.valueOf(allWorkCategorys.getJSONObject(i));
                                    WorkCategorys workCategorys = mapper.readValue(val, WorkCategorys.class);
                                    workCategorys.save();
                                }

                                for (int i = 0; i < allOrders.length(); i++) {
                                    String val = String.valueOf(allOrders.getJSONObject(i));
                                    Orders orders = mapper.readValue(val, Orders.class);
                                    orders.save();
                                }

                                for (int i = 0; i < allCategoryBanner.length(); i++) {
                                    String val = String.valueOf(allCategoryBanner.getJSONObject(i));
                                    CategoryBanners categoryBanners = mapper.readValue(val, CategoryBanners.class);
                                    categoryBanners.save();
                                }

                                for (int i = 0; i < allSupportCategorys.length(); i++) {
                                    String val = String.valueOf(allSupportCategorys.getJSONObject(i));
                                    SupportCategorys supportCategorys = mapper.readValue(val, SupportCategorys.class);
                                    supportCategorys.save();
                                }

                                for (int i = 0; i < allOrderReportMode.length(); i++) {
                                    String val = String.valueOf(allOrderReportMode.getJSONObject(i));
                                    ReportModes reportModes = mapper.readValue(val, ReportModes.class);
                                    reportModes.save();
                                }

                                for (int i = 0; i < allCoinPacages.length(); i++) {
                                    String val = String.valueOf(allCoinPacages.getJSONObject(i));
                                    CoinPacages coinPacages = mapper.readValue(val, CoinPacages.class);
                                    coinPacages.save();
                                }

                                for (int i = 0; i < allRateMode.length(); i++) {
                                    String val = String.valueOf(allRateMode.getJSONObject(i));
                                    RateModes rateModes = mapper.readValue(val, RateModes.class);
                                    rateModes.save();
                                }

                                for (int i = 0; i < allNotificationsImage.length(); i++) {
                                    String val = String.valueOf(allNotificationsImage.getJSONObject(i));
                                    NotificationsImage notificationsImage = mapper.readValue(val, NotificationsImage.class);
                                    notificationsImage.save();
                                }
                                // Reached only when every loop above has succeeded.
                                G.saveData("AllDataModifyDate", LastModifyDate);
                            } catch (final Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
            }

        };
        RequestParams params = new RequestParams();
        params.put("ModifyDate", ModifyDate);
        // The request goes through G.get, and the handler receives the body as a File.
        G.get(G.WebServiceUrl + "GetAllNeedDataInOneFile", params, handler);
    }


    /**
     * Full sync entry. It reads the per-table dates from the "ModifyDate" preferences, fetches the
     * server date, and starts every fetcher with that date as the value to store on success.
     * Personal data, resends of unsent items and notifications run only when a profile is stored
     * locally. All fetchers share the editor ed, so any one commit writes every put made so far.
     */
    public static void GetAllNeededData() {
        final MyProfile p = MyProfile.getProfile();
        SharedPreferences prefs = G.context.getSharedPreferences("ModifyDate", Context.MODE_PRIVATE);
        final SharedPreferences.Editor ed = G.context.getSharedPreferences("ModifyDate", Context.MODE_PRIVATE).edit();

        // A missing date falls back to a fixed early default string; GetMyOrderResponceData and
        // GetMySupport check for it to treat the sync as a first one.
        final String ProfileLastModifyDate = prefs.getString("ProfileLastModifyDate", "2015-01-01");
        final String MyOrderLastModifyDate = prefs.getString("MyOrderLastModifyDate", "2015-01-01");
        final String MyOrderLastResponceModifyDate = prefs.getString("MyOrderLastResponceModifyDate", "2015-01-01");
        final String MyResponceLastModifyDate = prefs.getString("MyResponceLastModifyDate", "2015-01-01");
        final String MessagesModifyDate = prefs.getString("MessagesModifyDate", "2015-01-01");
        final String MySupportModifyDate = prefs.getString("MySupportModifyDate", "2015-01-01");

        final String AudioModifyDate = prefs.getString("AudioModifyDate", "2015-01-01");
        final String VideoModifyDate = prefs.getString("VideoModifyDate", "2015-01-01");

        final AsyncHttpClient client = new AsyncHttpClient();
        final TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String response) {
                // Audio and video are synced only when saved data "getAudioVideo" equals "ok".
                if (G.getNotNullData("getAudioVideo").equals("ok")) {
                    getAudio(AudioModifyDate, ed, response);
                    getVideo(VideoModifyDate, ed, response);
                }
                // The server date, not the device clock, decides which downloaded Orders have
                // ended.
                removeExpireOrders(response);
                // This put is not committed here; it is written when one of the fetchers commits
                // the same shared editor.
                ed.putString("LastServerDate", response);
                String Date = G.getNotNullData("AllDataModifyDate");
                // More than five characters are needed, so an empty or short saved value triggers
                // a full base-data download with the default date.
                if (Date.length() > 5) {
                    getBaseData(Date);
                } else {
                    getBaseData("2015-01-01");
                }
                if (p != null) {
                    // These requests start together and may finish in any order. Each stores only
                    // its own date key, and the server date from this response becomes each one's
                    // next ModifyDate.
                    GetMyProfileDataCoin(p);
                    GetMyProfileData(ProfileLastModifyDate, ed, response, p);
                    GetMyOrderData(MyOrderLastModifyDate, ed, response, p);
                    GetMyOrderResponceData(MyOrderLastResponceModifyDate, ed, response, p);
                    GetResponceData(MyResponceLastModifyDate, ed, response, p);
                    GetMyMessage(MessagesModifyDate, ed, response, p);
                    GetMySupport(MySupportModifyDate, ed, response, p);
                    getMyRate(p);

                    // Orders and responses not yet sent are uploaded again without toasts.
                    for (MyOrders myOrder : MyOrders.GetNotSendMyOrders()) {
                        Uploader.UploadWithOutToastMyOrder(myOrder);
                    }
                    for (MyResponce responce : MyResponce.getNorSendResponce()) {
                        Uploader.UploadWithOutToastResponce(responce);
                    }

                    SaveToServerAdviseCount();
                    // Runs right after the requests are started, not after they finish, so the
                    // notifications reflect what is already in the database.
                    ShowNotifications();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String response, Throwable e) {
            }
        };
        client.get(G.WebServiceUrl + "getServerDate", handler);
    }

    /**
     * Deletes ended data on a background thread: downloaded Orders whose EndTime is before the
     * given server time, and local MyOrders whose LastState is longer than two characters or whose
     * end time has passed by the device clock.
     */
    public static void removeExpireOrders(final String Datetime) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The server date must match "yyyy-MM-dd HH:mm:ss.SSS". Text without the
                    // milliseconds part fails to parse, and the empty catch then skips all
                    // deletion.
                    SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    Date date = form.parse(Datetime);
                    // EndTime is compared with the server time in epoch milliseconds.
                    new Delete().from(Orders.class).where("EndTime < ?", date.getTime()).execute();

                    for (MyOrders myOrder : MyOrders.GetMyOrders()) {
                        // The end time is converted by G from the order's StringEndtime; an
                        // exception here also ends the loop through the outer catch.
                        Date OrderExpireDate = G.GetPersionDateTimeFromStringGorgianDateTime(myOrder.StringEndtime);
                        if ((myOrder.LastState != null && myOrder.LastState.length() > 2) || OrderExpireDate.getTime() < new Date().getTime()) {
                            myOrder.delete();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Fetches the advert audio as Base64 text for the given ModifyDate and keeps it in the single
     * AdviseAudio row with id 1, creating that row if needed. Only a body longer than 100
     * characters counts as audio; a shorter one leaves both the row and AudioModifyDate unchanged,
     * so the same ModifyDate is sent next time.
     */
    public static void getAudio(final String ModifyDate, final SharedPreferences.Editor ed, final String LastLastDate) {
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
            public void onSuccess(int statusCode, Header[] headers, String response) {
                AdviseAudio adviseAudio = AdviseAudio.getAudio();
                if (adviseAudio != null) {
                    if (response.length() > 100) {
                        adviseAudio.Audio = response;
                        adviseAudio.save();
                        ed.putString("AudioModifyDate", LastLastDate);
                        ed.commit();
                    }
                } else {
                    if (response.length() > 100) {
                        adviseAudio = new AdviseAudio();
                        // The fixed id 1 makes later saves update this one row instead of adding
                        // rows.
                        adviseAudio.id = (long) 1;
                        adviseAudio.Audio = response;
                        adviseAudio.save();
                        ed.putString("AudioModifyDate", LastLastDate);
                        ed.commit();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        };

        RequestParams params = new RequestParams();
        params.put("ModifyDate", ModifyDate);
        client.get(G.WebServiceUrl + "SaleAudioBase64", params, handler);
    }

    /**
     * Works like getAudio, but writes the Base64 body to a file through G.base64File and stores
     * that file's path in the AdviseVideo row with id 1.
     */
    public static void getVideo(final String ModifyDate, final SharedPreferences.Editor ed, final String LastLastDate) {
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
            public void onSuccess(int statusCode, Header[] headers, String response) {
                AdviseVideo adviseVideo = AdviseVideo.getVideo();
                if (adviseVideo != null) {
                    if (response.length() > 100) {
                        adviseVideo.Video = G.base64File(response, "").getPath();
                        adviseVideo.save();
                        ed.putString("VideoModifyDate", LastLastDate);
                        ed.commit();
                    } else {
                        // With no new video, a row whose file has gone missing gets the default
                        // date put back into the shared editor; once another fetcher commits, the
                        // next sync downloads the video again.
                        File MyFile = new File(adviseVideo.Video);
                        if (!MyFile.exists()) {
                            ed.putString("VideoModifyDate", "2015-01-01");
                        }
                    }
                } else {
                    if (response.length() > 100) {
                        String Video = G.base64File(response, "").getPath();

                        adviseVideo = new AdviseVideo();
                        adviseVideo.id = (long) 1;
                        adviseVideo.Video = Video;
                        adviseVideo.save();
                        ed.putString("VideoModifyDate", LastLastDate);
                        ed.commit();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        };

        RequestParams params = new RequestParams();
        params.put("ModifyDate", ModifyDate);
        client.get(G.WebServiceUrl + "SaleVideoBase64", params, handler);
    }

    /**
     * Fetches areas, sending ModifyDate only when it is non-null, saves each one through Jackson
     * in the background, and stores LastLastDate as AreasLastModifyDate once all are saved.
     */
    public static void getAreas(final String ModifyDate, final SharedPreferences.Editor ed, final String LastLastDate) {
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
            public void onSuccess(int statusCode, Header[] headers, final String response) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            // The fetchers below follow the same pattern: parse the array, save
                            // each record, then advance the date. Any failure, such as a body that
                            // is not a JSON array, leaves the stored date unchanged, so the next
                            // request covers the same range.
                            JSONArray allareas = new JSONArray(response);
                            for (int i = 0; i < allareas.length(); i++) {
                                String val = String.valueOf(allareas.getJSONObject(i));
                                Areas areas = mapper.readValue(val, Areas.class);
                                areas.save();
                            }
                            ed.putString("AreasLastModifyDate", LastLastDate);
                            ed.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        };
        if (ModifyDate != null) {
            RequestParams params = new RequestParams();
            params.put("ModifyDate", ModifyDate);
            client.get(G.WebServiceUrl + "GetAreas", params, handler);
        } else {
            client.get(G.WebServiceUrl + "GetAreas", handler);
        }
    }

    /**
     * Refreshes the notification image sets read by ShowNotifications and advances
     * NotificationsImageModifyDate on success.
     */
    public static void GetNotificationsImage(final String ModifyDate, final SharedPreferences.Editor ed, final String LastLastDate) {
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
            public void onSuccess(int i, Header[] headers, final String response) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            JSONArray allNotificationsImage = new JSONArray(response);
                            for (int i = 0; i < allNotificationsImage.length(); i++) {
                                String val = String.valueOf(allNotificationsImage.getJSONObject(i));
                                NotificationsImage notificationsImage = mapper.readValue(val, NotificationsImage.class);
                                notificationsImage.save();
                            }
                            ed.putString("NotificationsImageModifyDate", LastLastDate);
                            ed.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        };
        RequestParams params = new RequestParams();
        params.put("ModifyDate", ModifyDate);
        client.get(G.WebServiceUrl + "GetNotificationsImage", params, handler);
    }

    /**
     * Downloads all rate modes with no date filter and saves them; no date is stored, so each call
     * fetches the whole list.
     */
    public static void getRateMode() {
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
            public void onSuccess(int i, Header[] headers, final String response) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            JSONArray allareas = new JSONArray(response);
                            for (int i = 0; i < allareas.length(); i++) {
                                String val = String.valueOf(allareas.getJSONObject(i));
                                RateModes rateModes = mapper.readValue(val, RateModes.class);
                                rateModes.save();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        };

        client.get(G.WebServiceUrl + "GetRateModes", handler);
    }

    /**
     * Posts the profile's mobile number and password to GetMyRaye and saves each returned MyRates
     * row; the full list is fetched every time.
     */
    public static void getMyRate(final MyProfile Profile) {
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
            public void onSuccess(int i, Header[] headers, final String response) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            JSONArray allareas = new JSONArray(response);
                            for (int i = 0; i < allareas.length(); i++) {
                                String val = String.valueOf(allareas.getJSONObject(i));
                                MyRates myRates = mapper.readValue(val, MyRates.class);
                                myRates.save();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        };
        RequestParams params = new RequestParams();
        params.put("MobileNumber", Profile.Mobile);
        params.put("PassWord", Profile.PassWord);
        client.post(G.WebServiceUrl + "GetMyRaye", params, handler);
    }

    /**
     * Incremental fetch of support categories, advancing SupportCategorysLastModifyDate after all
     * rows are saved.
     */
    public static void GetSupportCategorys(final String ModifyDate, final SharedPreferences.Editor ed, final String LastLastDate) {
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
            public void onSuccess(int i, Header[] headers, final String response) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            JSONArray allSupportCategorys = new JSONArray(response);
                            for (int i = 0; i < allSupportCategorys.length(); i++) {
                                String val = String.valueOf(allSupportCategorys.getJSONObject(i));
                                SupportCategorys supportCategorys = mapper.readValue(val, SupportCategorys.class);
                                supportCategorys.save();
                            }
                            ed.putString("SupportCategorysLastModifyDate", LastLastDate);
                            ed.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        };
        RequestParams params = new RequestParams();
        params.put("ModifyDate", ModifyDate);
        client.get(G.WebServiceUrl + "GetSupportCategorys", params, handler);
    }

    /**
     * Downloads all report modes without a date filter and saves them; nothing is stored
     * afterwards.
     */
    public static void GetOrderReportMode() {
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
            public void onSuccess(int i, Header[] headers, final String response) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            JSONArray allareas = new JSONArray(response);
                            for (int i = 0; i < allareas.length(); i++) {
                                String val = String.valueOf(allareas.getJSONObject(i));
                                ReportModes reportModes = mapper.readValue(val, ReportModes.class);
                                reportModes.save();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        };

        client.get(G.WebServiceUrl + "GetOrderReportMode", handler);
    }

    /**
     * Downloads all coin packages without a date filter and saves them as CoinPacages rows.
     */
    public static void GetCoinPacages() {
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
            public void onSuccess(int i, Header[] headers, final String response) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            JSONArray allareas = new JSONArray(response);
                            for (int i = 0; i < allareas.length(); i++) {
                                String val = String.valueOf(allareas.getJSONObject(i));
                                CoinPacages coinPacages = mapper.readValue(val, CoinPacages.class);
                                coinPacages.save();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        };

        client.get(G.WebServiceUrl + "GetCoinPacages", handler);
    }

    /**
     * Incremental banner fetch. When ModifyDate is null or still the default, the download goes
     * through BaseFileDownloader.GetCategoryBanner with the same editor and date instead of this
     * handler.
     */
    public static void GetCategoryBanner(final String ModifyDate, final SharedPreferences.Editor ed, final String LastLastDate) {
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
            public void onSuccess(int i, Header[] headers, final String response) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            JSONArray allCategoryBanner = new JSONArray(response);
                            for (int i = 0; i < allCategoryBanner.length(); i++) {
                                String val = String.valueOf(allCategoryBanner.getJSONObject(i));
                                CategoryBanners categoryBanners = mapper.readValue(val, CategoryBanners.class);
                                categoryBanners.save();
                            }
                            ed.putString("CategoryBannerModifyDate", LastLastDate);
                            ed.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        };

        RequestParams params = new RequestParams();
        // A real stored date takes the direct request; for example the default string or null
        // sends the call to BaseFileDownloader.
        if (ModifyDate != null && !ModifyDate.equals("2015-01-01")) {
            params.put("ModifyDate", ModifyDate);
            client.get(G.WebServiceUrl + "GetCategoryBanner", params, handler);
        } else {
            BaseFileDownloader.GetCategoryBanner(ed, LastLastDate);
        }
    }

    /**
     * Fetches cities, sending ModifyDate only when it is non-null, and advances
     * CitysLastModifyDate after all rows are saved.
     */
    public static void getCitys(final String ModifyDate, final SharedPreferences.Editor ed, final String LastLastDate) {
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
            public void onSuccess(int statusCode, Header[] headers, final String response) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            JSONArray allcitys = new JSONArray(response);
                            for (int i = 0; i < allcitys.length(); i++) {
                                String val = String.valueOf(allcitys.getJSONObject(i));
                                Citys Citys = mapper.readValue(val, Citys.class);
                                Citys.save();
                            }
                            ed.putString("CitysLastModifyDate", LastLastDate);
                            ed.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        };

        if (ModifyDate != null) {
            RequestParams params = new RequestParams();
            params.put("ModifyDate", ModifyDate);
            client.get(G.WebServiceUrl + "GetCitys", params, handler);
        } else {
            client.get(G.WebServiceUrl + "GetCitys", handler);
        }
    }

    /**
     * Fetches work groups the same way as getCitys and advances WorkGroupsLastModifyDate.
     */
    public static void GetWorkGroups(final String ModifyDate, final SharedPreferences.Editor ed, final String LastLastDate) {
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
            public void onSuccess(int i, Header[] headers, final String response) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            JSONArray allWorkGroups = new JSONArray(response);
                            for (int i = 0; i < allWorkGroups.length(); i++) {
                                String val = String.valueOf(allWorkGroups.getJSONObject(i));
                                WorkGroups workGroups = mapper.readValue(val, WorkGroups.class);
                                workGroups.save();
                            }
                            ed.putString("WorkGroupsLastModifyDate", LastLastDate);
                            ed.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        };

        if (ModifyDate != null) {
            RequestParams params = new RequestParams();
            params.put("ModifyDate", ModifyDate);
            client.get(G.WebServiceUrl + "GetWorkGroups", params, handler);
        } else {
            client.get(G.WebServiceUrl + "GetWorkGroups", handler);
        }
    }

    /**
     * Fetches work categories through BaseFileDownloader unless the saved flag "find_job_cat"
     * reads "Ok"; with the flag set, a real ModifyDate gets a direct incremental request. The
     * handler sets the flag again after each successful save.
     */
    public static void GetWorkCategorys(final String ModifyDate, final SharedPreferences.Editor ed, final String LastLastDate) {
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
            public void onSuccess(int i, Header[] headers, final String response) {

                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            JSONArray allWorkCategorys = new JSONArray(response);
                            for (int i = 0; i < allWorkCategorys.length(); i++) {
                                String val = String.valueOf(allWorkCategorys.getJSONObject(i));
                                WorkCategorys workCategorys = mapper.readValue(val, WorkCategorys.class);
                                workCategorys.save();
                            }
                            ed.putString("WorkCategorysLastModifyDate", LastLastDate);
                            ed.commit();
                            // Marks that categories are stored, so later calls with a real date
                            // take the direct request.
                            G.saveData("find_job_cat", "Ok");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        };

        String Rsptn = G.getNotNullData("find_job_cat");

        // Both conditions must hold for the direct request: the flag is "Ok" and ModifyDate is a
        // real date. Otherwise BaseFileDownloader does the download.
        if (Rsptn.equals("Ok")) {
            if (ModifyDate != null && !ModifyDate.equals("2015-01-01")) {
                RequestParams params = new RequestParams();
                params.put("ModifyDate", ModifyDate);
                client.get(G.WebServiceUrl + "GetWorkCategorys", params, handler);
            } else {
                BaseFileDownloader.GetWorkCategorys(ed, LastLastDate);
            }
        } else {
            BaseFileDownloader.GetWorkCategorys(ed, LastLastDate);
        }
    }

    /**
     * Downloads orders page by page. Each successful page is saved and the next page is requested;
     * an empty page ends the chain, stores the server date as OrderLastModifyDate and clears
     * G.InProgress. G.Page records the page last requested.
     */
    public static void GetOrders(final String ModifyDate, final SharedPreferences.Editor ed, final String LastLastDate, final int page) {
        G.Page = page;

        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);

                // Exposes download progress through G for other code to read; G.InProgress stays
                // true until the final empty page is reached.
                G.totalSize = totalSize;
                G.bytesWritten = bytesWritten;
                G.InProgress = true;
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int i, Header[] headers, final String response) {

                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        ObjectMapper mapper = new ObjectMapper();

                        try {
                            JSONArray allOrders = new JSONArray(response);
                            for (int j = 0; j < allOrders.length(); j++) {
                                String val = String.valueOf(allOrders.getJSONObject(j));
                                Orders orders = mapper.readValue(val, Orders.class);
                                orders.save();
                            }
                            // Keep paging until the server returns an empty page
                            if (allOrders.length() > 0) {
                                // For example, with rows on pages 1 and 2 and an empty page 3,
                                // three requests are made and the date is stored only after the
                                // third.
                                GetOrders(ModifyDate, ed, LastLastDate, page + 1);
                            } else {
                                ed.putString("OrderLastModifyDate", LastLastDate);
                                ed.commit();
                                G.InProgress = false;
                                // When the sync was started by a swipe, the current activity is
                                // replaced by a fresh MainActivity and the flag is cleared.
                                if (G.OnSwipe) {
                                    Intent mainIntent = new Intent(G.ThisActivity, MainActivity.class);
                                    G.ThisActivity.startActivity(mainIntent);
                                    G.ThisActivity.finish();
                                    G.OnSwipe = false;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // A failed page stops the chain without storing the date, so the next sync starts
            // again from the same ModifyDate.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        };

        RequestParams params = new RequestParams();
        params.put("ModifyDate", ModifyDate);
        params.put("page", page);
        G.get(G.WebServiceUrl + "NewGetOrdersRealm", params, handler);
    }

    /**
     * Asks the server for the number of responses to one order and writes it into the matching
     * local Orders row when it differs. The installed app's version name is sent along, or an
     * empty string if it cannot be read.
     */
    public static void UpdateResponceCount(final long OrderId) {
        AsyncHttpClient client = new AsyncHttpClient();
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int count = jsonObject.getInt("returnCode");
                    Orders orders = Orders.GetOrderById(OrderId);
                    // If no local order has this id, orders is null, so both the comparison and
                    // the retry throw and the count is dropped without any message.
                    try {
                        if (orders.ResponceCount != count) {
                            orders.ResponceCount = count;
                            orders.save();
                        }
                    } catch (Exception e) {
                        try {
                            orders.ResponceCount = count;
                            orders.save();
                        } catch (Exception ex) {
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            }
        };

        RequestParams params = new RequestParams();
        String versionName = "";
        try {
            versionName = G.context.getPackageManager()
                    .getPackageInfo(G.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("Id", OrderId);
        params.put("AppVersion", versionName);
        client.get(G.WebServiceUrl + "GetResponceCount", params, handler);
    }

    /**
     * Personal-data part of GetAllNeededData: reads the same six date keys, fetches the server
     * date and starts the profile, order, order-response, response, message and support fetchers
     * with it. Nothing is fetched without a stored profile.
     */
    public static void GetProfile() {

        final MyProfile p = MyProfile.getProfile();
        SharedPreferences prefs = G.context.getSharedPreferences("ModifyDate", Context.MODE_PRIVATE);
        final SharedPreferences.Editor ed = G.context.getSharedPreferences("ModifyDate", Context.MODE_PRIVATE).edit();

        final String ProfileLastModifyDate = prefs.getString("ProfileLastModifyDate", "2015-01-01");
        final String MyOrderLastModifyDate = prefs.getString("MyOrderLastModifyDate", "2015-01-01");
        final String MyOrderLastResponceModifyDate = prefs.getString("MyOrderLastResponceModifyDate", "2015-01-01");
        final String MyResponceLastModifyDate = prefs.getString("MyResponceLastModifyDate", "2015-01-01");
        final String MessagesModifyDate = prefs.getString("MessagesModifyDate", "2015-01-01");
        final String MySupportModifyDate = prefs.getString("MySupportModifyDate", "2015-01-01");

        final AsyncHttpClient client = new AsyncHttpClient();
        final TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int i, Header[] headers, final String response) {
                if (p != null) {
                    GetMyProfileData(ProfileLastModifyDate, ed, response, p);
                    GetMyOrderData(MyOrderLastModifyDate, ed, response, p);
                    GetMyOrderResponceData(MyOrderLastResponceModifyDate, ed, response, p);
                    GetResponceData(MyResponceLastModifyDate, ed, response, p);
                    GetMyMessage(MessagesModifyDate, ed, response, p);
                    GetMySupport(MySupportModifyDate, ed, response, p);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String response, Throwable e) {
            }
        };

        client.get(G.WebServiceUrl + "getServerDate", handler);
    }

    /**
     * Downloads the user's profile and replaces the local MyProfile row with id 1 by a newly built
     * object. Mobile and PassWord are copied from the passed profile, not from the server, so the
     * stored credentials survive the replacement. Fields the server omits or sends as null get the
     * helpers' defaults: "", -1, or null for MarketingVlidation.
     */
    public static void GetMyProfileData(final String ModifyDate, final SharedPreferences.Editor ed, final String Lastmodifydate, final MyProfile myProfile) {
        AsyncHttpClient client = new AsyncHttpClient();
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // G.InProfileProgress is set true while data arrives and set false only after the
                // profile is saved; a failed parse leaves it true.
                G.InProfileProgress = true;
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int i, Header[] headers, final String response) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONArray allProfile = new JSONArray(response);
                            // Only the first element is used; an empty array throws JSONException,
                            // and nothing is saved.
                            JSONObject jsonObject = allProfile.getJSONObject(0);


                            MyProfile profile = new MyProfile();
                            profile.id = (long) 1;
                            profile.FullName = StringObject(jsonObject, "FullName");
                            profile.NiceName = StringObject(jsonObject, "NiceName");
                            profile.Mobile = myProfile.Mobile;
                            profile.TelePhone = StringObject(jsonObject, "TelePhone");
                            profile.Email = StringObject(jsonObject, "Email");
                            profile.PassWord = myProfile.PassWord;
                            profile.BirthDay = StringObject(jsonObject, "StringBirthDay");
                            profile.ProfileImage = StringObject(jsonObject, "ProfileImage");

                            profile.TotalCoin = intObject(jsonObject, "TotalCoin");
                            profile.MarketingCode = intObject(jsonObject, "MarketingCode");
                            profile.SubUserCount = intObject(jsonObject, "subUserCount");
                            profile.FindComplateProfile = intObject(jsonObject, "FindComplateProfile");

                            profile.ZaribForosh = floatObject(jsonObject, "SaleCoinFee");
                            profile.RecoverdCoin = floatObject(jsonObject, "RecoverdCoin");
                            profile.MarketingBankCart = LongObject(jsonObject, "MarketingBankCart");
                            profile.Area_Id = LongObject(jsonObject, "Area_Id");
                            profile.Address = StringObject(jsonObject, "Address");
                            profile.MarketingVlidation = BoolianObject(jsonObject, "MarketingVlidation");
                            profile.CarteMeliImage = StringObject(jsonObject, "CarteMeliImage");
                            profile.AcceptOrRejectInformation = StringObject(jsonObject, "AcceptOrRejectInformation");
                            // Jensiat_Id is always reset to -1 and IsActiveUser to true here,
                            // whatever the server holds.
                            profile.Jensiat_Id = (long) -1;
                            profile.IsActiveUser = true;
                            profile.MyRatings = floatObject(jsonObject, "MyRatings");
                            profile.AboutMe = StringObject(jsonObject, "AboutMe");
                            profile.Resume = StringObject(jsonObject, "Resume");
                            profile.TelegramId = StringObject(jsonObject, "TelegramId");
                            profile.InstagramId = StringObject(jsonObject, "InstagramId");

                            profile.meWhenJob = StringObject(jsonObject, "meWhenJob");
                            profile.meWhenDontJob = StringObject(jsonObject, "meWhenDontJob");
                            profile.NemoneKar1 = StringObject(jsonObject, "NemoneKar1");
                            profile.NemoneKar2 = StringObject(jsonObject, "NemoneKar2");
                            profile.NemoneKar3 = StringObject(jsonObject, "NemoneKar3");

                            // SathKarbari is read with getInt, not intObject, so a missing or null
                            // value aborts the whole update and ProfileLastModifyDate stays
                            // unchanged.
                            profile.SathKarbari = jsonObject.getInt("SathKarbari");

                            JSONArray ratelist = jsonObject.getJSONArray("ratelist");


                            ObjectMapper mapper = new ObjectMapper();
                            // Rate entries are saved in their own try, so a bad entry stops the
                            // remaining rates but the profile itself is still saved.
                            try {
                                for (int i = 0; i < ratelist.length(); i++) {
                                    String val = String.valueOf(ratelist.getJSONObject(i));
                                    JobRateInformations informations = mapper.readValue(val, JobRateInformations.class);
                                    informations.save();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }



                            // Only the first three cities fill WorkCity1 to WorkCity3 by position;
                            // extra entries are ignored, and slots with no entry keep the new
                            // object's default values.
                            JSONArray Citys = jsonObject.getJSONArray("Cities");
                            for (int i = 0; i < Citys.length(); i++) {
                                JSONObject obj = Citys.getJSONObject(i);
                                switch (i) {
                                    case 0:
                                        profile.WorkCity1 = LongObject(obj, "Id");
                                        break;
                                    case 1:
                                        profile.WorkCity2 = LongObject(obj, "Id");
                                        break;
                                    case 2:
                                        profile.WorkCity3 = LongObject(obj, "Id");
                                        break;
                                }
                            }
                            // Work categories follow the same three-slot rule.
                            JSONArray WorkCategorys = jsonObject.getJSONArray("WorkCategorys");
                            for (int i = 0; i < WorkCategorys.length(); i++) {
                                JSONObject obj = WorkCategorys.getJSONObject(i);
                                switch (i) {
                                    case 0:
                                        profile.WorkCategory1 = LongObject(obj, "Id");
                                        break;
                                    case 1:
                                        profile.WorkCategory2 = LongObject(obj, "Id");
                                        break;
                                    case 2:
                                        profile.WorkCategory3 = LongObject(obj, "Id");
                                        break;
                                }
                            }
                            profile.save();
                            // The server date is stored only after save(), so a failed update asks
                            // for the same range next time.
                            ed.putString("ProfileLastModifyDate", Lastmodifydate);
                            ed.commit();
                            G.InProfileProgress = false;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            }
        };

        RequestParams params = new RequestParams();
        params.put("ModifyDate", ModifyDate);
        params.put("MobileNumber", myProfile.Mobile);
        params.put("PassWord", myProfile.PassWord);
        client.post(G.WebServiceUrl + "NewGetMyProfile", params, handler);
    }

    /**
     * Refreshes part of the stored profile: it loads the saved profile and overwrites sub-user
     * count, coins, rating, active flag, work cities and work categories, and saves rate entries,
     * keeping every other field. No ModifyDate is sent or stored.
     */
    public static void GetMyProfileDataCoin(final MyProfile Profile) {
        AsyncHttpClient client = new AsyncHttpClient();
        TextHttpResponseHandler handler = new TextHttpResponseHandler() {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                G.InProfileProgress = true;
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int i, Header[] headers, final String response) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONArray allProfile = new JSONArray(response);
                            JSONObject jsonObject = allProfile.getJSONObject(0);


                            // A stored profile is required; fields not set below keep their saved
                            // values.
                            MyProfile profile = MyProfile.getProfile();
                            profile.id = (long) 1;

                            profile.SubUserCount = intObject(jsonObject, "subUserCount");

                            profile.TotalCoin = intObject(jsonObject, "TotalCoin");

                            profile.MyRatings = floatObject(jsonObject, "MyRatings");
                            profile.IsActiveUser = true;
                            JSONArray ratelist = jsonObject.getJSONArray("ratelist");
                            ObjectMapper mapper = new ObjectMapper();
                            try {
                                for (int i = 0; i < ratelist.length(); i++) {
                                    String val = String.valueOf(ratelist.getJSONObject(i));
                                    JobRateInformations informations = mapper.readValue(val, JobRateInformations.class);
                                    informations.save();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            JSONArray Citys = jsonObject.getJSONArray("Cities");
                            for (int i = 0; i < Citys.length(); i++) {
                                JSONObject obj = Citys.getJSONObject(i);
                                switch (i) {
                                    case 0:
                                        profile.WorkCity1 = LongObject(obj, "Id");
                                        break;
                                    case 1:
                                        profile.WorkCity2 = LongObject(obj, "Id");
                                        break;
                                    case 2:
                                        profile.WorkCity3 = LongObject(obj, "Id");
                                        break;
                                }
                            }
                            JSONArray WorkCategorys = jsonObject.getJSONArray("WorkCategorys");
                            for (int i = 0; i < WorkCategorys.length(); i++) {
                                JSONObject obj = WorkCategorys.getJSONObject(i);
                                switch (i) {
                                    case 0:
                                        profile.WorkCategory1 = LongObject(obj, "Id");
                                        break;
                                    case 1:
                                        profile.WorkCategory2 = LongObject(obj, "Id");
                                        break;
                                    case 2:
                                        profile.WorkCategory3 = LongObject(obj, "Id");
                                        break;
                                }
                            }
                            profile.save();
                            G.InProfileProgress = false;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        };

        RequestParams params = new RequestParams();
        params.put("MobileNumber", Profile.Mobile);
        params.put("PassWord", Profile.PassWord);
        client.post(G.WebServiceUrl + "GetMyProfileImportant", params, handler);
    }

    /**
     * Posts ModifyDate and the credentials to NewGetMyOrdersVer4, saves each returned order as
     * MyOrders, and advances MyOrderLastModifyDate once all are saved.
     */
    public static void GetMyOrderData(final String ModifyDate, final SharedPreferences.Editor ed, final String Lastmodifydate, final MyProfile myProfile) {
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
            public void onSuccess(int i, Header[] headers, final String response) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            JSONArray myArrays = new JSONArray(response);
                            for (int j = 0; j < myArrays.length(); j++) {
                                String val = String.valueOf(myArrays.getJSONObject(j));
                                MyOrders orders = mapper.readValue(val, MyOrders.class);
                                orders.save();
                            }
                            ed.putString("MyOrderLastModifyDate", Lastmodifydate);
                            ed.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            }
        };

        RequestParams params = new RequestParams();
        params.put("ModifyDate", ModifyDate);
        params.put("MobileNumber", myProfile.Mobile);
        params.put("PassWord", myProfile.PassWord);
        client.post(G.WebServiceUrl + "NewGetMyOrdersVer4", params, handler);
    }

    /**
     * For each local order, requests every image slot whose value is the marker "ok"; the
     * downloaded body then replaces the marker, so that slot is not requested again. An exception,
     * such as from a null image field, ends the whole loop without a message.
     */
    public static void getMyOrderImage() {
        try {
            List<MyOrders> myOrders = MyOrders.GetMyOrders();
            for (MyOrders myOrder : myOrders) {
                if (myOrder.Image1.equals("ok")) {
                    DownloadMyOrderImage(myOrder, 1);
                }
                if (myOrder.Image2.equals("ok")) {
                    DownloadMyOrderImage(myOrder, 2);
                }
                if (myOrder.Image3.equals("ok")) {
                    DownloadMyOrderImage(myOrder, 3);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Fetches image 1, 2 or 3 of one order with the stored credentials and writes the response
     * body into that image field.
     */
    public static void DownloadMyOrderImage(final MyOrders myOrders, final int imageNumber) {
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
            public void onSuccess(int i, Header[] headers, final String response) {
                // The order is reloaded by id before writing, so the save applies to the currently
                // stored row and not to the copy passed in; an imageNumber outside 1 to 3 saves
                // the row unchanged.
                MyOrders myOrderss = MyOrders.GetMyOrderByID(myOrders.id);
                switch (imageNumber) {
                    case 1:
                        myOrderss.Image1 = response;
                        break;
                    case 2:
                        myOrderss.Image2 = response;
                        break;
                    case 3:
                        myOrderss.Image3 = response;
                        break;
                }
                myOrderss.save();
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            }
        };

        MyProfile profile = MyProfile.getProfile();
        RequestParams params = new RequestParams();
        params.put("MobileNumber", profile.Mobile);
        params.put("PassWord", profile.PassWord);
        params.put("Id", myOrders.id);
        params.put("imageNumber", imageNumber);
        client.post(G.WebServiceUrl + "getMyOrderImage", params, handler);
    }

    /**
     * Posts ModifyDate and the credentials to NewGetMyMessage, saves each returned Messages row,
     * and advances MessagesModifyDate after all are saved.
     */
    public static void GetMyMessage(final String ModifyDate, final SharedPreferences.Editor ed, final String Lastmodifydate, final MyProfile myProfile) {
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
            public void onSuccess(int i, Header[] headers, final String response) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            JSONArray MyMessageArrays = new JSONArray(response);
                            for (int j = 0; j < MyMessageArrays.length(); j++) {
                                String val = String.valueOf(MyMessageArrays.getJSONObject(j));
                                Messages message = mapper.readValue(val, Messages.class);
                                message.save();
                            }
                            ed.putString("MessagesModifyDate", Lastmodifydate);
                            ed.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            }
        };

        RequestParams params = new RequestParams();
        params.put("ModifyDate", ModifyDate);
        params.put("MobileNumber", myProfile.Mobile);
        params.put("PassWord", myProfile.PassWord);
        client.post(G.WebServiceUrl + "NewGetMyMessage", params, handler);
    }

    /**
     * Downloads responses grouped per order, saving each response, its nested rate list and, on a
     * first sync, a MyOrderEventSee row for its order. MyOrderLastResponceModifyDate advances only
     * if all of it succeeds.
     */
    public static void GetMyOrderResponceData(final String ModifyDate, final SharedPreferences.Editor ed, final String Lastmodifydate, final MyProfile myProfile) {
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
            public void onSuccess(int i, Header[] headers, final String response) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            JSONArray myArrays = new JSONArray(response);
                            for (int Myorder = 0; Myorder < myArrays.length(); Myorder++) {
                                JSONObject jsonObject = myArrays.getJSONObject(Myorder);
                                // Each order object must carry a "responce" array and each
                                // response a "ratelist" array; a missing one throws, which stops
                                // the batch with the date unchanged.
                                JSONArray responce = jsonObject.getJSONArray("responce");
                                for (int j = 0; j < responce.length(); j++) {
                                    JSONObject rateobj = responce.getJSONObject(j);
                                    String val = String.valueOf(rateobj);
                                    MyOrderResponce orderResponce = mapper.readValue(val, MyOrderResponce.class);
                                    orderResponce.save();

                                    JSONArray ratelist = rateobj.getJSONArray("ratelist");
                                    for (int i = 0; i < ratelist.length(); i++) {
                                        String ratevall = String.valueOf(ratelist.getJSONObject(i));
                                        JobRateInformations rValue = mapper.readValue(ratevall, JobRateInformations.class);
                                        rValue.save();
                                    }

                                    // On the first full sync, responses are marked as already seen
                                    if (ModifyDate.contains("2015")) {
                                        MyOrderEventSee orderEventSee = new MyOrderEventSee();
                                        // The row's id is the order id, so several responses to
                                        // one order save the same row.
                                        orderEventSee.id = rateobj.getLong("MyOrderId");
                                        orderEventSee.save();
                                    }
                                }
                            }
                            ed.putString("MyOrderLastResponceModifyDate", Lastmodifydate);
                            ed.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            }
        };

        RequestParams params = new RequestParams();
        params.put("ModifyDate", ModifyDate);
        params.put("MobileNumber", myProfile.Mobile);
        params.put("PassWord", myProfile.PassWord);
        client.post(G.WebServiceUrl + "GetMyOrdersResponceV4", params, handler);
    }

    /**
     * Posts ModifyDate and the credentials to GetMyResponce, saves each returned MyResponce row,
     * and advances MyResponceLastModifyDate after all are saved.
     */
    public static void GetResponceData(final String ModifyDate, final SharedPreferences.Editor ed, final String Lastmodifydate, final MyProfile myProfile) {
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
            public void onSuccess(int i, Header[] headers, final String response) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            JSONArray MyMessageArrays = new JSONArray(response);
                            for (int j = 0; j < MyMessageArrays.length(); j++) {
                                String val = String.valueOf(MyMessageArrays.getJSONObject(j));
                                MyResponce responce = mapper.readValue(val, MyResponce.class);
                                responce.save();
                            }
                            ed.putString("MyResponceLastModifyDate", Lastmodifydate);
                            ed.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            }
        };

        RequestParams params = new RequestParams();
        params.put("ModifyDate", ModifyDate);
        params.put("MobileNumber", myProfile.Mobile);
        params.put("PassWord", myProfile.PassWord);
        client.post(G.WebServiceUrl + "GetMyResponce", params, handler);
    }

    /**
     * Same request and stored key as GetResponceData, but the parsing runs on a new plain Thread
     * instead of AsyncTask's serial executor, so it can run alongside other queued parse jobs.
     */
    public static void GetFirstResponceData(final String ModifyDate, final SharedPreferences.Editor ed, final String Lastmodifydate, final MyProfile myProfile) {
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
            public void onSuccess(int i, Header[] headers, final String response) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            JSONArray MyMessageArrays = new JSONArray(response);
                            for (int j = 0; j < MyMessageArrays.length(); j++) {
                                String val = String.valueOf(MyMessageArrays.getJSONObject(j));
                                MyResponce responce = mapper.readValue(val, MyResponce.class);
                                responce.save();
                            }
                            ed.putString("MyResponceLastModifyDate", Lastmodifydate);
                            ed.commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            }
        };

        RequestParams params = new RequestParams();
        params.put("ModifyDate", ModifyDate);
        params.put("MobileNumber", myProfile.Mobile);
        params.put("PassWord", myProfile.PassWord);
        client.post(G.WebServiceUrl + "GetMyResponce", params, handler);
    }

    /**
     * Downloads support tickets and maps each one by hand into MySupports, using MobileCode as the
     * row id, then stores the server date as MySupportModifyDate. Only JSON and date-parse errors
     * are caught.
     */
    public static void GetMySupport(final String ModifyDate, final SharedPreferences.Editor ed, final String Lastmodifydate, final MyProfile myProfile) {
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
            public void onSuccess(int i, Header[] headers, final String response) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONArray MyMessageArrays = new JSONArray(response);
                            for (int j = 0; j < MyMessageArrays.length(); j++) {
                                JSONObject jsonObject = MyMessageArrays.getJSONObject(j);
                                MySupports supports = new MySupports();
                                supports.id = LongObject(jsonObject, "MobileCode");
                                supports.CategoryId = LongObject(jsonObject, "CategoryId");
                                supports.Description = StringObject(jsonObject, "Description");
                                supports.Title = StringObject(jsonObject, "Title");
                                supports.Answer = StringObject(jsonObject, "Answer");
                                // A ticket starts unread only when its Answer has more than two
                                // characters: "ok" stays read, "Done." is unread. Mode above 30 or
                                // a first sync then forces it to read.
                                if (supports.Answer.length() > 2) {
                                    supports.IsRead = false;
                                } else {
                                    supports.IsRead = true;
                                }
                                supports.IsUpload = true;
                                supports.Mode = intObject(jsonObject, "Mode");

                                supports.OrderId = LongObject(jsonObject, "OrderId");
                                supports.OrderTitle = StringObject(jsonObject, "OrderTitle");
                                supports.FindOrdersJson = StringObject(jsonObject, "FindOrdersJson");

                                String modifydate = jsonObject.getString("ModifyDate");
                                // The ticket date must match "yyyy-MM-dd HH:mm"; a ParseException
                                // ends the batch and the date is not advanced.
                                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                Date da = fmt.parse(modifydate);
                                supports.ModifyDate = da;

                                if (supports.Mode > 30)
                                    supports.IsRead = true;

                                // A first sync matches the default date string, so tickets
                                // downloaded then are not shown as unread.
                                if (ModifyDate.contains("2015"))
                                    supports.IsRead = true;

                                supports.save();
                            }
                            ed.putString("MySupportModifyDate", Lastmodifydate);
                            ed.commit();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            }
        };

        RequestParams params = new RequestParams();
        params.put("ModifyDate", ModifyDate);
        params.put("MobileNumber", myProfile.Mobile);
        params.put("PassWord", myProfile.PassWord);
        client.post(G.WebServiceUrl + "GetMySupport", params, handler);
    }

    /**
     * Fetches the profile with isfull false and overwrites TotalCoin, FindComplateProfile,
     * ZaribForosh, RecoverdCoin, Address and MyRatings on the stored profile. Parsing and saving
     * happen directly in the response callback, not on a background task.
     */
    public static void GetLastProfileUpdateData(final MyProfile Profile) {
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
            public void onSuccess(int i, Header[] headers, final String response) {

                try {
                    JSONArray allProfile = new JSONArray(response);
                    JSONObject jsonObject = allProfile.getJSONObject(0);

                    MyProfile profile = MyProfile.getProfile();

                    profile.TotalCoin = intObject(jsonObject, "TotalCoin");
                    profile.FindComplateProfile = intObject(jsonObject, "FindComplateProfile");
                    profile.ZaribForosh = floatObject(jsonObject, "SaleCoinFee");
                    profile.RecoverdCoin = floatObject(jsonObject, "RecoverdCoin");
                    profile.Address = StringObject(jsonObject, "Address");
                    profile.MyRatings = floatObject(jsonObject, "MyRatings");
                    profile.save();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            }
        };

        RequestParams params = new RequestParams();
        params.put("MobileNumber", Profile.Mobile);
        params.put("PassWord", Profile.PassWord);
        params.put("isfull", false);
        params.put("modifyDate", "2015-01-01");

        client.post(G.WebServiceUrl + "GetMyProfile", params, handler);
    }

    /**
     * Overload that fetches the response count for one order, with the id in the query string, and
     * stores returnCode in G.OrderCount.
     */
    public static void GetOrderCount(final long OrderId) {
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
            public void onSuccess(int i, Header[] headers, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    G.OrderCount = jsonObject.getInt("returnCode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        };

        client.get(G.WebServiceUrl + "GetResponceCount?id=" + OrderId, handler);
    }

    /**
     * Fetches the responses to one order into view models and publishes the list to
     * G.OrderResponses. On a parse error the list holds the entries parsed before it and is still
     * published; a request failure leaves G.OrderResponses as it was.
     */
    public static void getOrderResponces(final Long OrderId) {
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
            public void onSuccess(int i, Header[] headers, String response) {
                ArrayList<ResponseViewModel> Responses = new ArrayList<>();
                try {
                    JSONArray allProfile = new JSONArray(response);

                    for (int k = 0; k < allProfile.length(); k++) {
                        JSONObject jsonObject = allProfile.getJSONObject(k);
                        ResponseViewModel responseViewModel = new ResponseViewModel();

                        responseViewModel.Fee = LongObject(jsonObject, "Fee");
                        responseViewModel.Description = StringObject(jsonObject, "Description");
                        responseViewModel.MyRatings = floatObject(jsonObject, "MyRatings");
                        responseViewModel.IsRead = BoolianObject(jsonObject, "IsRead");
                        responseViewModel.Jensiat_Id = intObject(jsonObject, "Jensiat_Id");
                        responseViewModel.ProfileId = LongObject(jsonObject, "ProfileId");

                        Responses.add(responseViewModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                G.OrderResponses = Responses;
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        };
        client.get(G.WebServiceUrl + "GetOrderResponce?id=" + OrderId, handler);
    }

    /**
     * Returns the value as a string, or "" when the key is absent, JSON null or unreadable; isNull
     * is true for both a missing key and a null value.
     */
    public static String StringObject(JSONObject jsonObject, String TagName) {
        String temp = "";
        if (!jsonObject.isNull(TagName)) {
            try {
                temp = jsonObject.getString(TagName);
            } catch (JSONException e) {
            }
        }
        return temp;
    }

    /**
     * -1 marks a missing, null or non-numeric value, so callers such as the city slots cannot tell
     * it apart from a real -1.
     */
    public static long LongObject(JSONObject jsonObject, String TagName) {
        long temp = -1;
        if (!jsonObject.isNull(TagName)) {
            try {
                temp = jsonObject.getLong(TagName);
            } catch (JSONException e) {
            }
        }
        return temp;
    }

    /**
     * Uses the same -1 default as LongObject; getInt truncates a fractional number, so 2.9 gives
     * 2.
     */
    public static int intObject(JSONObject jsonObject, String TagName) {
        int temp = -1;
        if (!jsonObject.isNull(TagName)) {
            try {
                temp = jsonObject.getInt(TagName);
            } catch (JSONException e) {
            }
        }
        return temp;
    }

    /**
     * Reads the value as a double and narrows it to float; missing or null gives -1.
     */
    public static float floatObject(JSONObject jsonObject, String TagName) {
        float temp = -1;
        if (!jsonObject.isNull(TagName)) {
            try {
                temp = (float) jsonObject.getDouble(TagName);
            } catch (JSONException e) {
            }
        }
        return temp;
    }

    /**
     * Returns null rather than false when the key is missing, null or not a boolean, so callers
     * must handle three states.
     */
    public static Boolean BoolianObject(JSONObject jsonObject, String TagName) {
        Boolean temp = null;
        if (!jsonObject.isNull(TagName)) {
            try {
                temp = jsonObject.getBoolean(TagName);
            } catch (JSONException e) {
            }
        }
        return temp;
    }

    /**
     * Variant of BoolianObject that defaults to false instead of null.
     */
    public static Boolean BoolianObjectNotNull(JSONObject jsonObject, String TagName) {
        Boolean temp = false;
        if (!jsonObject.isNull(TagName)) {
            try {
                temp = jsonObject.getBoolean(TagName);
            } catch (JSONException e) {
            }
        }
        return temp;
    }

    /**
     * Cancels a posted notification by id; cancelling an id that is not showing has no effect.
     */
    public static void clearNotification(int ID) {
        NotificationManager notManager =
                (NotificationManager) G.context.getSystemService(Context.NOTIFICATION_SERVICE);
        notManager.cancel(ID);
    }
}
