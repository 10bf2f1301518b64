package almetor.ir.bvasete.custom.code;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilityTest {

    @Test
    public void orderDatesTurnToPersianAroundTheNewYear() {
        // 20 March 2019 is the last day of 1397; 20 March 2020 is the first day of 1399.
        assertEquals("1397/12/29", DateUtility.getPersianDateForOrder(new Date(119, 2, 20)));
        assertEquals("1399/1/1", DateUtility.getPersianDateForOrder(new Date(120, 2, 20)));
        // the second half of the year counts 30-day months: 23 September 2020 is 1399/7/2
        assertEquals("1399/7/2", DateUtility.getPersianDateForOrder(new Date(120, 8, 23)));
    }
}
