/*
 * Drives registration and sign-in against a fake server that records the SMS it sends. A number is
 * typed without its leading "09". The code SMS is fed back as a real broadcast built from a
 * hand-made PDU, and the code screen is expected to fill in and submit the code by itself. The
 * tests then check referral gifts, gender and age, local and server refusals, and the timer that
 * sends the user to the resend screen. Toasts are counted by exact text, so each message check
 * depends on the app's wording.
 */
package almetor.ir.bvasete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import almetor.ir.bvasete.DB.Citys;
import almetor.ir.bvasete.DB.Messages;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.custom.code.G;

import com.activeandroid.query.Select;

public class RegistrationTest extends AppRun {
    /**
     * The tests type MOBILE.substring(2), that is "351112233", yet the server records the full
     * "09351112233", so the app puts the prefix back.
     */
    static final String MOBILE = "09351112233";

    /**
     * G.SmsContent holds the last code taken from an SMS; it is emptied after each test so one
     * test's code never reaches the next.
     */
    @After
    public void forgetSms() {
        G.SmsContent = "";
    }

    /** An SMS-DELIVER PDU (no SMSC, UCS-2 text) as the radio hands it to the phone. */
    static byte[] pdu(String text) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
        // After the fixed header bytes, the last header byte is the byte length of the UTF-16BE
        // text. Written as an unsigned byte, it stays correct only for texts up to 127 characters.
        b.writeBytes(new byte[]{0, 4, 4, (byte) 0x81, 0x01, 0x00, 0, 8, 0x62, 0x21, 0x71, 0x21, 0x43, 0x65, 0, (byte) ud.length});
        b.writeBytes(ud);
        return b.toByteArray();
    }

    static void receiveSms(String text) {
        // Sent as an ordinary broadcast with the 3gpp format extra, so any receiver the app
        // registered for that action gets it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu(text)}).putExtra("format", "3gpp"));
    }

    /**
     * Types the digits, taps send and returns the code screen that opens. The caller must pass
     * digits that the app and the server both accept.
     */
    static GetCodeActivity askCode(RegisterLoginActivity login, String digits) {
        ((EditText) login.findViewById(R.id.mobile)).setText(digits);
        login.findViewById(R.id.upload).performClick();
        return follow(login, GetCodeActivity.class);
    }

    @Test
    public void newUserGoesFromIntroToReferralWithTheSmsCode() {
        IntroActivity intro = follow(open(Spalsh.class), IntroActivity.class);
        // The splash screen must have seeded at least 42 cities before the intro shows.
        assertTrue(new Select().from(Citys.class).count() >= 42);
        ViewPager pager = intro.findViewById(R.id.pager);
        // Pages are set in order from 1 to 4 so each page is shown once before the login screen is
        // followed.
        for (int page = 1; page <= 4; page++) pager.setCurrentItem(page);
        GetCodeActivity code = askCode(follow(intro, RegisterLoginActivity.class), MOBILE.substring(2));
        assertEquals(1, server.sms.outbox().size());
        receiveSms(server.sms.outbox().get(0).text);
        // A second of main-looper time lets the broadcast be handled and any posted code entry
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(server.sms.lastCodeFor(MOBILE), ((EditText) code.findViewById(R.id.code)).getText().toString());
        // No button is pressed: a code filled in from the SMS is submitted by the screen itself.
        follow(code, CodeMoarefActivity.class);
        MyProfile me = MyProfile.getProfile();
        assertEquals(MOBILE, me.Mobile);
        // A new account starts with 15 coins and one stored message.
        assertEquals(15, me.TotalCoin);
        assertEquals(1, new Select().from(Messages.class).count());
    }

    @Test
    public void badNumbersAndAWrongCodeAreRefused() {
        RegisterLoginActivity login = open(RegisterLoginActivity.class);
        // An empty number and a five-digit one are both refused on the phone with the same toast,
        // so the count below is 2, and the empty outbox shows neither reached the gateway.
        for (String digits : new String[]{"", "35111"}) {
            ((EditText) login.findViewById(R.id.mobile)).setText(digits);
            login.findViewById(R.id.upload).performClick();
        }
        assertEquals(2, count("شماره تلفن همراه شما به درستی وارد نشده"));
        ((EditText) login.findViewById(R.id.mobile)).setText("3511-1223");
        login.findViewById(R.id.upload).performClick();
        waitFor("the gateway's refusal", () -> count("ارسال کد با موفقیت انجام نشد") == 1);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(server.sms.outbox().isEmpty());

        GetCodeActivity code = askCode(login, MOBILE.substring(2));
        String right = server.sms.lastCodeFor(MOBILE);
        ((EditText) code.findViewById(R.id.code)).setText(right.substring(1));
        code.findViewById(R.id.upload).performClick();
        assertEquals(1, count("لطفا کد را صحیح وارد کنید"));
        ((EditText) code.findViewById(R.id.code)).setText(right.equals("1111") ? "2222" : "1111");
        waitFor("the wrong-code message", () -> count("رمز عبور نادرست وارد شده") == 1);
        assertNull(MyProfile.getProfile());
        // an SMS code that begins with 0 is filled in whole, and sent
        String zero = "0" + right.substring(1);
        // Only the code inside the first SMS text is swapped, so the rest of the message keeps the
        // form the app parses.
        receiveSms(server.sms.outbox().get(0).text.replace(right, zero));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(zero, ((EditText) code.findViewById(R.id.code)).getText().toString());
        waitFor("the second wrong-code message", () -> count("رمز عبور نادرست وارد شده") == 2);
        // typed on past four digits, then confirmed, the code goes once and is the one kept
        ((EditText) code.findViewById(R.id.code)).setText(right);
        ((EditText) code.findViewById(R.id.code)).append("5");
        code.findViewById(R.id.upload).performClick();
        follow(code, CodeMoarefActivity.class);
        // The stored password is the four-digit code, not the five-digit text left in the field.
        assertEquals(right, MyProfile.getProfile().PassWord);
        assertEquals(3, server.requests().stream().filter(r -> r.contains("/NewAddPersonWithJobsReturnPoint")).count());
    }

    @Test
    public void aCodeScreenLeftWithBackOpensNothingLater() {
        GetCodeActivity code = askCode(open(RegisterLoginActivity.class), MOBILE.substring(2));
        code.onBackPressed();
        code.onBackPressed();
        assertTrue(code.isFinishing());
        // Sixty-one seconds covers the wait after which the code screen normally opens the resend
        // screen, and nothing may open once it has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNull(shadowOf(code).getNextStartedActivity());
    }

    @Test
    public void aCodeThatDidNotArriveIsSentAgainOrByVoice() {
        GetCodeActivity code = askCode(open(RegisterLoginActivity.class), MOBILE.substring(2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        GetRegetCode reget = follow(code, GetRegetCode.class);
        // The resend screen shows the full number, prefix included.
        assertEquals(MOBILE, ((EditText) reget.findViewById(R.id.mobile)).getText().toString());
        reget.findViewById(R.id.re_sms).performClick();
        code = follow(reget, GetCodeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        reget = follow(code, GetRegetCode.class);
        reget.findViewById(R.id.call_me).performClick();
        code = follow(reget, GetCodeActivity.class);
        assertEquals(1, count("به زودی با شما تماس میگیریم"));
        // The first SMS, the SMS resend and the call request each put one message in the outbox,
        // and all three carry the same text, so the code does not change.
        assertEquals(3, server.sms.outbox().size());
        for (int i = 1; i < 3; i++) assertEquals(server.sms.outbox().get(0).text, server.sms.outbox().get(i).text);
        ((EditText) code.findViewById(R.id.code)).setText(server.sms.lastCodeFor(MOBILE));
        follow(code, CodeMoarefActivity.class);
    }

    @Test
    public void aReferralCodeAddsTheGiftThenGenderAndAgeOpenHome() {
        String friend = register("09120000001");
        // The regex keeps only the digits after "MarketingCode": in the friend's profile JSON.
        String friendCode = call("NewGetMyProfile", friend).replaceAll(".*\"MarketingCode\":(\\d+).*", "$1");
        CodeMoarefActivity moaref = (CodeMoarefActivity) signIn(MOBILE);
        ((EditText) moaref.findViewById(R.id.code)).setText(friendCode);
        moaref.findViewById(R.id.enter).performClick();
        GetJensiat jensiat = follow(moaref, GetJensiat.class);
        // The referral gift moves the new user and the friend from 15 to 20 coins each.
        assertEquals(20, MyProfile.getProfile().TotalCoin);
        assertEquals("200", G.getData("GetFreeCoin"));
        assertTrue(call("NewGetMyProfile", friend).contains("\"TotalCoin\":20,"));
        jensiat.findViewById(R.id.woman).performClick();
        jensiat.findViewById(R.id.baze3).performClick();
        jensiat.findViewById(R.id.upload).performClick();
        follow(jensiat, MainActivity.class);
        assertEquals(1, count("تبریک ! با موفقیت وارد شدید"));
        // Choosing woman stores "2", and the third age range stores "25".
        assertEquals("2", G.getData("jensiat"));
        assertEquals("25", G.getData("age"));
    }

    @Test
    public void aWrongReferralIsRefused() {
        CodeMoarefActivity moaref = (CodeMoarefActivity) signIn(MOBILE);
        ((EditText) moaref.findViewById(R.id.code)).setText("777");
        moaref.findViewById(R.id.enter).performClick();
        // A wrong referral still moves on to the gender screen; it only shows a toast and keeps
        // the coins at 15.
        follow(moaref, GetJensiat.class);
        assertEquals(1, count("کد معرف صحیح نبود"));
        assertEquals(15, MyProfile.getProfile().TotalCoin);
    }

    @Test
    public void anExistingAccountSkipsTheReferral() {
        register("09120000001");
        // A number that already has an account lands on the gender screen and skips the referral
        // screen. Its profile arrives later, hence the wait.
        assertTrue(signIn("09120000001") instanceof GetJensiat);
        waitFor("the account's profile", () -> MyProfile.getProfile().MarketingCode > 0 && MyProfile.getProfile().TotalCoin == 15);
        assertEquals("09120000001", MyProfile.getProfile().Mobile);
    }

    /**
     * Counts the toasts shown so far whose text equals the given text exactly. Each toast's view
     * is cast to TextView, so a toast with a custom layout throws.
     */
    static int count(String toast) {
        int n = 0;
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            if (toast.equals(((android.widget.TextView) t.getView()).getText().toString())) n++;
        return n;
    }
}
