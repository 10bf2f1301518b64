package almetor.ir.bvasete.custom.code;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Converts a Persian (Solar Hijri) date to the Gregorian one. Leap years follow the 33-year
 * cycle, counted from 1 Farvardin 1403 = 20 March 2024.
 */
public class CalendarTool {
    private final Calendar gregorian = new GregorianCalendar();

    private static boolean isLeap(int year) {
        int r = year % 33;
        return r == 1 || r == 5 || r == 9 || r == 13 || r == 17 || r == 22 || r == 26 || r == 30;
    }

    public void setIranianDate(int year, int month, int day) {
        int days = (month < 7 ? (month - 1) * 31 : 186 + (month - 7) * 30) + day - 1;
        for (int y = 1403; y < year; y++)
            days += isLeap(y) ? 366 : 365;
        for (int y = year; y < 1403; y++)
            days -= isLeap(y) ? 366 : 365;
        gregorian.clear();
        gregorian.set(2024, Calendar.MARCH, 20);
        gregorian.add(Calendar.DAY_OF_MONTH, days);
    }

    /**
     * The Gregorian date as "yyyy/MM/dd".
     */
    public String getGregorianDate() {
        return String.format(Locale.US, "%04d/%02d/%02d", gregorian.get(Calendar.YEAR),
                gregorian.get(Calendar.MONTH) + 1, gregorian.get(Calendar.DAY_OF_MONTH));
    }
}
