// Stand-in for the payment page (the bank gateway that AddFactor2's link opens) and its invoices:
// the page takes no payment, so every invoice stays unpaid and bought points never arrive on their
// own. markPaid, which nothing in the server or the app calls, is there for tests only.
package webservice;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PaymentPage {

    static class Invoice {
        long id, pack, fee;
        int coin;
        State.Person person;
        boolean paid;
    }

    private final Object lock;
    private final List<Invoice> invoices = new ArrayList<>();

    PaymentPage(Object lock) {
        this.lock = lock;
    }

    /** Called by AddFactor2 (under the server's lock). */
    Invoice open(long id, State.Person person, long pack, long fee, int coin) {
        Invoice i = new Invoice();
        i.id = id;
        i.person = person;
        i.pack = pack;
        i.fee = fee;
        i.coin = coin;
        invoices.add(i);
        return i;
    }

    private Invoice find(long id) {
        for (Invoice i : invoices) if (i.id == id) return i;
        return null;
    }

    /** GET /pay/{invoice}: shows the invoice and that it is not paid. */
    void page(HttpExchange x) throws IOException {
        String html;
        synchronized (lock) {
            Invoice i;
            try {
                i = find(Long.parseLong(x.getRequestURI().getPath().substring("/pay/".length())));
            } catch (NumberFormatException e) {
                i = null;
            }
            html = i == null ? null : "<html><body dir=\"rtl\"><p>فاکتور " + i.id + " - " + i.fee
                    + " تومان</p><p>" + (i.paid ? "پرداخت شده" : "پرداخت انجام نشد") + "</p></body></html>";
        }
        byte[] b = html == null ? new byte[0] : html.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        x.sendResponseHeaders(html == null ? 404 : 200, b.length == 0 ? -1 : b.length);
        if (b.length > 0) x.getResponseBody().write(b);
        x.close();
    }

    /** Marks an invoice paid and adds its package's coins to the buyer; false if unknown or paid already. */
    public boolean markPaid(long invoice) {
        synchronized (lock) {
            Invoice i = find(invoice);
            if (i == null || i.paid) return false;
            i.paid = true;
            i.person.coin += i.coin;
            return true;
        }
    }

    /** Id of the last invoice opened for this mobile, or -1. */
    public long lastInvoiceFor(String mobile) {
        synchronized (lock) {
            for (int k = invoices.size() - 1; k >= 0; k--)
                if (invoices.get(k).person.mobile.equals(mobile)) return invoices.get(k).id;
            return -1;
        }
    }
}
