/*
 * Drives the signed-in app through its menu and settings screens, checking that choosing a city in
 * the menu filters the home feed and that each settings entry answers with a message, a started
 * link or a screen. The city helper picks a spinner entry and follows the MainActivity that the
 * choice opens, and the feed helper counts the list's rows without its headers. Each test first
 * sets up state on the server with call, then opens home and clicks through screens in order. Each
 * follow takes the activity that the click before it started.
 */
package almetor.ir.bvasete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import almetor.ir.bvasete.DB.Citys;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.custom.code.G;

public class SettingsTest extends SignedInRun {

    /**
     * Selects each spinner entry whose text equals name, then runs the app for 100 ms so the
     * selection can start the new home screen before follow looks for it.
     */
    static MainActivity city(MenuActivity menu, String name) {
        Spinner s = menu.findViewById(R.id.city_spinner1);
        for (int i = 0; i < s.getCount(); i++) if (s.getItemAtPosition(i).equals(name)) s.setSelection(i);
        idle(100);
        return follow(menu, MainActivity.class);
    }

    /**
     * Headers are left out of the count, so a list of two orders under one header view gives 2,
     * not 3.
     */
    static int feed(MainActivity main) {
        ListView list = main.findViewById(R.id.list);
        return list.getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void menuCityChangesTheFeed() {
        // Another person posts the same subject in areas 1 and 4, so the unfiltered feed holds two
        // orders and choosing city 26 keeps one of them.
        String b = register("09125550002");
        call("AddOrder", b + "&MobileCode=1&WorkCategoryId=10&Area_Id=1&Subject=paint");
        call("AddOrder", b + "&MobileCode=2&WorkCategoryId=10&Area_Id=4&Subject=paint");
        MainActivity main = home().get();
        assertEquals(2, feed(main));
        MainActivity isfahan = city(menu(main), Citys.GetCitysNameById(26));
        assertEquals(26, G.CityId);
        assertEquals(1, feed(isfahan));
        // Choosing this entry clears the city filter: G.CityId becomes -1 and both orders show
        // again.
        MainActivity all = city(menu(isfahan), "کل کشور");
        assertEquals(-1, G.CityId);
        assertEquals(2, feed(all));
    }

    @Test
    public void settingsRulesLinksRatingsAndSignOut() {
        MenuActivity menu = menu(home().get());
        menu.findViewById(R.id.like).performClick();
        assertEquals(4, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rate_container)).getChildCount());
        menu.findViewById(R.id.setting).performClick();
        SettingActivity s = follow(menu, SettingActivity.class);
        s.findViewById(R.id.favorit).performClick();
        assertEquals("هنوز هیچ آگهی را مورد علاقه نکرده اید", toast());
        s.findViewById(R.id.Version).performClick();
        assertTrue(toast().startsWith("نسخه "));
        s.findViewById(R.id.web).performClick();
        // The site entry starts an outside activity with the address as its data, so the test
        // reads the started intent instead of following a screen.
        assertEquals("http://app.example", shadowOf(s).getNextStartedActivity().getDataString());
        s.findViewById(R.id.laws).performClick();
        OnlineBuyActivity rules = follow(s, OnlineBuyActivity.class);
        assertEquals("http://service.example/rules", shadowOf((WebView) rules.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Signing out needs the confirmation dialog's submit. The app then restarts at Spalsh with
        // no stored profile, and Spalsh goes on to onboarding as it does on a fresh install.
        s.findViewById(R.id.sing_out).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        Spalsh splash = follow(s, Spalsh.class);
        assertNull(MyProfile.getProfile());
        follow(splash, IntroActivity.class);
    }
}
