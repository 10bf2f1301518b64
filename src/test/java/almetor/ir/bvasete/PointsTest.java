/*
 * Robolectric tests of buying points and earning them with a free video, for a user already signed
 * in through SignedInRun. buyPopup opens the points popup, passes the first-time help image, and
 * returns the container of offers. Each test leaves MainActivity and comes back through its
 * ActivityController, confirms the dialog that appears on return, and follows the restarted
 * MainActivity. The coin label shows ten times TotalCoin, as the pairs 15 and "150", 35 and "350",
 * 17 and "170" in the assertions show.
 */
package almetor.ir.bvasete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.Player;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import almetor.ir.bvasete.DB.MyProfile;

public class PointsTest extends SignedInRun {

    static ViewGroup buyPopup(MainActivity main) {
        main.findViewById(R.id.coin_s).performClick();
        // Only the first opening shows the help image; tapping it reveals the offers.
        ShadowDialog.getLatestDialog().findViewById(R.id.textView29).performClick(); // first time: the help image
        idle(100);
        return (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.countainer);
    }

    /** Runnables of screen's code still waiting on the main looper. */
    static int waiting(Class<?> screen) throws Exception {
        Field head = MessageQueue.class.getDeclaredField("mMessages"), next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        int n = 0;
        for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m))
            if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith(screen.getName() + "$")) n++;
        return n;
    }

    @Test
    public void buyingOpensTheUnpaidPaymentPageAndPaidPointsArriveAfterSync() {
        // The controller lets the test drive MainActivity's lifecycle when the user returns from
        // the payment page.
        ActivityController<MainActivity> c = home();
        MainActivity main = c.get();
        ViewGroup list = buyPopup(main);
        // Three offers: child 0 is the free video, and child 1 is the paid package tapped here.
        assertEquals(3, list.getChildCount());
        list.getChildAt(1).findViewById(R.id.item).performClick();
        Intent[] pay = new Intent[1];
        waitFor("payment page", () -> (pay[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, pay[0].getAction());
        long invoice = server.payments.lastInvoiceFor(ME);
        // The payment page's address ends with the invoice the server has just made for this user.
        assertTrue(pay[0].getDataString(), pay[0].getDataString().endsWith("/pay/" + invoice));
        // back from the page, which took no payment: the app checks and restarts, the points stay
        c.pause().stop().restart().start().resume();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        idle(1000);
        // The restart is delayed, so three seconds of looper time are run before following it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity again = follow(main, MainActivity.class);
        // Still 150, as nothing was paid.
        assertEquals("150", text(again, R.id.coin_s));
        // once the invoice is paid, the next start's sync brings the points and CheckBuy tells of them
        assertTrue(server.payments.markPaid(invoice));
        // Once the invoice is marked paid, the sync raises TotalCoin from 15 to 35. The shown
        // "350" and the toast's 200 are those 20 points times ten.
        sync();
        waitFor("synced points", () -> MyProfile.getProfile().TotalCoin == 35);
        MainActivity after = open(MainActivity.class);
        assertEquals("350", text(after, R.id.coin_s));
        assertTrue(toast(), toast().contains("200"));
    }

    @Test
    public void freeVideoPlaysToTheEndAndAddsThePointsLeavingEarlyAddsNone() throws Exception {
        ActivityController<MainActivity> c = home();
        MainActivity main = c.get();
        View free = buyPopup(main).getChildAt(0).findViewById(R.id.item);
        // The first tap plays the app's own video; backing out early must not give points.
        free.performClick(); // first tap: the app's own video
        VideoAdviseActivity early = follow(main, VideoAdviseActivity.class);
        waitFor("video ready", () -> early.player != null && early.player.getPlaybackState() == Player.STATE_READY);
        // The first back press is ignored while playing; only the second one finishes the screen.
        early.onBackPressed();
        assertTrue(!early.isFinishing());
        early.onBackPressed();
        assertTrue(early.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After three seconds, no callback of the finished video screen is left pending, so no
        // reward runs late.
        assertEquals(0, waiting(VideoAdviseActivity.class));
        free.performClick(); // next tap: the ad network, which has no ad here, so the video again
        VideoAdviseActivity video = follow(main, VideoAdviseActivity.class);
        waitFor("video ready", () -> video.player != null && video.player.getPlaybackState() == Player.STATE_READY);
        // Two seconds of playback reach the end; the screen then closes by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(video.isFinishing());
        // 17 on the server is 15 plus 2 for the watched video, shown later as "170".
        waitFor("points added", () -> call("GetMyProfile", me()).contains("\"TotalCoin\":17"));
        c.pause().stop().restart().start().resume();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        waitFor("synced points", () -> MyProfile.getProfile().TotalCoin == 17);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity again = follow(main, MainActivity.class);
        assertEquals("170", text(again, R.id.coin_s));
    }
}
