/*
 * Reaches MarketingAvtivity from the menu through the get-points dialog's first item and checks
 * the shown marketing code and coin total. It then checks the payout answers at each stage: before
 * the page is active, after bank details are saved, after a review whose multiplier leaves the sum
 * below the minimum, and after a richer review. A second request straight after a granted one gets
 * a different answer.
 */
package almetor.ir.bvasete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import almetor.ir.bvasete.DB.MyProfile;

public class MarketingTest extends SignedInRun {

    static MarketingAvtivity marketing(MenuActivity menu) {
        menu.findViewById(R.id.getCoin).performClick();
        // findViewById returns the first view with that id, so the first row's item is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.item).performClick();
        return follow(menu, MarketingAvtivity.class);
    }

    static String payout(MarketingAvtivity m) {
        m.findViewById(R.id.darkhaste_variz_btn).performClick();
        // The reply is read from the newest dialog's text.
        return dialogText();
    }

    @Test
    public void referralPageSavesBankDetailsAndPayoutKeepsItsConditions() {
        MenuActivity menu = menu(home().get());
        MarketingAvtivity m = marketing(menu);
        assertEquals("" + MyProfile.getProfile().MarketingCode, text(m, R.id.txt_marketing_number));
        assertEquals("150", text(m, R.id.txt_total_coin));
        assertTrue(payout(m).startsWith("سیستم فروش شما فعال نیست"));
        ((EditText) m.findViewById(R.id.edt_fullname)).setText("Ali Rezaei");
        m.findViewById(R.id.save_btn).performClick();
        // Each poll makes a fresh profile request to the server until the saved bank flag appears.
        waitFor("bank details on the server", () -> call("NewGetMyProfile", me()).contains("\"MarketingBankCart\":0"));
        // Reopening the page makes it read the state saved after the save.
        assertTrue(payout(marketing(menu)).startsWith("اطلاعات شما در پشتیبانی در حال بررسی"));

        server.reviewMarketing(ME, true, 1000); // 15 coins x 1000 / 10 = 1,500 toman, below the minimum
        sync();
        waitFor("review", () -> MyProfile.getProfile().MarketingVlidation != null);
        m = marketing(menu);
        assertEquals("15000", text(m, R.id.txt_mrketing_fee));
        assertTrue(payout(m).contains("حداقل مبلغ قابل دریافت پنجاه هزار تومان"));

        server.reviewMarketing(ME, true, 40000);
        sync();
        // MarketingVlidation is already set by the first review, so the new multiplier is what
        // shows that the second sync has arrived.
        waitFor("review", () -> MyProfile.getProfile().ZaribForosh == 40000);
        MarketingAvtivity rich = marketing(menu);
        rich.findViewById(R.id.darkhaste_variz_btn).performClick();
        waitFor("payout asked", () -> toast().equals("درخواست شما با موفقیت به دست ما رسید"));
        // Asked again straight after a granted request, the page answers with a dialog rather than
        // a toast.
        rich.findViewById(R.id.darkhaste_variz_btn).performClick();
        waitFor("once a week", () -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_contain) != null);
        assertTrue(dialogText().contains("تو هفته یک بار"));
    }
}
