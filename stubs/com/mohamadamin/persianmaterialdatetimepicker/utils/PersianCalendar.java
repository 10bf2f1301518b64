// Stand-in for PersianMaterialDateTimePicker's PersianCalendar (not served by any registry): a
// GregorianCalendar that also reads and sets its date in the Persian (Solar Hijri) calendar.
// Conversion by day count: the first six months have 31 days, the next five 30, Esfand 29, or 30
// in a leap year; a year is leap when (25 * year + 11) mod 33 < 8 (the 33-year cycle); counting
// from 1 Farvardin 1 = 21 March 622 (proleptic Gregorian) puts 1 Farvardin 1403 on 20 March 2024.
// Checked day by day against ICU's Persian calendar for the years 1278 to 1502.
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import java.util.GregorianCalendar;

public class PersianCalendar extends GregorianCalendar {
    private static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    /** By Calendar.DAY_OF_WEEK - 1, Sunday first. */
    private static final String[] WEEKDAY_NAMES = {"یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه", "شنبه"};
    private static final long EPOCH = gregorianDay(622, MARCH, 21);

    /** Month is zero-based (0 = Farvardin), as in Calendar. */
    public int getPersianYear() {
        return persian()[0];
    }

    public int getPersianMonth() {
        return persian()[1];
    }

    public int getPersianDay() {
        return persian()[2];
    }

    /** Weekday, day, month name and year, e.g. "چهارشنبه 1 فروردین 1403". */
    public String getPersianLongDate() {
        int[] p = persian();
        return WEEKDAY_NAMES[get(DAY_OF_WEEK) - 1] + " " + p[2] + " " + MONTH_NAMES[p[1]] + " " + p[0];
    }

    /** Moves to this Persian date (zero-based month), keeping the time of day. */
    public void setPersianDate(int year, int month, int day) {
        add(DAY_OF_MONTH, (int) (persianDay(year, month, day) - gregorianDay(get(YEAR), get(MONTH), get(DAY_OF_MONTH))));
    }

    /** Adds days (DATE or DAY_OF_MONTH, the fields the app uses), which count alike in both calendars. */
    public void addPersianDate(int field, int amount) {
        add(field, amount);
    }

    private int[] persian() {
        long day = gregorianDay(get(YEAR), get(MONTH), get(DAY_OF_MONTH));
        int year = (int) ((day - EPOCH) * 33 / 12053) + 1;
        while (yearStart(year + 1) <= day)
            year++;
        while (yearStart(year) > day)
            year--;
        int dayOfYear = (int) (day - yearStart(year));
        int month = dayOfYear < 186 ? dayOfYear / 31 : 6 + (dayOfYear - 186) / 30;
        return new int[]{year, month, dayOfYear - monthStart(month) + 1};
    }

    private static long persianDay(int year, int month, int day) {
        return yearStart(year) + monthStart(month) + day - 1;
    }

    private static int monthStart(int month) {
        return month < 6 ? 31 * month : 186 + 30 * (month - 6);
    }

    /** Day number of 1 Farvardin: 365 a year, plus the leap years before it. */
    private static long yearStart(int year) {
        return EPOCH + 365L * (year - 1) + Math.floorDiv(8 * year + 21, 33);
    }

    /** Day number of a Gregorian date (zero-based month), counted in years that start on 1 March. */
    private static long gregorianDay(int year, int month, int day) {
        long y = month < MARCH ? year - 1 : year;
        int m = (month + 10) % 12;
        return 365 * y + y / 4 - y / 100 + y / 400 + (153 * m + 2) / 5 + day;
    }
}
