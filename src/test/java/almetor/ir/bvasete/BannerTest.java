/*
 * Starts on the signed-in home screen and taps the first clickable view in the slider. It follows
 * the tap to AdvisingActivity, then checks the dial and website intents against the
 * CategoryBanners row whose id the tap left in G.BannerId. After a sync it waits until the server
 * has recorded one of each count for that banner.
 */
package almetor.ir.bvasete;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

import org.junit.Test;

import almetor.ir.bvasete.DB.CategoryBanners;
import almetor.ir.bvasete.custom.code.G;

public class BannerTest extends SignedInRun {

    /** The first view under v that answers a click. */
    static View clickable(View v) {
        // Returns the view itself before searching its children, depth-first; gives null when no
        // view in the subtree has a click listener.
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        return null;
    }

    @Test
    public void homeBannerOpensTheAdvertiserAndItsCountsReachTheServer() {
        MainActivity main = home().get();
        clickable(main.findViewById(R.id.slider)).performClick();
        AdvisingActivity ad = follow(main, AdvisingActivity.class);
        // Read after follow, so it holds the id the slider tap stored.
        long id = G.BannerId;
        ad.findViewById(R.id.callme).performClick();
        CategoryBanners banner = CategoryBanners.GetCategoryBannerByID(id);
        Intent dial = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + banner.Telephone, dial.getDataString());
        ad.findViewById(R.id.website).performClick();
        assertEquals("http://" + banner.Website, shadowOf(ad).getNextStartedActivity().getDataString());
        sync(); // seen, clicked, site, phone
        waitFor("counts on the server", () -> Arrays.equals(new long[]{1, 1, 1, 1}, server.bannerStats(id)));
    }
}
