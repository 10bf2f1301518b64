/*
 * Checks the account download that runs when Spalsh opens home, and the notifications that the
 * later alarm-driven sync posts. The test first builds the data on the server: two people each
 * post an order, each answers the other's order, and one answer goes through getResponceMessage.
 * It then opens the app, waits for the local tables to hold the expected row counts, fires the
 * scheduled alarm, taps both notifications, and restarts to check the feed.
 */
package almetor.ir.bvasete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import almetor.ir.bvasete.DB.Messages;
import almetor.ir.bvasete.DB.MyOrderResponce;
import almetor.ir.bvasete.DB.MyOrders;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.MyResponce;
import almetor.ir.bvasete.DB.MySupports;
import almetor.ir.bvasete.DB.Orders;

import com.activeandroid.query.Select;

public class StartupSyncTest extends AppRun {

    /**
     * Returns the first number that follows "key": in the JSON text. For example,
     * {"OrderId":17,"x":3} with key OrderId gives "17". (?s) lets the match cross line breaks, and
     * with no match replaceFirst hands back the whole text unchanged.
     */
    static String first(String json, String key) {
        return json.replaceFirst("(?s).*?\"" + key + "\":(\\d+).*", "$1");
    }

    /**
     * Counts every row of the model's table, with no condition.
     */
    static int rows(Class<? extends com.activeandroid.Model> table) {
        return new Select().from(table).count();
    }

    /** Taps the notification and opens the screen it starts. */
    static Intent tap(Notification n, Class<? extends Activity> screen) throws Exception {
        // Sending contentIntent acts as a tap. The intent it starts must name screen, and building
        // the screen with that intent runs its startup code on the notification's extras.
        n.contentIntent.send();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(screen, next).setup();
        return next;
    }

    @Test
    public void startUpSyncDownloadsTheAccountNotifiesWhatIsNewAndRestartShowsTheFeed() throws Exception {
        signIn("09351112233");
        // Each person's own order list answers with only that person's order, so the first OrderId
        // in each list is the order just posted.
        String me = "MobileNumber=09351112233&PassWord=" + MyProfile.getProfile().PassWord, friend = register("09120000001");
        call("AddOrder", friend + "&MobileCode=1&WorkCategoryId=10&Area_Id=1&Subject=Painter");
        call("AddOrder", me + "&MobileCode=1&WorkCategoryId=10&Area_Id=1&Subject=Cabinet");
        // A 500000 fee lands on my order and a 300000 fee lands on the friend's. The Id of my
        // response on their order, read back through GetOrderResponce, is passed to
        // getResponceMessage.
        String mine = first(call("NewGetMyOrdersVer4", me), "OrderId"), theirs = first(call("NewGetMyOrdersVer4", friend), "OrderId");
        call("AddOrderResponceV4", friend + "&MobileCode=1&Fee=500000&orderId=" + mine);
        call("AddOrderResponceV4", me + "&MobileCode=1&Fee=300000&orderId=" + theirs);
        call("getResponceMessage", "mode=1&Id=" + first(call("GetOrderResponce", "id=" + theirs), "Id"));

        MainActivity main = follow(open(Spalsh.class), MainActivity.class);
        // Two feed orders because both people posted one. One row each in MyOrders,
        // MyOrderResponce and MyResponce because each person has one order and one response.
        waitFor("the account's data", () -> rows(Orders.class) == 2 && rows(MyOrders.class) == 1
                && rows(MyOrderResponce.class) == 1 && rows(MyResponce.class) == 1 && rows(Messages.class) == 2
                && rows(MySupports.class) == 2 && MyProfile.getProfile().TotalCoin == 14);
        assertTrue(MyProfile.getProfile().MarketingCode > 100000);

        // the alarm MainActivity set syncs again and posts what is new
        shadowOf(main.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        ShadowNotificationManager bar = shadowOf(main.getSystemService(NotificationManager.class));
        // Notification 9999 leads to MyOrderActivity and 20161230 leads to MessagingActivity, as
        // the taps below check.
        waitFor("the notifications", () -> bar.getNotification(9999) != null && bar.getNotification(20161230) != null);
        Intent tap = tap(bar.getNotification(9999), MyOrderActivity.class);
        // The OrderId extra must be the local key of the only MyOrders row. With no extra, -1
        // comes back and the assertion fails.
        assertEquals(new Select().from(MyOrders.class).<MyOrders>executeSingle().id, tap.getLongExtra("OrderId", -1));
        tap(bar.getNotification(20161230), MessagingActivity.class);

        // A fresh start through Spalsh must show both people's orders, so the feed text is joined
        // and passed as the assertion message.
        main = follow(open(Spalsh.class), MainActivity.class);
        StringBuilder feed = new StringBuilder();
        for (Orders o : main.HomeCustomListViewValuesArr) feed.append(o.Subject).append(' ');
        assertEquals(2, main.HomeCustomListViewValuesArr.size());
        assertTrue(feed.toString(), feed.toString().contains("Cabinet") && feed.toString().contains("Painter"));
    }
}
