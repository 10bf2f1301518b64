/*
 * Robolectric tests of prices between an order's owner and a provider. The other side's actions
 * are played through raw form POSTs to the test server, the same way the app uploads them, so a
 * test signs in as only one person. It then opens the order page, my orders, my prices or the
 * offer screen, and checks the local tables (MyOrders, MyResponce, MyProfile, MyRates), dialog
 * texts, started intents and the server's JSON. Points are read from TotalCoin on the server or in
 * MyProfile. After one paid step the expected value is 14, and each reminder costs 2 more.
 */
package almetor.ir.bvasete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import almetor.ir.bvasete.DB.Citys;
import almetor.ir.bvasete.DB.MyOrderResponce;
import almetor.ir.bvasete.DB.MyOrders;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.MyRates;
import almetor.ir.bvasete.DB.MyResponce;
import almetor.ir.bvasete.DB.Orders;
import almetor.ir.bvasete.DB.WorkCategorys;
import almetor.ir.bvasete.DB.WorkGroups;
import almetor.ir.bvasete.custom.code.G;

/** Jobs 10, 12, 13, 16, 17: prices on an order between its owner and a provider. */
public class PriceJobsTest extends AppRun {
    /**
     * RIVAL gives a competing price on the same order where a test needs one.
     */
    static final String OWNER = "09120000001", PROVIDER = "09120000002", RIVAL = "09120000003";

    /** Calls an endpoint as the app does (form POST) and returns the reply text. */
    String http(String endpoint, String... kv) {
        // Keys and values alternate in kv; only the values are URL-encoded. An odd count indexes
        // past the end, and that error, like any connection error, becomes an AssertionError.
        try {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2)
                b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + endpoint).openConnection();
            // Writing a body makes the request a POST.
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write(b.toString().getBytes(StandardCharsets.UTF_8));
            }
            // For an error status, getInputStream throws, so a failed call also fails the test
            // here.
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a person through the server's SMS-code endpoints; returns the password. */
    String newPerson(String mobile) {
        // The password is the last SMS code the server sent to that number.
        register(mobile);
        return server.sms.lastCodeFor(mobile);
    }

    /** The owner posts an order (category 10, area 1 of city 215) as AddOrderActivity uploads it; returns its id. */
    long postOrder(String mobile, String pw) throws Exception {
        http("AddOrder", "Mobile", mobile, "PassWord", pw, "MobileCode", "1", "WorkCategoryId", "10", "Area_Id", "1",
                "Subject", "need a plumber", "Description", "the kitchen tap is leaking badly", "Status", "true");
        // Reads the first of the owner's orders, so the id is this order's only while the owner
        // has no other order.
        return new JSONArray(http("NeaQayBrYfbmtvLhf2", "MobileNumber", mobile, "PassWord", pw)).getJSONObject(0).getLong("OrderId");
    }

    void givePrice(String mobile, String pw, long order, long fee) {
        // The fee is sent as text, and the provider's own number is given as the contact
        // telephone.
        http("AddOrderResponceV4", "Mobile", mobile, "PassWord", pw, "orderId", "" + order, "Fee", "" + fee,
                "Description", "I can fix it today for you", "MobileCode", "1", "telephone", mobile);
    }

    JSONArray json(String endpoint, String... kv) {
        try {
            // Fails the test if the reply is not a JSON array.
            return new JSONArray(http(endpoint, kv));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    JSONArray prices(long order) {
        return json("GetOrderResponce", "id", "" + order);
    }

    static void later(long ms) {
        // Moves the main looper's clock ahead, running any posts that fall due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String dialogText() {
        // Reads the message of the app's text dialogs from their txt_contain view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_contain)).getText().toString();
    }

    static boolean toasted(String text) {
        // Checks the toast count first, so it returns false instead of failing when no toast was
        // shown.
        return ShadowToast.shownToastCount() > 0 && ((TextView) ShadowToast.getLatestToast().getView()).getText().toString().contains(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** The provider signs in, the sync brings the order, and a tap on its row in the feed opens it. */
    AddNerkhActivity openAsProvider(long order) {
        // Only one order exists in these tests, so feed row 0 is that order.
        signIn(PROVIDER);
        Spalsh splash = open(Spalsh.class);
        // Waits for the sync to store the order locally before following to MainActivity.
        waitFor("the order in the feed", () -> Orders.GetOrderById(order) != null);
        MainActivity main = follow(splash, MainActivity.class);
        main.HomeAdapter.getView(0, null, main.list).performClick();
        return follow(main, AddNerkhActivity.class);
    }

    /** Waits for the order's prices (GetOrderResponce), then lets the page's refresh show them. */
    static void showPrices(AddNerkhActivity page) {
        // The page's list fills first, and its refresh shows it about a second and a half later.
        waitFor("the prices", () -> !page.OrderResponses.isEmpty());
        later(1500);
    }

    /** The order's detail page of the pager (page 1). */
    static View detailPage(AddNerkhActivity a) {
        // Climbs from the favourite button up to the ancestor that sits directly in the view
        // pager, which is the detail page.
        View v = a.findViewById(R.id.favoritbtn);
        while (v.getParent() != a.viewPager) v = (View) v.getParent();
        return v;
    }

    /**
     * Set by openMyOrders and used later when the owner goes to the menu from this home screen.
     */
    MainActivity main;

    /** The owner opens "my orders" from the home screen once the sync brought the prices. */
    MyOrderActivity openMyOrders(int prices) {
        Spalsh splash = open(Spalsh.class);
        // The order is the first one in a fresh local database, so its local id is 1. The wait
        // also needs the expected number of prices synced for it.
        waitFor("the prices of my order", () -> MyOrders.GetMyOrderByID(1) != null && MyOrderResponce.GetMyOrderResponceCount(1) == prices);
        main = follow(splash, MainActivity.class);
        click(main, R.id.my_order);
        return follow(main, MyOrderActivity.class);
    }

    static Intent next(Activity a) {
        // Gives the click's task time to start the activity, then takes that intent; it is null if
        // nothing started.
        idle(100);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void providerAnswersAnOrderWithAPrice() throws Exception {
        long order = postOrder(OWNER, newPerson(OWNER));
        // The rival's price comes first, so the provider sees a count of 1 before answering.
        givePrice(RIVAL, newPerson(RIVAL), order, 300000);
        AddNerkhActivity page = openAsProvider(order);
        showPrices(page);
        assertEquals(View.VISIBLE, page.findViewById(R.id.nerkh_countainer).getVisibility());
        waitFor("the count", () -> G.OrderResponses != null);
        // Three seconds give the page time to show the count.
        later(3000);
        assertTrue(((TextView) page.findViewById(R.id.responcecount)).getText().toString().startsWith("1 "));

        click(page, R.id.add_nerkh_btn);
        EditText fee = page.findViewById(R.id.edtfee);
        ((EditText) page.findViewById(R.id.edt_content)).setText("I can fix the tap today with new parts");
        // With no price, the fee field's background becomes the required animation.
        click(page, R.id.txt_add_btn); // no price: refused, the field marked required, nothing kept
        assertEquals(R.drawable.requierd_animation_transparent, shadowOf(fee.getBackground()).getCreatedFromResId());
        fee.setText("500");
        click(page, R.id.txt_add_btn);
        // 500 is below the minimum of 1,000 toman in the message, so it is refused and nothing is
        // stored locally.
        assertEquals("مبلغی که ثبت کردی خیلی کمه \n حداقل مبلغ 1.000 تومنه", dialogText());
        assertTrue(!page.isFinishing() && MyResponce.MyResponceCount() == 0);

        fee.setText("250000");
        click(page, R.id.txt_add_btn);
        assertTrue(page.isFinishing());
        // Two prices: the rival's, and this one at index 0.
        waitFor("the price on the server", () -> prices(order).length() == 2);
        assertEquals(250000, prices(order).getJSONObject(0).getLong("Fee"));
        // 14 after one price accepted.
        waitFor("the cost taken", () -> MyProfile.getProfile().TotalCoin == 14);
    }

    @Test
    public void providerUnlocksTheOwnersNumberAndContactsThem() throws Exception {
        long order = postOrder(OWNER, newPerson(OWNER));
        AddNerkhActivity page = openAsProvider(order);
        View detail = detailPage(page);
        detail.findViewById(R.id.fab).performClick();
        Dialog actions = ShadowDialog.getLatestDialog();
        actions.findViewById(R.id.calltome).performClick();
        // The first unlock asks for confirmation; after the submit, the unlock is recorded for
        // this order id.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        waitFor("the number unlocked", () -> G.GET_OPEN_CALL_FOR_ID(order));
        // Once unlocked, the same key dials the owner's number directly.
        actions.findViewById(R.id.calltome).performClick();
        Intent dial = next(page);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + OWNER, dial.getDataString());
        assertEquals(14, json("GetMyProfile", "MobileNumber", PROVIDER, "PassWord", MyProfile.getProfile().PassWord)
                .getJSONObject(0).getInt("TotalCoin"));

        // Opening the actions again charges nothing; the server still holds 14.
        detail.findViewById(R.id.fab).performClick(); // unlocked now: no second charge
        ShadowDialog.getLatestDialog().findViewById(R.id.sms).performClick();
        assertEquals("sms:" + OWNER, next(page).getDataString());

        detail.findViewById(R.id.favoritbtn).performClick();
        assertTrue(Orders.Isfavorit(order));
        detail.findViewById(R.id.share).performClick();
        // The share intent is a chooser; the real one is in its EXTRA_INTENT, and its text ends
        // with the order's link.
        Intent share = next(page).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("postDetails.php?Id=" + order));
    }

    @Test
    public void ownerReadsThePrices() throws Exception {
        signIn(OWNER);
        // The owner signs in before posting, so the password comes from the local profile.
        long order = postOrder(OWNER, MyProfile.getProfile().PassWord);
        String providerPw = newPerson(PROVIDER);
        givePrice(PROVIDER, providerPw, order, 250000);
        MyOrderActivity mine = openMyOrders(1);
        View item = mine.Adapter.getView(0, null, mine.list);
        assertEquals("قیمت های دریافتی : 1", ((TextView) item.findViewById(R.id.event)).getText().toString());
        // The price has not been read yet, so it also counts as new.
        assertEquals("( جدید : 1 )", ((TextView) item.findViewById(R.id.new_event)).getText().toString());
        item.performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) list.findViewById(R.id.txt_title)).getText().toString().contains("( 1 )"));
        View row = ((ViewGroup) list.findViewById(R.id.container)).getChildAt(0);
        // The list row shows the fee formatted by G.StringFee plus the currency word.
        assertEquals(G.StringFee(250000) + " تومان", ((TextView) row.findViewById(R.id.fee)).getText().toString());

        row.performClick();
        ShowResponcerDetails offer = follow(mine, ShowResponcerDetails.class);
        waitFor("the offer", () -> offer.viewPager != null);
        later(100);
        assertEquals(G.StringFee(250000), ((TextView) offer.findViewById(R.id.fee)).getText().toString());
        assertTrue(((TextView) offer.findViewById(R.id.descriptiond)).getText().toString().startsWith("I can fix it"));
        // Opening the offer marks the price as read on the server.
        waitFor("the price marked read", () -> prices(order).optJSONObject(0).optBoolean("IsRead"));
        click(offer, R.id.call);
        assertEquals("tel:" + PROVIDER, next(offer).getDataString());
        click(offer, R.id.message);
        assertEquals("sms:" + PROVIDER, next(offer).getDataString());

        click(offer, R.id.getnewResponce);
        // Answering the price sends the provider a message, so the provider's message list grows
        // to one.
        ShadowDialog.getLatestDialog().findViewById(R.id.GheymatOk).performClick();
        waitFor("the provider told", () -> json("NewGetMyMessage", "MobileNumber", PROVIDER, "PassWord", providerPw).length() == 1);
    }

    @Test
    public void seeingMoreThanTheFreePricesCostsAPoint() throws Exception {
        signIn(OWNER);
        String pw = MyProfile.getProfile().PassWord;
        long order = postOrder(OWNER, pw);
        // Twelve providers, 09120000010 to 09120000021, price at 110000 to 121000.
        for (int i = 10; i < 22; i++) givePrice("091200000" + i, newPerson("091200000" + i), order, 100000 + i * 1000);
        MyOrderActivity mine = openMyOrders(12);
        mine.Adapter.getView(0, null, mine.list).performClick();
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.container);
        // The first eleven open without charge, and the local read count goes to 11.
        for (int i = 0; i < 11; i++) rows.getChildAt(i).findViewById(R.id.information).performClick();
        assertEquals(11, MyOrderResponce.GetMyOrderResponceReadCount(1));

        // The twelfth shows the payment dialog instead of the price.
        rows.getChildAt(11).findViewById(R.id.information).performClick(); // the twelfth: pay for three more
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) pay.findViewById(R.id.detail)).getText().toString().contains(" 10 "));
        pay.findViewById(R.id.submit).performClick();
        // Paying raises the number of prices this order (key "1", its local id) may show to 13 and
        // costs the owner a point, down to 14.
        waitFor("three more allowed", () -> G.context.getSharedPreferences("NeedViewResponce", 0).getInt("1", 10) == 13);
        assertEquals(14, json("GetMyProfile", "MobileNumber", OWNER, "PassWord", pw).getJSONObject(0).getInt("TotalCoin"));
        rows.getChildAt(11).findViewById(R.id.information).performClick();
        // The paid allowance lets the twelfth open.
        assertEquals(12, MyOrderResponce.GetMyOrderResponceReadCount(1));
    }

    @Test
    public void ownerClosesTheOrderDoneHereAndRatesTheProvider() throws Exception {
        signIn(OWNER);
        String pw = MyProfile.getProfile().PassWord;
        long order = postOrder(OWNER, pw);
        String providerPw = newPerson(PROVIDER);
        givePrice(PROVIDER, providerPw, order, 250000);
        MyOrderActivity mine = openMyOrders(1);
        mine.Adapter.getView(0, null, mine.list).performClick();
        View row = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.container)).getChildAt(0);
        // Reading a price opens its call key.
        row.findViewById(R.id.information).performClick(); // read it: its call key opens
        row.findViewById(R.id.call).performClick();
        assertEquals("tel:" + PROVIDER, next(mine).getDataString());

        mine.Adapter.getView(0, null, mine.list).findViewById(R.id.end).performClick();
        // The owner closes the order as done through the app, picks the provider from the list,
        // and ticks the first rating item.
        ShadowDialog.getLatestDialog().findViewById(R.id.ido_by_almetor).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.container)).getChildAt(0).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        ((CompoundButton) ((ViewGroup) rate.findViewById(R.id.rate_container)).getChildAt(0).findViewById(R.id.checkbox)).setChecked(true);
        rate.findViewById(R.id.submit).performClick();
        // Submitting the rating restarts the my-orders screen, which marks the order as done.
        MyOrderActivity after = follow(mine, MyOrderActivity.class);
        assertEquals(View.VISIBLE, after.Adapter.getView(0, null, after.list).findViewById(R.id.idone).getVisibility());
        waitFor("the rating", () -> json("GetMyRaye", "MobileNumber", PROVIDER, "PassWord", providerPw).optJSONObject(0).optInt("Count") == 1);
        waitFor("the order closed", () -> json("NeaQayBrYfbmtvLhf2", "MobileNumber", OWNER, "PassWord", pw)
                .optJSONObject(0).optString("LastState").contains(G.StringFee(250000)));

        // the provider's side: sign out from the profile screen, sign in as the provider, see the rating in the menu
        click(main, R.id.menu_btn);
        MenuActivity menu = follow(main, MenuActivity.class);
        click(menu, R.id.profile_edit);
        NewProfileActivity profile = follow(menu, NewProfileActivity.class);
        click(profile, R.id.sing_out);
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // Signing out clears the local profile, and the app returns to the intro through Spalsh.
        assertEquals(null, MyProfile.getProfile());
        follow(follow(profile, Spalsh.class), IntroActivity.class);
        signIn(PROVIDER);
        Spalsh splash = open(Spalsh.class);
        // The provider's ratings sync into MyRates; the first entry counts the one rating given.
        waitFor("my ratings", () -> MyRates.getRateCountById(1) != null && MyRates.getRateCountById(1).Count == 1);
        MainActivity home = follow(splash, MainActivity.class);
        click(home, R.id.menu_btn);
        click(follow(home, MenuActivity.class), R.id.like);
        View first = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rate_container)).getChildAt(0);
        assertEquals(" ( تعداد نظر 1 )", ((TextView) first.findViewById(R.id.info2)).getText().toString());
    }

    /** The provider signs in and gives a price over the server (as the app uploads it), then the sync runs. */
    MainActivity providerWithAPrice(long order, int spend, boolean ownerReacts) {
        signIn(PROVIDER);
        String pw = MyProfile.getProfile().PassWord;
        givePrice(PROVIDER, pw, order, 250000);
        // Mode 4 is the answer the owner's screens send for "price too high".
        if (ownerReacts) { // the owner reads the price and answers "price too high", as the owner's screens call it
            String id = "" + prices(order).optJSONObject(0).optLong("Id");
            http("ReadResponce", "responceId", id);
            http("getResponceMessage", "Id", id, "mode", "4");
        }
        // Each RemoveCoin takes one point, so spend 14 leaves 0.
        for (int i = 0; i < spend; i++) http("RemoveCoin", "Mobile", PROVIDER, "PassWord", pw, "Coin", "1");
        Spalsh splash = open(Spalsh.class);
        waitFor("my price synced", () -> Orders.GetOrderById(order) != null && MyResponce.MyResponceCount() == 1
                && Boolean.valueOf(ownerReacts).equals(MyResponce.getMyResponceById(1).IsRead) && MyProfile.getProfile().TotalCoin == 14 - spend);
        return follow(splash, MainActivity.class);
    }

    @Test
    public void providerRemindsTheOwnerOfThePrice() throws Exception {
        long order = postOrder(OWNER, newPerson(OWNER));
        MainActivity main = providerWithAPrice(order, 0, true);
        click(main, R.id.my_responce);
        MyResponceActivity mine = follow(main, MyResponceActivity.class);
        View row = mine.Adapter.getView(0, null, mine.list);
        assertEquals("need a plumber", ((TextView) row.findViewById(R.id.order_title)).getText().toString());
        assertEquals("وضعیت : در حالت نمایش", ((TextView) row.findViewById(R.id.state)).getText().toString());
        // The eye icon shows because the owner has read the price.
        assertEquals(R.drawable.eye, shadowOf(((ImageView) row.findViewById(R.id.isread)).getDrawable()).getCreatedFromResId());

        row.performClick(); // the order's page: my price among the others, with the owner's answer
        AddNerkhActivity page = follow(mine, AddNerkhActivity.class);
        ShowResponcerDetails offer = myOffer(page);
        // The owner's answer is shown on the offer's key, prefixed with the customer label.
        assertTrue(((TextView) offer.findViewById(R.id.getnewResponce)).getText().toString().startsWith(" مشتری : ( "));
        row.findViewById(R.id.talangor).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        // The reminder is an SMS to the owner that names the price.
        waitFor("the owner reminded", () -> server.sms.outbox().stream().anyMatch(m -> m.mobile.equals(OWNER) && m.text.contains("250000")));
        waitFor("marked reminded", () -> MyResponce.getMyResponceById(1).IsRecoverdCoin);
        // 12 after the reminder: 14 less 2.
        assertEquals(12, json("GetMyProfile", "MobileNumber", PROVIDER, "PassWord", MyProfile.getProfile().PassWord)
                .getJSONObject(0).getInt("TotalCoin"));
    }

    @Test
    public void providerRemindsFromTheirOfferOnTheOrderPage() throws Exception {
        long order = postOrder(OWNER, newPerson(OWNER));
        MainActivity main = providerWithAPrice(order, 0, false);
        main.HomeAdapter.getView(0, null, main.list).performClick();
        AddNerkhActivity page = follow(main, AddNerkhActivity.class);
        ShowResponcerDetails offer = myOffer(page);
        // On the provider's own offer, the same key sends the reminder once the owner has not
        // answered.
        click(offer, R.id.getnewResponce);
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        waitFor("the owner reminded", () -> server.sms.outbox().stream().anyMatch(m -> m.mobile.equals(OWNER) && m.text.contains("250000")));
        waitFor("marked reminded", () -> MyResponce.getMyResponceById(1).IsRecoverdCoin);
    }

    @Test
    public void withoutEnoughPointsPriceUnlockAndReminderAreRefused() throws Exception {
        long order = postOrder(OWNER, newPerson(OWNER));
        // Spending 14 leaves the provider with no points.
        MainActivity main = providerWithAPrice(order, 14, false);
        main.HomeAdapter.getView(0, null, main.list).performClick();
        AddNerkhActivity page = follow(main, AddNerkhActivity.class);
        click(page, R.id.add_nerkh_btn);
        ((EditText) page.findViewById(R.id.edtfee)).setText("250000");
        ((EditText) page.findViewById(R.id.edt_content)).setText("I can fix the tap today with new parts");
        click(page, R.id.txt_add_btn);
        // The price is refused with the no-points dialog, and the page stays open.
        assertTrue(dialogText().startsWith("همه امتیازات رو مصرف کردی"));
        assertTrue(!page.isFinishing());

        detailPage(page).findViewById(R.id.fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.calltome).performClick();
        // The unlock is refused too, and the order stays locked.
        assertTrue(dialogText().startsWith("امتیاز کافی نداری ، برای آزادسازی شماره"));
        assertTrue(!G.GET_OPEN_CALL_FOR_ID(order));

        click(main, R.id.my_responce);
        MyResponceActivity mine = follow(main, MyResponceActivity.class);
        mine.Adapter.getView(0, null, mine.list).findViewById(R.id.talangor).performClick();
        // The reminder is refused as well, and the server's TotalCoin stays 0.
        assertTrue(dialogText().startsWith("امتیاز کافی نداری ، برای یاد آوری کردن"));
        assertEquals(0, json("GetMyProfile", "MobileNumber", PROVIDER, "PassWord", MyProfile.getProfile().PassWord)
                .getJSONObject(0).getInt("TotalCoin"));
    }

    /** Picks an item of a searchable spinner as a user does: a touch opens its list, a tap on the item. */
    static void pick(Spinner spinner, String item) {
        // A touch-up opens the spinner's list dialog.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        choose(item);
    }

    static void choose(String item) {
        // The list is child 2 of the dialog's root.
        ViewGroup box = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) box.getChildAt(2);
        for (int i = 0; i < list.getCount(); i++)
            if (item.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        later(100);
    }

    @Test
    public void providerSetsWorkFieldsAndSeesMyCustomers() throws Exception {
        long order = postOrder(OWNER, newPerson(OWNER));
        signIn(PROVIDER);
        String pw = MyProfile.getProfile().PassWord;
        Spalsh splash = open(Spalsh.class);
        waitFor("the order in the feed", () -> Orders.GetOrderById(order) != null);
        MainActivity main = follow(splash, MainActivity.class);
        click(main, R.id.forme_btn);
        GetAreaCityActivity first = follow(follow(main, MyJobsActivity.class), GetAreaCityActivity.class);
        Spinner group = first.findViewById(R.id.WorkGroup);
        // The spinner's list arrives from the sync, so the test waits for its adapter.
        waitFor("the job list", () -> group.getAdapter() != null);
        later(100);
        pick(group, WorkGroups.GetWorkGroupsById(1).Name);
        // After the group is picked, the job list opens on its own, so only choose is needed.
        choose(WorkCategorys.GetWorkCategoryById(10).Name); // the job list opens by itself
        pick(first.findViewById(R.id.Areas), Citys.GetCitysNameById(215));
        click(first, R.id.okbtn);
        // The first work field saves as category 10 in city 215.
        waitFor("my job saved", () -> MyProfile.getProfile().WorkCategory1 == 10 && MyProfile.getProfile().WorkCity1 == 215);

        click(main, R.id.forme_btn);
        MyJobsActivity customers = follow(main, MyJobsActivity.class);
        // With category 10 in city 215 set, the owner's order is the first customer listed.
        assertEquals(order, (long) customers.HomeCustomListViewValuesArr.get(0).id);
        click(customers, R.id.fab);
        ProfileAvtivity jobs = follow(customers, ProfileAvtivity.class);
        pick(jobs.findViewById(R.id.city_spinner2), Citys.GetCitysNameById(26));
        jobs.findViewById(R.id.job_spinner2).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.get_khadamat).performClick(); // services, then group 1, then job 11
        // Tags are Long, so the lookups use 1L and 11L.
        ShadowDialog.getLatestDialog().findViewById(R.id.categorygrid).findViewWithTag(1L).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.countainer).findViewWithTag(11L).performClick();
        click(jobs, R.id.save_btn);
        // The second work field is kept locally as category 11, and the screen closes.
        assertTrue(jobs.isFinishing() && MyProfile.getProfile().WorkCategory2 == 11);
        waitFor("my jobs and cities on the server", () -> json("NewGetMyProfile", "MobileNumber", PROVIDER, "PassWord", pw)
                .optJSONObject(0).optJSONArray("Cities").length() == 2);
        assertEquals("[{\"Id\":10},{\"Id\":11}]", json("NewGetMyProfile", "MobileNumber", PROVIDER, "PassWord", pw)
                .getJSONObject(0).getJSONArray("WorkCategorys").toString());
    }

    /** From the order's page, my own price among the others, opened. */
    static ShowResponcerDetails myOffer(AddNerkhActivity page) {
        showPrices(page);
        // Opens the price list entry that leads to the offer screen.
        page.findViewById(R.id.items).performClick();
        ShowResponcerDetails offer = follow(page, ShowResponcerDetails.class);
        // The offer's pager is built after its data loads; a short idle then lets it draw.
        waitFor("my offer", () -> offer.viewPager != null);
        later(100);
        return offer;
    }
}
