/*
 * Signs in and waits for the synced point packages, then opens the menu from MainActivity and taps
 * the get-points button. Each row in the dialog's container is compared with the local CoinPacages
 * table, in the same order. The free first package is tapped, and the OK button has to close the
 * dialog.
 */
package almetor.ir.bvasete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import almetor.ir.bvasete.DB.CoinPacages;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.controlers.CoinList;

public class BuyPointsDialogTest extends AppRun {

    @Test
    public void menuBuyPointsDialogListsTheSyncedPackages() {
        signIn("09121110004");
        // Exactly three packages must be stored before the menu opens; the rows are later checked
        // against this same table.
        waitFor("the synced point packages", () -> CoinPacages.GetAll().size() == 3);
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.menu_btn).performClick();
        MenuActivity menu = follow(main, MenuActivity.class);
        menu.findViewById(R.id.getCoin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        LinearLayout rows = (LinearLayout) dialog.findViewById(R.id.countainer);
        List<CoinPacages> packs = CoinPacages.GetAll();
        // One CoinList row per package, in GetAll's order.
        assertEquals(packs.size(), rows.getChildCount());
        for (int i = 0; i < packs.size(); i++) {
            CoinList row = (CoinList) rows.getChildAt(i);
            // Worked example: a package of 15 coins must show text ending in " 150".
            assertEquals(packs.get(i).Name, ((TextView) row.findViewById(R.id.title)).getText().toString());
            // points are ten times the package's coins; the price with thousands separators
            assertTrue(((TextView) row.findViewById(R.id.nerkh)).getText().toString().endsWith(" " + packs.get(i).Coin * 10));
            assertTrue(((TextView) row.findViewById(R.id.fee)).getText().toString().contains(G.StringFee(packs.get(i).Fee)));
        }
        // the free package: with no ads here, the app's own video page
        assertEquals(0, packs.get(0).Fee);
        // The click listener sits on the row's inner item view, not on the CoinList row itself.
        rows.getChildAt(0).findViewById(R.id.item).performClick();
        // The started activity is read from the menu screen, which hosts the dialog.
        assertEquals(VideoAdviseActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        dialog.findViewById(R.id.dialog_ok_conferm).performClick();
        assertFalse(dialog.isShowing());
    }
}
