/*
 * Exercises the support screen opened from the menu. A new ticket's dialog refuses empty fields
 * one at a time, a sent ticket later shows the desk's answer, and the desk's items let the person
 * send a price, mark an order sold and make an order VIP for points. Refusals are read from the
 * message dialog or a toast. Effects on the server are polled with call inside waitFor, and local
 * effects by waiting on MySupports or MyProfile after a sync.
 */
package almetor.ir.bvasete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.rey.material.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.MySupports;
import almetor.ir.bvasete.DB.Orders;
import almetor.ir.bvasete.custom.controlers.SupportItem;
import almetor.ir.bvasete.custom.controlers.SupportItem10;
import almetor.ir.bvasete.custom.controlers.SupportItem20;

public class SupportTest extends SignedInRun {

    /**
     * Submits and returns the text of the message dialog that answers. dialogText also closes it,
     * so the next submit's dialog is the latest one again.
     */
    static String refusal(Dialog ticket) {
        ticket.findViewById(R.id.submit).performClick();
        return dialogText();
    }

    @Test
    public void ticketIsSentEmptyFieldsRefusedAndTheAnswerShows() {
        MenuActivity menu = menu(home().get());
        menu.findViewById(R.id.mySupport).performClick();
        SupportActivity support = follow(menu, SupportActivity.class);
        support.findViewById(R.id.add_my_message).performClick();
        Dialog ticket = ShadowDialog.getLatestDialog();
        ((Spinner) ticket.findViewById(R.id.spinner)).setSelection(1);
        // With a subject chosen, the title is the first empty field, and the description is
        // refused next once the title is filled.
        assertEquals("لطفا موضوع پیام خود را مشخص کنید", refusal(ticket));
        ((EditText) ticket.findViewById(R.id.edt_title_support)).setText("payment");
        assertEquals("لطفا متن پیام خود را مشخص کنید", refusal(ticket));
        ((EditText) ticket.findViewById(R.id.edt_description_support)).setText("my points did not arrive");
        ticket.findViewById(R.id.submit).performClick();
        // Sending the ticket reopens SupportActivity.
        follow(support, SupportActivity.class);
        waitFor("ticket sent", () -> toast().equals("به زودی به آن پاسخ داده خواهد شد")); // then the app saves its copy
        idle(2000);
        // a sync still under way may store its older copy last: the desk's answer, given again,
        // is newer than it, and the app's next sync brings it
        waitFor("the answer", () -> answered() || server.answerSupport(ME, "they are on their way") && sync(1000) && answered());
        // supportList reopens the screen so its list is built after the answer arrived. The first
        // child is the ticket sent above.
        SupportItem item = (SupportItem) supportList(menu).getChildAt(0);
        assertEquals("payment", ((TextView) item.findViewById(R.id.title)).getText().toString());
        assertEquals("they are on their way", ((TextView) item.findViewById(R.id.answer_message)).getText().toString());
    }

    @Test
    public void adminOffersSendPricesMarkSoldAndMakeVipForItsPoints() {
        // The only active local order after home's sync is the other person's paint order. Its id
        // is later used to ask the server for the prices given on it.
        String b = register("09125550002");
        call("AddOrder", b + "&MobileCode=1&WorkCategoryId=10&Area_Id=1&Subject=paint");
        MainActivity main = home().get();
        long paint = Orders.GetAllActiveOrders().get(0).id;
        // Two orders of my own, in categories 10 and 20. After the sync, three support items are
        // expected: one SupportItem10 and two SupportItem20.
        call("AddOrder", me() + "&MobileCode=1&WorkCategoryId=10&Area_Id=1&Subject=painter");
        call("AddOrder", me() + "&MobileCode=2&WorkCategoryId=20&Area_Id=1&Subject=mechanic");
        sync();
        waitFor("offers", () -> MySupports.GetAll().size() == 3);
        MenuActivity menu = menu(main);
        ViewGroup list = supportList(menu);
        View customers = of(list, SupportItem10.class).get(0);
        // a price to the possible customers: a price and a chosen customer are needed
        customers.findViewById(R.id.submit).performClick();
        assertEquals("لطفا قیمت پیشنهادی خودتونو بدید", toast());
        ((EditText) customers.findViewById(R.id.myfee)).setText("50000");
        customers.findViewById(R.id.submit).performClick();
        assertEquals("شما هنوز هیچ اگهی انتخاب نکردید", toast());
        ((CompoundButton) customers.findViewById(R.id.checkbox)).setChecked(true);
        customers.findViewById(R.id.submit).performClick();
        waitFor("the price on the customer's order", () -> call("GetOrderResponce", "id=" + paint).contains("\"Fee\":50000"));

        // The list is fetched again before the SupportItem20 rows are used.
        list = supportList(menu);
        View sold = of(list, SupportItem20.class).get(0), vip = of(list, SupportItem20.class).get(1);
        sold.findViewById(R.id.yes_sale).performClick();
        waitFor("sold on the server", () -> call("GetMySupport", me()).contains("\"Mode\":2000"));
        // VIP costs 1000 points (100 coins): with fewer the app offers to buy points
        vip.findViewById(R.id.no_sale).performClick();
        vip.findViewById(R.id.vipOrder).performClick();
        // The first submit confirms the VIP request. The second answers the dialog that follows,
        // and the dialog after that lists three entries in its container.
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        assertEquals(3, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.countainer)).getChildCount());
        // The server adds 100 coins, so the next sync takes TotalCoin from 14 to 114. Paying for
        // VIP then takes off 100 and brings it back to 14.
        call("AddCoin", me() + "&Coin=100");
        sync();
        waitFor("bought points", () -> MyProfile.getProfile().TotalCoin == 114);
        vip.findViewById(R.id.vipOrder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        waitFor("VIP order", () -> call("NewGetMyOrdersVer4", me()).contains("\"IsForce\":true"));
        sync();
        waitFor("points paid", () -> MyProfile.getProfile().TotalCoin == 14);
    }

    /**
     * Looks only at the first stored support row, which in the ticket test is that ticket.
     */
    static boolean answered() {
        return "they are on their way".equals(MySupports.GetAll().get(0).Answer);
    }

    /**
     * Keeps, in display order, the direct children of list that are instances of kind.
     */
    static List<View> of(ViewGroup list, Class<?> kind) {
        List<View> l = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) if (kind.isInstance(list.getChildAt(i))) l.add(list.getChildAt(i));
        return l;
    }

    /**
     * Clicks the menu entry each time, so every call gives the list of a newly opened
     * SupportActivity.
     */
    static ViewGroup supportList(MenuActivity menu) {
        menu.findViewById(R.id.mySupport).performClick();
        return follow(menu, SupportActivity.class).findViewById(R.id.home_countainer);
    }
}
