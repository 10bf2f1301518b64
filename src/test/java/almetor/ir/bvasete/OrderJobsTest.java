/*
 * End-to-end Robolectric tests of the order flows. Each test seeds orders for other people through
 * the server's AddOrder endpoint, then signs a viewer in and restarts through Spalsh until the
 * local feed tables hold the expected count. It then drives the screens with clicks and checks
 * list titles, toasts, dialogs and the server's replies. Shared helpers search view trees by tag
 * or text, read the latest dialog and toast, and work the searchable spinners and the category
 * dialogs the way a user does. The static G fields (CityId, categoryId, WebServiceUrl) outlive a
 * test, so the setup resets the filter fields and the failing-refresh step restores the URL.
 */
package almetor.ir.bvasete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.daimajia.slider.library.SliderLayout;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import almetor.ir.bvasete.DB.Areas;
import almetor.ir.bvasete.DB.MyOrders;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.Orders;
import almetor.ir.bvasete.cropper.CropImageActivity;
import almetor.ir.bvasete.custom.code.G;

/**
 * Inherits the server, register, signIn, open, follow, waitFor, idle and call helpers used
 * throughout from AppRun.
 */
public class OrderJobsTest extends AppRun {

    /** A spinner tells its listener of a new selection after laying out its view, as on a device. */
    @Before
    public void realSpinners() {
        // Set before each test so that every spinner built during it sees the flag; the city
        // filter in the home-feed test depends on the selection callback firing.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // G is static and survives from one test to the next, so the filter city and category
        // chosen in one test (Isfahan and 10 in the home-feed test) would otherwise narrow the
        // next test's feed.
        G.CityId = G.categoryId = -1;
    }

    @After
    public void fakeSpinners() {
        // Cleared after each test so other test classes keep the default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Registers another person and posts their order in a category and area. */
    void post(String mobile, long code, long cat, long area, String subject) throws IOException {
        // A code of 1 marks a person's first order, so they are registered only then; a second
        // order for the same number passes 2 and reuses the registration and its SMS password.
        if (code == 1)
            register(mobile);
        // Subject and description are Persian, so they are URL-encoded. The position comes from
        // AT[area - 1], so area must be 1 to 4, or the index throws. For example, area 4 gives
        // 32.6546, 51.668.
        call("AddOrder", "Mobile=" + mobile + "&PassWord=" + server.sms.lastCodeFor(mobile) + "&MobileCode=" + code
                + "&WorkCategoryId=" + cat + "&Area_Id=" + area + "&Subject=" + URLEncoder.encode(subject, "UTF-8")
                + "&Description=" + URLEncoder.encode(subject + " فوری و با کیفیت", "UTF-8") + "&StringStartTime=1405-9-26%2010:0&Latitude=" + AT[(int) area - 1][0] + "&Longitude=" + AT[(int) area - 1][1]);
    }

    /** The centres of the seeded areas 1-4 (three in Tehran, one in Isfahan), where the app puts an order by default. */
    static final double[][] AT = {{35.6892, 51.389}, {35.6992, 51.399}, {35.7092, 51.409}, {32.6546, 51.668}};

    /** Signs in, then restarts through Spalsh once the feed has come down. */
    MainActivity home(String mobile, int orders) {
        // Signs in before Spalsh opens, so the sync that Spalsh starts runs as this person.
        signIn(mobile);
        Spalsh s = open(Spalsh.class);
        // The order count must match exactly. Posting one order more or fewer than the count
        // passed makes this wait run until it gives up. The area check makes sure the area names
        // have arrived as well, since the filter dialog needs them.
        waitFor("the feed", () -> Orders.GetAllActiveOrdersSize() == orders && Areas.GetAllActiveAreasName().size() > 1);
        // Spalsh starts MainActivity once it is done; follow returns that new instance.
        return follow(s, MainActivity.class);
    }

    /**
     * Collects the titles shown in a list in adapter order, starting after any header views. Rows
     * without a visible, non-empty title view (such as the banner row) are left out. A list with
     * no adapter gives an empty result.
     */
    static List<String> titles(ListView list) {
        List<String> l = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount(); i++) {
            // Each row is built fresh with a null convertView, so no recycled row can show an
            // older title.
            TextView t = a.getView(i, null, list).findViewById(R.id.title);
            if (t != null && t.getVisibility() == View.VISIBLE && t.getText().length() > 0) l.add(t.getText().toString());
        }
        return l;
    }

    static View dialogView() {
        // Uses the decor view rather than the content view, so searches also reach the dialog's
        // title and buttons.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Depth-first search that returns the first view whose tag equals the given tag. Because
     * Long.equals(Integer) is false, callers pass long literals such as 1L for the category ids.
     */
    static View withTag(View v, Object tag) {
        if (tag.equals(v.getTag())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withTag(((ViewGroup) v).getChildAt(i), tag);
                if (f != null) return f;
            }
        return null;
    }

    /** Goods or services, then group, then category, in the app's category dialogs. */
    static void pickCategory(boolean goods, long group, long cat) {
        // get_kala opens the goods groups and get_khadamat the services groups.
        dialogView().findViewById(goods ? R.id.get_kala : R.id.get_khadamat).performClick();
        // Each click opens a new dialog, and the next step reads the latest one, so the looper
        // must run first or the search would look at the old dialog.
        idle(100);
        withTag(dialogView(), group).performClick();
        idle(100);
        withTag(dialogView(), cat).performClick();
        idle(100);
    }

    @Test
    public void homeFeedFiltersRefreshesSearchesAndShowsBanners() throws Exception {
        // Two people post three orders in categories 10 and 20, in areas 1 and 4. The third order,
        // category 10 in area 4, is the only one the filter at the end should keep.
        post("09120000001", 1, 10, 1, "نقاشی دیوار خانه");
        post("09120000001", 2, 20, 4, "تعمیر موتور پراید");
        post("09120000002", 1, 10, 4, "نقاشی در و پنجره");
        MainActivity main = home("09121111111", 3);
        ListView list = main.findViewById(R.id.list);
        // Compared as sets because the test does not fix the feed's order.
        assertEquals(Set.of("نقاشی در و پنجره", "تعمیر موتور پراید", "نقاشی دیوار خانه"), Set.copyOf(titles(list)));
        // the banner slider over the feed shows the server's two home banners
        SliderLayout slider = list.getAdapter().getView(0, null, list).findViewById(R.id.slider);
        // The pager indicator has one child per banner, so two children mean two banners.
        assertEquals(2, slider.getPagerIndicator().getChildCount());

        EditText find = main.findViewById(R.id.find_edt);
        find.setText("نقاشی");
        // Search results go to a separate list, search_list. Typing the word keeps only the two
        // titles that contain it.
        assertEquals(Set.of("نقاشی در و پنجره", "نقاشی دیوار خانه"), Set.copyOf(titles(main.findViewById(R.id.search_list))));
        // Clearing the search box brings the full feed back before the refresh step.
        find.setText("");

        // Posted after the feed was loaded, so only a refresh can bring this fourth order in.
        post("09120000002", 2, 30, 2, "خرید یخچال نو");
        SwipeRefreshLayout swiper = main.findViewById(R.id.swiper);
        // SwipeRefreshLayout has no getter for its listener, so the private mListener field is
        // read to call onRefresh as a swipe would.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swiper)).onRefresh();
        // A refresh restarts MainActivity, so the views are read again from the new instance.
        main = follow(main, MainActivity.class);
        assertTrue(titles(main.findViewById(R.id.list)).contains("خرید یخچال نو"));
        // a refresh that the server fails ends the spinner and says so
        SwipeRefreshLayout failing = main.findViewById(R.id.swiper);
        // The spinner is turned on first, so the wait below proves that the app turned it off
        // after the failure.
        failing.setRefreshing(true);
        // Points the app at a path the server does not serve, so the refresh call fails.
        G.WebServiceUrl = server.url() + "gone/";
        ((SwipeRefreshLayout.OnRefreshListener) f.get(failing)).onRefresh();
        waitFor("the failed refresh", () -> !failing.isRefreshing());
        assertEquals("اختلال در سرور", toast());
        // Restored at once because G is static, and the filter step below and later tests call the
        // real URL.
        G.WebServiceUrl = server.url();

        // The filter dialog: Isfahan as the city, then services group 1, category 10. Of the four
        // orders, only the category-10 order in area 4 matches both, so the single title below is
        // exactly that order.
        main.findViewById(R.id.fab).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        choose(filter.findViewById(R.id.city_spinner1), "اصفهان");
        touch(filter.findViewById(R.id.job_spinner1));
        pickCategory(false, 1L, 10L);
        filter.findViewById(R.id.setfilter).performClick();
        // Applying the filter restarts MainActivity.
        main = follow(main, MainActivity.class);
        assertEquals(List.of("نقاشی در و پنجره"), titles(main.findViewById(R.id.list)));
    }

    static void touch(View v) {
        // A single ACTION_UP at the origin is enough for these spinners to open their dialog;
        // callers then read it as the latest dialog.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Picks the item containing text in a SearchableSpinner's list dialog. */
    static void choose(View spinner, String text) {
        // In the list dialog, the root's child 1 is the search box and child 2 is the list. Typing
        // filters the list, and the first remaining item is clicked, so the text must be specific
        // enough to put the wanted item first.
        touch(spinner);
        ViewGroup box = (ViewGroup) ((ViewGroup) dialogView().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) box.getChildAt(1)).setText(text);
        ListView l = (ListView) box.getChildAt(2);
        l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
    }

    static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the next dialog, such as the time picker after the date, appear before the next
        // call.
        idle(100);
    }

    static String toast() {
        // Assumes that a toast was shown and that its view is a single TextView.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** Fills the order form as a user does: category, title, text, area, a tap on the map; then submits. */
    static void fill(AddOrderActivity a, boolean goods, long group, long cat, String title, String text, String area) {
        // Category first, since the form checks it before anything else and the area banners
        // depend on it.
        a.findViewById(R.id.category_dialog_show).performClick();
        pickCategory(goods, group, cat);
        // The last category dialog stays open after the pick, so it is closed before typing into
        // the form.
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) a.findViewById(R.id.edt_title)).setText(title);
        ((EditText) a.findViewById(R.id.edt_content)).setText(text);
        choose(a.findViewById(R.id.spinner2), area);
        // Gives the area choice time to load the category's banners and move the map.
        idle(300);
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(m -> m.click(new LatLng(35.7001, 51.3902)));
        idle(100);
    }

    @Test
    public void postAnOrderWithDatesAndImageThenOthersSeeIt() throws Exception {
        // Starts with an empty feed and no orders of this user.
        MainActivity main = home("09121111111", 0);
        main.findViewById(R.id.add_order).performClick();
        AddOrderActivity add = follow(main, AddOrderActivity.class);
        // Submitting an empty form shows the category message first. The next steps fill one field
        // at a time, so each check is shown in turn: category, title, description, then the map.
        add.findViewById(R.id.add_my_order).performClick();
        assertEquals("لطفا دسته بندی را مشخص کنید", toast());

        add.findViewById(R.id.category_dialog_show).performClick();
        pickCategory(false, 1L, 10L);
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(View.VISIBLE, add.findViewById(R.id.baseMaster).getVisibility());
        // Group 1, category 10 costs no points, shown as 0.
        assertEquals(" 0 امتیاز ", ((TextView) add.findViewById(R.id.need_coin)).getText().toString());
        ((EditText) add.findViewById(R.id.edt_title)).setText("نقاش");
        add.findViewById(R.id.add_my_order).performClick();
        assertEquals("لطفا عنوان آگهی را مشخص کنید", toast());

        ((EditText) add.findViewById(R.id.edt_title)).setText("نقاشی کامل آپارتمان");
        ((EditText) add.findViewById(R.id.edt_content)).setText("یک آپارتمان صد متری");
        add.findViewById(R.id.add_my_order).performClick();
        assertEquals("لطفا توضیحات آگهی را مشخص کنید", toast());
        ((EditText) add.findViewById(R.id.edt_content)).setText("یک آپارتمان صد متری در ونک نیاز به نقاشی دارد");

        // Each time key opens a date dialog and then a time dialog, so it takes two confirmations.
        // The end date is kept as the label's tag and must look like 14yy-m-d h:m.
        add.findViewById(R.id.start_time).performClick();
        idle(100);
        ok();
        ok();
        add.findViewById(R.id.end_time).performClick();
        idle(100);
        ok();
        ok();
        assertTrue(((TextView) add.findViewById(R.id.txt_end_date)).getTag().toString().matches("14\\d\\d-\\d+-\\d+ \\d+:\\d+"));

        File photo = new File(add.getCacheDir(), "photo.png");
        // Writes the PNG below into the cache so the picker result can point at a real file.
        java.nio.file.Files.write(photo.toPath(), java.util.Base64.getDecoder().decode(PNG));
        add.findViewById(R.id.img1).performClick();
        // Takes the picker request and answers it with the file's Uri, as a gallery would.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Only peeked, not taken, so the crop request can be answered once the crop screen has
        // finished.
        Intent cropIntent = shadowOf(add).peekNextStartedActivityForResult().intent;
        CropImageActivity crop = follow(add, CropImageActivity.class);
        // The crop screen's button bar is the third child of its root layout; its second button is
        // pressed.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        buttons.getChildAt(1).performClick();
        // Hands the crop screen's result code and intent back to the form as the answer to its
        // crop request.
        shadowOf(add).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle(300);

        choose(add.findViewById(R.id.spinner2), "ونک");
        idle(300);
        // with a category chosen, picking the area shows the category's banners
        assertEquals(View.VISIBLE, add.findViewById(R.id.slider).getVisibility());
        add.findViewById(R.id.add_my_order).performClick();
        // Everything else is filled by now, so the map point is the last check.
        assertEquals("لطفا با لمس کردن نقشه محل آگهی خود را مشخص کنید", toast());
        ((SupportMapFragment) add.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(m -> m.click(new LatLng(35.7001, 51.3902)));
        idle(100);
        add.findViewById(R.id.add_my_order).performClick();
        // Finishing is how an accepted order is seen from the form.
        assertTrue(add.isFinishing());
        // what another person's app downloads for its feed: the order, its area's city, the image
        waitFor("the order on the server", () -> call("GetAllNeedDataInOneFile", "").matches(
                ".*\"City_Id\":215,\"Area_Id\":1,\"Latitude\":35.7001,.*\"Subject\":\"نقاشی کامل آپارتمان\".*\"Image1\":\"ok\".*"));
        waitFor("my order synced", () -> MyOrders.GetMyOrders().size() == 1);
        main.findViewById(R.id.my_order).performClick();
        assertEquals(List.of("نقاشی کامل آپارتمان"), titles(follow(main, MyOrderActivity.class).findViewById(R.id.list)));

        // a job-seeker category costs 150 points: the 150 of the sign-up gift pay for one, then it is refused
        for (int i = 0; i < 2; i++) {
            main.findViewById(R.id.add_order).performClick();
            add = follow(main, AddOrderActivity.class);
            fill(add, false, 4L, 40L, "جویای کار حسابداری", "حسابدار با پنج سال سابقه کار دنبال کار هستم", "ونک");
            assertEquals(" 150 امتیاز ", ((TextView) add.findViewById(R.id.need_coin)).getText().toString());
            add.findViewById(R.id.add_my_order).performClick();
            // The form finishes only when the order is accepted.
            assertEquals(i == 0, add.isFinishing());
            waitFor("the points spent", () -> MyProfile.getProfile().TotalCoin == 0);
        }
        // The refusal dialog states the 150 points that the category needs.
        assertTrue(hasText(dialogView(), " امتیازات کم شده ! \n ثبت آگهی فوق نیاز به 150 امتیاز داره ;)"));
        // a refused form is not left waiting: sent again, it is refused again
        ShadowDialog.getLatestDialog().dismiss();
        add.findViewById(R.id.add_my_order).performClick();
        // Sending again after closing the dialog shows the refusal again instead of waiting.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Splitting on "Subject" gives one part more than the number of orders, so 2 means the
        // painting order and a single job-seeker order.
        assertEquals(2, call("GetAllNeedDataInOneFile", "").split("\"Subject\"").length - 1);
    }

    static boolean hasText(View v, String text) {
        // Matches the whole text exactly, searching the tree depth-first.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * Base64 of the image file that the picker step writes and attaches.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAIAAAD8GO2jAAAAKklEQVR4nO3NsQ0AAAjDsB7J5zzEE3SzlDnOTqp17wAAAAAAAAAAAOCxA7uKnD2RiIVzAAAAAElFTkSuQmCC";

    /** The row of a list that shows this title. */
    static View row(ListView list, String title) {
        // Unlike titles, this checks no visibility and fails with an AssertionError when no row
        // shows the title; the first matching row is returned.
        ListAdapter a = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            TextView t = row.findViewById(R.id.title);
            if (t != null && title.equals(t.getText().toString())) return row;
        }
        throw new AssertionError("no row " + title);
    }

    static void tap(ListView list, String title) {
        // Clicks the row view itself rather than going through the list's item-click.
        row(list, title).performClick();
    }

    @Test
    public void byCategoryAndSearchWithSimilarFavouritesAndHistory() throws Exception {
        // Two category-10 orders, one category-20 order and one category-21 order, spread over
        // areas 1, 2 and 4.
        post("09120000001", 1, 10, 1, "نقاشی دیوار خانه");
        post("09120000001", 2, 20, 4, "تعمیر موتور پراید");
        post("09120000002", 1, 10, 4, "نقاشی در و پنجره");
        post("09120000002", 2, 21, 2, "کارواش خودرو در محل");
        MainActivity main = home("09121111111", 4);
        main.findViewById(R.id.cat_btn).performClick();
        // The category key opens the same dialogs as the filter; picking services group 1,
        // category 10 lists only the two category-10 orders.
        pickCategory(false, 1L, 10L);
        SearchResultActivity result = follow(main, SearchResultActivity.class);
        assertEquals(Set.of("نقاشی دیوار خانه", "نقاشی در و پنجره"), Set.copyOf(titles(result.findViewById(R.id.list))));
        tap(result.findViewById(R.id.list), "نقاشی در و پنجره");
        // Marks the order favourite. The menu's favourites list at the end must show only this
        // order.
        follow(result, AddNerkhActivity.class).findViewById(R.id.favoritbtn).performClick();
        assertEquals("نشان دار شد !", toast());

        main.findViewById(R.id.find_btn).performClick();
        SearchActivity search = follow(main, SearchActivity.class);
        ((EditText) search.findViewById(R.id.edt_search_title)).setText("خودرو");
        search.findViewById(R.id.find_key).performClick();
        assertEquals(List.of("کارواش خودرو در محل"), titles(search.findViewById(R.id.list)));
        ((EditText) search.findViewById(R.id.edt_search_title)).setText("پراید موتور");
        search.findViewById(R.id.find_key).performClick();
        assertEquals(List.of("تعمیر موتور پراید"), titles(search.findViewById(R.id.list)));
        tap(search.findViewById(R.id.list), "تعمیر موتور پراید");
        AddNerkhActivity order = follow(search, AddNerkhActivity.class);
        // Similar orders for the category-20 order; after two seconds of main-looper time, only
        // that order itself is listed, being the only one in category 20.
        order.findViewById(R.id.moshabeh).performClick();
        SearchActivity similar = follow(order, SearchActivity.class);
        // Runs the delayed tasks the similar-orders search has posted, up to two seconds ahead.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(List.of("تعمیر موتور پراید"), titles(similar.findViewById(R.id.list)));

        main.findViewById(R.id.menu_btn).performClick();
        MenuActivity menu = follow(main, MenuActivity.class);
        menu.findViewById(R.id.setting).performClick();
        SettingActivity setting = follow(menu, SettingActivity.class);
        setting.findViewById(R.id.favorit).performClick();
        assertEquals(List.of("نقاشی در و پنجره"), titles(follow(setting, SearchResultActivity.class).findViewById(R.id.list)));
        setting.findViewById(R.id.history).performClick();
        // History holds both orders opened in this test, the favourite one and the searched one.
        assertEquals(Set.of("نقاشی در و پنجره", "تعمیر موتور پراید"), Set.copyOf(titles(follow(setting, SearchResultActivity.class).findViewById(R.id.list))));
    }

    @Test
    public void manageMyOrdersEnergyEditAndClose() throws Exception {
        // The viewer posts both orders, so they are the viewer's own orders.
        post("09121111111", 1, 10, 1, "نقاشی دیوار خانه");
        post("09121111111", 2, 20, 4, "تعمیر موتور پراید");
        MainActivity main = home("09121111111", 2);
        // My orders sync separately from the feed, so this waits for both.
        waitFor("my orders", () -> MyOrders.GetMyOrders().size() == 2);
        main.findViewById(R.id.my_order).performClick();
        MyOrderActivity mine = follow(main, MyOrderActivity.class);
        ListView list = mine.findViewById(R.id.list);
        assertEquals(Set.of("نقاشی دیوار خانه", "تعمیر موتور پراید"), Set.copyOf(titles(list)));
        // the energy reminder's notification opens the order's details by its id
        MyOrderDetails details = Robolectric.buildActivity(MyOrderDetails.class, new Intent(
                main, MyOrderDetails.class).putExtra("OrderId", MyOrders.GetMyOrders().get(0).id)).setup().get();
        assertEquals(MyOrders.GetMyOrders().get(0).Subject, ((TextView) details.findViewById(R.id.edt_title)).getText().toString());

        // energy costs 50 points: the 150 of the sign-up gift pay for three, the fourth is refused
        for (int coins = 15; coins >= 5; coins -= 5) {
            row(list, "نقاشی دیوار خانه").findViewById(R.id.enerji).performClick();
            dialogView().findViewById(R.id.submit).performClick();
            // Copied into a final local for the lambda.
            int left = coins - 5;
            waitFor("the points spent", () -> MyProfile.getProfile().TotalCoin == left);
        }
        row(list, "نقاشی دیوار خانه").findViewById(R.id.enerji).performClick();
        // The fourth energy, with no points left, shows the refusal instead of the submit form.
        assertTrue(hasText(dialogView(), "امتیاز کافی نداری ، برای انرژی دادن به آگهی حداقل باید پنجاه امتیاز داشته باشی"));

        row(list, "تعمیر موتور پراید").findViewById(R.id.edit).performClick();
        AddUpdateMyOrderActivity edit = follow(mine, AddUpdateMyOrderActivity.class);
        ((EditText) edit.findViewById(R.id.edt_title)).setText("تعمیر موتور پراید مدل هشتاد و پنج");
        ((SupportMapFragment) edit.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(m -> m.click(new LatLng(32.66, 51.67)));
        idle(100);
        edit.findViewById(R.id.add_my_order).performClick();
        waitFor("the change and the moved pin on the server", () -> call("GetAllNeedDataInOneFile", "")
                .matches(".*\"Latitude\":32.66,\"Longitude\":51.67,\"Subject\":\"تعمیر موتور پراید مدل هشتاد و پنج\".*"));

        row(list, "نقاشی دیوار خانه").findViewById(R.id.end).performClick();
        // Closing with the cancel reason stores that reason's text as the order's LastState.
        dialogView().findViewById(R.id.cancel_order).performClick();
        waitFor("the order closed on the server", () -> call("GetAllNeedDataInOneFile", "").contains("\"LastState\":\"کلا بیخیال شدم و دیگه نیازی ندارم\""));
    }

    @Test
    public void reportAnOrderOncePerWeek() throws Exception {
        post("09120000001", 1, 10, 1, "نقاشی دیوار خانه");
        MainActivity main = home("09121111111", 1);
        tap(main.findViewById(R.id.list), "نقاشی دیوار خانه");
        AddNerkhActivity order = follow(main, AddNerkhActivity.class);
        // The same report is made twice: the first is accepted, and the second is refused by the
        // server as a repeat within the week.
        for (int i = 0; i < 2; i++) {
            order.findViewById(R.id.add_report).performClick();
            // The report form is the first child of the dialog's container.
            View form = ((ViewGroup) dialogView().findViewById(R.id.countainer)).getChildAt(0);
            form.findViewById(R.id.submit).performClick();
            // Submitting with nothing checked is refused on the device with a toast.
            assertEquals("هیچ گزارشی انتخاب نشده است", toast());
            ViewGroup modes = form.findViewById(R.id.countainer);
            // The form offers three report reasons; the third is checked.
            assertEquals(3, modes.getChildCount());
            modes.getChildAt(2).findViewById(R.id.checkbox).performClick();
            ((EditText) form.findViewById(R.id.edt_content)).setText("این آگهی قبلا هم ثبت شده است");
            form.findViewById(R.id.submit).performClick();
            // the server keeps the report: the same person's second report in a week is refused
            int n = i;
            // The first answer comes as a toast, and the refusal comes as a dialog.
            waitFor("the server's answer", () -> n == 0 ? toast().equals("درخواست شما با موفقیت به دست ما رسید")
                    : hasText(dialogView(), "قبلا درخواست دادید توجه داشته باشید تو هفته یک بار میشه درخواست واریز ثبت کرد"));
            // Dismissed so the next round's dialog is the latest one.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    @Test
    public void mapNearMeShowsOrdersAsMarkersAndSavesMyLocation() throws Exception {
        // Orders in areas 1 and 2 (Tehran) and 4 (Isfahan, per AT).
        post("09120000001", 1, 10, 1, "نقاشی دیوار خانه");
        post("09120000001", 2, 20, 2, "تعمیر موتور پراید");
        post("09120000002", 1, 30, 4, "خرید یخچال نو");
        MainActivity main = home("09121111111", 3);
        main.findViewById(R.id.map_key).performClick();
        MapFindActivity map = follow(main, MapFindActivity.class);
        idle(300);
        LocationManager lm = (LocationManager) map.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.6950);
        here.setLongitude(51.3940);
        here.setTime(System.currentTimeMillis());
        // A GPS fix near the Tehran areas; the map screen sends it to the server as this user's
        // location.
        shadowOf(lm).simulateLocation(here);
        waitFor("my location on the server", () -> server.locationOf("09121111111")[0] == 35.6950);
        // Delta 0: the exact value sent must be stored.
        assertEquals(51.3940, server.locationOf("09121111111")[1], 0);

        SupportMapFragment f = (SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map);
        GoogleMap[] g = new GoogleMap[1];
        // The map arrives asynchronously, so the array lets the lambda hand it back.
        f.getMapAsync(m -> g[0] = m);
        // Two of the three orders get markers; the one in area 4 is not among them.
        waitFor("the markers", () -> g[0] != null && g[0].getMarkers().size() == 2);
        // The marker's tag holds the order id used below.
        Marker near = g[0].getMarkers().get(0);
        g[0].clickMarker(near);
        idle(100);
        ViewGroup area = (ViewGroup) f.getView();
        // After the marker is clicked, the last child of the map fragment's view is the key that
        // opens the order.
        area.getChildAt(area.getChildCount() - 1).performClick();
        AddNerkhActivity page = follow(map, AddNerkhActivity.class);
        Orders order = Orders.GetOrderById((long) near.getTag());
        // The order page opened is the one for the tapped marker's order, set in G.OrderItemId.
        assertEquals(order.id, G.OrderItemId);
        // the order's own map shows its place
        page.findViewById(R.id.map_key).performClick();
        MapsActivity place = follow(page, MapsActivity.class);
        ((SupportMapFragment) place.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> g[0] = m);
        waitFor("the order's marker", () -> g[0].getMarkers().size() == 1);
        // Delta 0: the marker sits exactly at the order's stored point.
        assertEquals(order.Latitude, g[0].getMarkers().get(0).getPosition().latitude, 0);
        assertEquals(order.Longitude, g[0].getMarkers().get(0).getPosition().longitude, 0);
    }
}
