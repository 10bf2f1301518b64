/*
 * Seeds the local database directly and checks how screens and queries read it. order parses a
 * JSON row with Jackson into Orders and saves it; area builds and saves an Areas row. The feed
 * test seeds 31 active orders, one inactive order and a second save of id 5. It then checks the
 * count, page size, ordering and Persian dates that MainActivity shows. The second test checks
 * that area and order lookups cope with apostrophes, that inactive areas are excluded and sorted
 * out, and that only expired orders are removed.
 */
package almetor.ir.bvasete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import almetor.ir.bvasete.DB.Areas;
import almetor.ir.bvasete.DB.MyProfile;
import almetor.ir.bvasete.DB.Orders;
import almetor.ir.bvasete.WebServices.DownLoader;

/** The local database as the jobs use it: orders read as the sync reads them, the feed, searches, deletes. */
public class LocalDataTest extends AppRun {

    /** An order row in the service's JSON and date format, read and saved as DownLoader.getBaseData does. */
    private static Orders order(long id, String subject, String modified, String end, boolean active) throws Exception {
        // The JSON is built by string concatenation, so subject must not contain a double quote or
        // a backslash.
        Orders o = new ObjectMapper().readValue("{\"id\":" + id + ",\"Subject\":\"" + subject + "\",\"Description\":\"d\","
                + "\"IsActive\":" + active + ",\"IsForce\":false,\"City_Id\":-5,\"WorkCategoryId\":10,\"LastState\":null,\"Image1\":\"\",\"Image2\":\"\",\"Image3\":\"\","
                + "\"ModifyDate\":\"" + modified + "\",\"EndTime\":\"" + end + "\"}", Orders.class);
        // Saving an id that already exists replaces that row; the second save of id 5 below relies
        // on this.
        o.save();
        return o;
    }

    @Test
    public void homeFeedShowsSyncedOrdersNewestFirstAPageAtATime() throws Exception {
        signIn("09121110001");
        assertEquals("09121110001", MyProfile.getProfile().Mobile);
        // Orders 1 to 30 are modified at 10:11 through 10:40 on 19 March 2020; their 2099 end
        // keeps them from expiring.
        for (int i = 1; i <= 30; i++)
            order(i, "o" + i, "2020-03-19 10:" + (10 + i) + ":30.250", "2099-01-01 00:00:00.000", true);
        order(31, "o31", "2020-03-20 08:15:59.123", "2099-01-01 00:00:00.000", true);
        // Newer than every other order but inactive, so it must not appear anywhere.
        order(40, "off", "2020-03-21 09:00:00.000", "2099-01-01 00:00:00.000", false);
        order(5, "o5 again", "2020-03-19 10:15:30.250", "2099-01-01 00:00:00.000", true);
        // the service's "yyyy-MM-dd HH:mm:ss.SSS" is read to the minute
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2020-03-20 08:15"), Orders.GetOrderById(31).ModifyDate);

        MainActivity main = open(MainActivity.class);
        // 31 is the 30 from the loop plus o31; the inactive row is left out, and id 5 is counted
        // once.
        assertEquals(31, main.OrderSize);
        // The first page holds 30 rows, so the oldest active order, o1, falls onto page 2.
        assertEquals(30, main.HomeCustomListViewValuesArr.size());
        ListView list = (ListView) main.findViewById(R.id.list);
        String[][] rows = new String[3][];
        for (int i = 0; i < 3; i++) {
            // Adapter positions include the list's header views, so the header count is added.
            android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
            rows[i] = new String[]{((TextView) row.findViewById(R.id.title)).getText().toString(),
                    ((TextView) row.findViewById(R.id.date)).getText().toString()};
        }
        // newest first, dated in the Persian calendar across its new year (1 Farvardin 1399 = 20 March 2020)
        assertEquals(Arrays.asList("o31", "1399/1/1"), Arrays.asList(rows[0]));
        // 19 March 2020 is the day before 1 Farvardin 1399, so it is 29 Esfand, the last day of
        // the non-leap 1398.
        assertEquals(Arrays.asList("o30", "1398/12/29"), Arrays.asList(rows[1]));
        List<Orders> page2 = Orders.GetAllActiveOrdersDESC(2);
        assertEquals(1, page2.size());
        assertEquals("o1", page2.get(0).Subject);
        assertEquals("o5 again", Orders.GetOrderById(5).Subject);
    }

    @Test
    public void quotesSearchesAndExpiryDeletesKeepToTheirRows() throws Exception {
        // Sort levels 1, 5 and 9 (the last inactive); the apostrophes test quoting in the area
        // queries.
        Areas near = area(1, "A - B - O'Neil St", 1, true), far = area(2, "A - B - Zed", 5, true);
        area(3, "A - B - O'Neil Old", 9, false);
        assertEquals(1, Areas.GetAreasIdByName("A - B - O'Neil St"));
        // Only an exact name matches; a prefix ending in a quote gives -1 and does not break the
        // query.
        assertEquals(-1, Areas.GetAreasIdByName("A - B - O'"));
        List<String> names = Areas.GetAllActiveAreasName();
        // The first entry is skipped; after it, far (sort 5) comes before near (sort 1), and the
        // inactive area is missing.
        assertEquals(Arrays.asList(far.StateCityArea, near.StateCityArea), names.subList(1, names.size()));
        names = Areas.GetFilterableAreasName("O'N");
        // The inactive "O'Neil Old" matches the filter text but is left out.
        assertEquals(Arrays.asList(near.StateCityArea), names.subList(1, names.size()));

        // Order 1 ends at noon on 19 March 2020; order 2 runs to 2099.
        order(1, "it's here", "2020-03-19 10:00:00.000", "2020-03-19 12:00:00.000", true);
        order(2, "its here", "2020-03-19 11:00:00.000", "2099-01-01 00:00:00.000", true);
        // MainActivity's search
        List<Orders> found = Orders.NewfindOrder(-1, -1, "it's", false, 1, 60);
        // The quoted term matches "it's here" only, not "its here".
        assertEquals(1, found.size());
        assertEquals("it's here", found.get(0).Subject);

        // the sync removes the orders whose end passed by the server's date, and only those
        DownLoader.removeExpireOrders("2020-03-20 00:00:00.000");
        // The removal is polled for on the looper rather than checked at once.
        waitFor("the expired order removed", () -> Orders.GetAllActiveOrdersSize() == 1);
        assertEquals("its here", Orders.GetAllActiveOrders().get(0).Subject);
    }

    private static Areas area(long id, String name, long sort, boolean active) {
        Areas a = new Areas();
        a.id = id;
        a.StateCityArea = name;
        a.SortLevel = sort;
        a.IsActive = active;
        a.save();
        return a;
    }
}
