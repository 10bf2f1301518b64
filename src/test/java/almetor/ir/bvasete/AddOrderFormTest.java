/*
 * Drives AddOrderActivity after a full sign-in, testing two things: the end-date picker and the
 * area spinner's search dialog. The date test seeds the start field's tag and opens the end
 * picker. It reads the NumberPicker values from the dialog window, confirms the date dialog and
 * then the time dialog, and turns the resulting tag back into a Gregorian date through G. The area
 * test waits for synced areas and opens the spinner with a touch. It then types into the dialog's
 * search box and checks the filtered list and the position handed back to the spinner. Both tests
 * use views to find widgets inside dialog windows by type.
 */
package almetor.ir.bvasete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import almetor.ir.bvasete.DB.Areas;
import almetor.ir.bvasete.custom.code.G;

/** The order form's date pickers and its searchable area spinner. */
public class AddOrderFormTest extends AppRun {

    @Test
    public void endDatePickerCountsOnAcrossThePersianNewYear() {
        // signIn leaves a saved profile behind; the screen it returns is not used here.
        signIn("09121110002");
        AddOrderActivity add = open(AddOrderActivity.class);
        TextView end = (TextView) add.findViewById(R.id.txt_end_date);
        // a start as the start picker writes it: 28 Esfand 1399, whose Esfand has 30 days (leap year)
        ((TextView) add.findViewById(R.id.txt_start_date)).setTag("1399-12-28 10:30");
        add.findViewById(R.id.end_time).performClick();
        // With 0 ms the timed loop in idle is skipped and the main looper runs once, which is
        // enough for the dialog to be shown.
        idle(0);
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        List<Integer> shown = new ArrayList<>();
        // views walks the window depth-first in child order, so the pickers arrive as year, month,
        // day. Worked example: 28 plus five days passes 29 and 30 of the leap Esfand, then 1, 2
        // and 3 of month 1.
        for (NumberPicker p : views(date.getWindow().getDecorView(), NumberPicker.class))
            shown.add(p.getValue());
        // the end picker opens five days on: 3 Farvardin 1400
        assertEquals(Arrays.asList(1400, 1, 3), shown);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        AlertDialog time = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the date must open a second dialog for the time, not reuse the first.
        assertNotSame(date, time);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        String tag = (String) end.getTag();
        // The tag's month and day are not zero-padded ("1400-1-3 "), unlike the seeded start
        // "1399-12-28".
        assertTrue(tag, tag.startsWith("1400-1-3 "));
        Calendar c = Calendar.getInstance();
        c.setTime(G.GetGorgianDateTimeFromStringPersianDateTime(tag));
        // 1 Farvardin 1400 is 21 March 2021, so 3 Farvardin is 23 March; Calendar.MONTH is
        // zero-based, hence the MARCH constant.
        assertEquals(Arrays.asList(2021, Calendar.MARCH, 23),
                Arrays.asList(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)));
    }

    @Test
    public void areaSpinnerFiltersItsListAndSelectsThePick() {
        signIn("09121110003");
        // More than five names are needed so that the item at position 4, picked below, exists.
        waitFor("the synced areas", () -> Areas.GetAllActiveAreasName().size() > 5);
        AddOrderActivity add = open(AddOrderActivity.class);
        Spinner spinner = (Spinner) add.findViewById(R.id.spinner2);
        String pick = (String) spinner.getAdapter().getItem(4);
        // A synthetic ACTION_UP at (1,1) opens the spinner; the newest dialog is then taken to be
        // its search dialog.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Widgets are found by type, and the first match is used; if none matches, get(0) throws.
        EditText search = views(dialog.getWindow().getDecorView(), EditText.class).get(0);
        ListView list = views(dialog.getWindow().getDecorView(), ListView.class).get(0);
        // With no query, the dialog lists every spinner entry.
        assertEquals(spinner.getAdapter().getCount(), list.getAdapter().getCount());
        search.setText("zzz");
        // The count is read right after setText, so the filtering has to happen as the text
        // changes, with no looper turn.
        assertEquals(0, list.getAdapter().getCount());
        // The padding spaces check that the query is trimmed before it is matched.
        search.setText(" " + pick + " ");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(pick, list.getAdapter().getItem(0));
        // The filtered list's row 0 has to map back to the spinner's original position 4, not to
        // 0.
        list.performItemClick(null, 0, 0);
        idle(0);
        assertEquals(4, spinner.getSelectedItemPosition());
        assertTrue(!dialog.isShowing());
        // the form's own listener takes the picked area: the map box opens on it
        assertEquals(View.VISIBLE, add.findViewById(R.id.map_box).getVisibility());
    }

    /**
     * Collects matches in pre-order (the root first, then each child's subtree in index order);
     * the result is empty when nothing matches.
     */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root))
            found.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        return found;
    }
}
