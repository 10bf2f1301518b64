/*
 * Builds a two-sided exchange over the server. A second phone registers and posts an order, the
 * signed-in user responds to it, and the owner sends two kinds of reaction. A sync brings these,
 * with a welcome message, into the local Messages table. The inbox's items are found by class: the
 * mode-10 item opens the order for bidding, and the mode-20 item dials the owner. Closing an item
 * hides it and removes it on the server. Once the order is closed, the mode-10 item shows a toast
 * instead of opening anything.
 */
package almetor.ir.bvasete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import almetor.ir.bvasete.DB.Messages;
import almetor.ir.bvasete.DB.Orders;
import almetor.ir.bvasete.custom.code.G;
import almetor.ir.bvasete.custom.controlers.MessageItemMode10;
import almetor.ir.bvasete.custom.controlers.MessageItemMode20;

public class MessagesTest extends SignedInRun {

    @Test
    public void inboxListsReactionsOpensTheOrderAndDeletes() {
        // b is the second phone's credentials as a query, reused to act as the order's owner.
        String b = register("09125550002");
        call("AddOrder", b + "&MobileCode=1&WorkCategoryId=10&Area_Id=1&Subject=paint&Description=two+rooms");
        MainActivity main = home().get();
        // The order b posted, as it stands locally after home()'s sync.
        long order = Orders.GetAllActiveOrders().get(0).id;
        call("AddOrderResponceV4", me() + "&MobileCode=1&orderId=" + order + "&Fee=50000&Description=ok");
        // The greedy leading .* backtracks to the last "Id": in the reply; for "Id":7 then "Id":9
        // it yields 9. With no match, replaceAll returns the whole reply.
        String resp = call("GetOrderResponce", "id=" + order).replaceAll("(?s).*\"Id\":(\\d+).*", "$1");
        call("getResponceMessage", "Id=" + resp + "&mode=2"); // the owner's reaction
        call("getResponceMessage", "Id=" + resp + "&mode=1"); // a reaction that gives the owner's number
        sync();
        waitFor("messages", () -> Messages.GetAllMessages(1).size() == 3); // with the welcome one

        MenuActivity menu = menu(main);
        menu.findViewById(R.id.MyMessage).performClick();
        MessagingActivity inbox = follow(menu, MessagingActivity.class);
        ViewGroup list = inbox.findViewById(R.id.home_countainer);
        assertEquals(3, list.getChildCount());
        View toCall = null, toOrder = null;
        // If one kind of item is missing, its variable stays null and the click below throws.
        for (int i = 0; i < 3; i++) {
            View v = list.getChildAt(i);
            if (v instanceof MessageItemMode20) toCall = v;
            if (v instanceof MessageItemMode10) toOrder = v;
        }
        // Opening the inbox marks every listed message as read.
        for (Messages m : Messages.GetAllMessages(1)) assertTrue(m.IsRead);

        toOrder.findViewById(R.id.gotoorder).performClick();
        assertEquals(AddNerkhActivity.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());
        // The order is handed over through G.OrderItemId, not through the Intent.
        assertEquals(order, G.OrderItemId);
        toCall.findViewById(R.id.gotoorder).performClick();
        Intent dial = shadowOf(inbox).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number dialled is the owner's, the one b registered.
        assertEquals("tel:09125550002", dial.getDataString());

        toCall.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, toCall.getVisibility());
        // split gives n+1 pieces for n occurrences of "Mode", so 2 means the server now lists one
        // message with a mode.
        waitFor("deleted on the server", () -> call("NewGetMyMessage", me()).split("\"Mode\"").length == 2);
        // Locally, the two remaining messages are the welcome one and the mode-10 one.
        assertEquals(2, Messages.GetAllMessages(1).size());

        // once the owner closes the order, its message says it is gone
        call("UpdateOrder", b + "&MobileCode=1&Address=" + "done+through+the+app");
        sync();
        // A non-null LastState after the sync marks the order as closed.
        waitFor("closed order", () -> Orders.GetOrderById(order).LastState != null);
        toOrder.findViewById(R.id.gotoorder).performClick();
        // A closed order starts no activity; a toast is shown instead.
        assertEquals(null, shadowOf(inbox).getNextStartedActivity());
        assertEquals("\u0622\u06af\u0647\u06cc \u062d\u0630\u0641 \u0634\u062f\u0647 \u0627\u0633\u062a", toast());
    }
}
