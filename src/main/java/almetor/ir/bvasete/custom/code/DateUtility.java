/*
 * Converts java.util.Date values to Solar Hijri (Shamsi) dates and formats them as Persian text,
 * and also turns the time between two dates into a Persian relative-time phrase. Every public date
 * method builds a fresh SolarCalendar, for the current clock or for a given Date, and reads its
 * numeric fields and name strings. SolarCalendar does all the conversion once, in its constructor.
 * No state is kept between calls, so each no-argument call reads the clock again.
 */
package almetor.ir.bvasete.custom.code;

import java.util.Date;
import java.util.Locale;

public class DateUtility {

    public static String getCurrentShamsidate() {
        Locale locale = new Locale("en_US");
        // SolarCalendar is a non-static inner class, so it needs an enclosing DateUtility
        // instance; a throwaway one is created here.
        DateUtility.SolarCalendar solarCalendar = new DateUtility().new SolarCalendar();
        // The day is zero-padded to two digits and followed by the month name, so day 5 gives "05
        // " plus the month name.
        return String.format(locale, "%02d", solarCalendar.date) + " " + solarCalendar.strMonth;
    }

    public static String getWeekDayNameShamsi() {
        DateUtility.SolarCalendar solarCalendar = new DateUtility().new SolarCalendar();
        return solarCalendar.strWeekDay;
    }

    public static String getPersianMonthName() {
        DateUtility.SolarCalendar solarCalendar = new DateUtility().new SolarCalendar();
        return solarCalendar.strMonth;
    }

    public static Integer getYearPersian() {
        DateUtility.SolarCalendar solarCalendar = new DateUtility().new SolarCalendar();
        return solarCalendar.year;
    }

    /**
     * Unboxes monthNumber, so a null argument throws NullPointerException. Months 1–6 give 31 and
     * 7–11 give 30. Any number outside 1–12 falls through to 30.
     */
    public static Integer getMonthCountDays(Integer monthNumber) {
        if (monthNumber == 1) return 31;
        if (monthNumber == 2) return 31;
        if (monthNumber == 3) return 31;
        if (monthNumber == 4) return 31;

        if (monthNumber == 5) return 31;
        if (monthNumber == 6) return 31;

        if (monthNumber == 7) return 30;
        if (monthNumber == 8) return 30;
        if (monthNumber == 9) return 30;

        if (monthNumber == 10) return 30;
        if (monthNumber == 11) return 30;

        // Month 12 uses the current Persian year from the clock, not a year passed in.
        if (monthNumber == 12) {
            Integer yearNumber = getYearPersian();
            // Only years whose last two digits are 95 or 99 get 30 days, so 1399 gives 30 and 1402
            // gives 29.
            if (yearNumber % 100 == 95 || yearNumber % 100 == 99)
                return 30;
            else
                return 29;
        }
        return 30;
    }

    public static String getPersianDate(Date date) {
        DateUtility.SolarCalendar solarCalendar = new DateUtility().new SolarCalendar(date);
        // Day and month number are not padded; the result is weekday, day, month name and year
        // separated by spaces.
        return solarCalendar.strWeekDay + " " + solarCalendar.date + " " + solarCalendar.strMonth + " " + solarCalendar.year;
    }

    public static String getPersianDateForOrder(Date date) {
        // A Date later than now is replaced by now, so a future timestamp is formatted as today.
        if (date.getTime() > new Date().getTime())
            date = new Date();
        DateUtility.SolarCalendar solarCalendar = new DateUtility().new SolarCalendar(date);
        // Gives year/month/day without padding, for example 1402/1/5.
        return solarCalendar.year + "/" + solarCalendar.month + "/" + solarCalendar.date;
    }

    public static String getPersianDateTime(Date date) {
        DateUtility.SolarCalendar solarCalendar = new DateUtility().new SolarCalendar(date);
        // Reads the time with the deprecated Date getters, which use the default time zone, and
        // appends the minutes first and then the hours.
        return solarCalendar.strWeekDay + " " + solarCalendar.date + " " + solarCalendar.strMonth + " " + solarCalendar.year + " ساعت " + date.getMinutes() + " : " + date.getHours();
    }

    public static String DateDiff(Date startDate, Date endDate) {
        long startTime = startDate.getTime();
        long diffIntervals = endDate.getTime() - startTime;
        // Integer division drops partial minutes, so 14 min 59 s counts as 14. A negative
        // difference (end before start) also lands in the first branch below.
        long diffMins = diffIntervals / (60 * 1000);

        // Thresholds are checked in ascending order, so the first match wins. For example, 45
        // minutes fails the 15 and 30 tests and returns the half-hour phrase.
        if (diffMins < 15)
            return "دقایقی پیش";
        if (diffMins < 30)
            return "یک ربع پیش";
        if (diffMins < 60)
            return "نیم ساعت پیش";
        if (diffMins < 120)
            return "یک ساعت پیش";

        // This point is reached only when at least 120 minutes have passed, so this is at least 2.
        // For example, 150 minutes gives 2 and the two-hour phrase.
        long diff2Hours = diffMins / 60;
        if (diff2Hours < 3)
            return "دو ساعت پیش";
        if (diff2Hours < 4)
            return "سه ساعت پیش";
        if (diff2Hours < 5)
            return "چهار ساعت پیش";
        if (diff2Hours < 6)
            return "پنج ساعت پیش";
        if (diff2Hours < 7)
            return "شش ساعت پیش";
        if (diff2Hours < 8)
            return "هفت ساعت پیش";
        if (diff2Hours < 9)
            return "هشت ساعت پیش";
        if (diff2Hours < 10)
            return "نه ساعت پیش";
        if (diff2Hours < 11)
            return "ده ساعت پیش";
        if (diff2Hours < 12)
            return "یازده ساعت پیش";
        if (diff2Hours < 13)
            return "دوازده ساعت پیش";
        if (diff2Hours < 14)
            return "سیزده ساعت پیش";
        if (diff2Hours < 15)
            return "چهارده ساعت پیش";
        if (diff2Hours < 16)
            return "پانزده ساعت پیش";
        if (diff2Hours < 17)
            return "شانزده ساعت پیش";
        if (diff2Hours < 18)
            return "هفده ساعت پیش";
        if (diff2Hours < 19)
            return "هجده ساعت پیش";
        if (diff2Hours < 20)
            return "نوزده ساعت پیش";
        if (diff2Hours < 21)
            return "بیست ساعت پیش";
        if (diff2Hours < 22)
            return "بیست و یک ساعت پیش";
        if (diff2Hours < 23)
            return "بیست و دو ساعت پیش";
        if (diff2Hours < 24)
            return "بیست و سه ساعت پیش";
        if (diff2Hours < 25)
            return "بیست و چهار ساعت پیش";


        // This point is reached only when the value above is at least 25, so this is at least 1.
        // For example, 50 hours gives 2 and the two-day phrase.
        long diffDays = diff2Hours / 24;

        if (diffDays < 2)
            return "یک روز پیش";
        if (diffDays < 3)
            return "دو روز پیش";
        if (diffDays < 4)
            return "سه روز پیش";
        if (diffDays < 5)
            return "چهار روز پیش";
        if (diffDays < 6)
            return "پنج روز پیش";
        if (diffDays < 7)
            return "شش روز پیش";
        if (diffDays < 8)
            return "هفت روز پیش";
        if (diffDays < 9)
            return "هشت روز پیش";
        if (diffDays < 10)
            return "نه روز پیش";
        if (diffDays < 11)
            return "ده روز پیش";
        if (diffDays < 12)
            return "یازده روز پیش";
        if (diffDays < 13)
            return "دوازده روز پیش";
        if (diffDays < 14)
            return "سیزده روز پیش";
        if (diffDays < 15)
            return "چهارده روز پیش";
        if (diffDays < 16)
            return "پانزده روز پیش";
        if (diffDays < 17)
            return "شانزده روز پیش";
        if (diffDays < 18)
            return "هفده روز پیش";
        if (diffDays < 19)
            return "هجده روز پیش";
        if (diffDays < 20)
            return "نوزده روز پیش";
        if (diffDays < 21)
            return "بیست روز پیش";
        if (diffDays < 22)
            return "بیست و یک روز پیش";
        if (diffDays < 23)
            return "بیست و دو روز پیش";
        if (diffDays < 24)
            return "بیست و سه روز پیش";
        if (diffDays < 25)
            return "بیست و چهار روز پیش";
        if (diffDays < 26)
            return "بیست و پنج روز پیش";
        if (diffDays < 27)
            return "بیست و شش روز پیش";
        if (diffDays < 28)
            return "بیست و هفت روز پیش";
        if (diffDays < 29)
            return " بیست و هشت روز پیش";
        if (diffDays < 30)
            return "بیست و نه روز پیش";
        if (diffDays < 31)
            return "سی روز پیش";

        // Any difference of 31 days or more.
        return "بیش از یک ماه پیش";

    }


    /**
     * Holds one converted date. The constructor fills every field, so callers read the fields
     * right after construction.
     */
    private class SolarCalendar {
        /**
         * Day of month 1–31, Persian month 1–12 and Persian year. During conversion the date field
         * first holds the Gregorian day of year.
         */
        int date, month, year;
        public String strWeekDay = "";
        public String strMonth = "";

        /**
         * Uses the current clock time.
         */
        public SolarCalendar() {
            Date gregorianDate = new Date();
            calcSolarCalendar(gregorianDate);
        }

        public SolarCalendar(Date gregorianDate) {
            calcSolarCalendar(gregorianDate);
        }

        // Converts a Gregorian date to the Solar Hijri (Shamsi) date, month name and week day name
        private void calcSolarCalendar(Date gregorianDate) {
            // Cumulative days before each Gregorian month, in common years (first table) and leap
            // years (second table, Feb 29 added).
            int[] sumOfDays = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
            int[] sumOfDays2 = {0, 31, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};

            // The deprecated Date getters count the year from 1900 and the month from 0, so both
            // are shifted here to calendar values.
            int gregorianYear = gregorianDate.getYear() + 1900;
            int gregorianMonth = gregorianDate.getMonth() + 1;
            int gregorianDay = gregorianDate.getDate();
            // 0 is Sunday through 6 is Saturday; this indexes the week-day switch at the end.
            int dayOfWeek = gregorianDate.getDay();
            int h = gregorianYear % 4;
            // Year divisible by 4 selects the table with Feb 29. For example, 21 March 2023 gives
            // 59 + 21 = 80.
            int doy = (h == 0 ? sumOfDays2[gregorianMonth - 1] + gregorianDay :
                    sumOfDays[gregorianMonth - 1] + gregorianDay);
            this.date = doy;
            // Gregorian day-of-year after which the new Persian year's day count starts: 80 for
            // leap years before 1996, otherwise 79.
            int doy21 = (h == 0 && gregorianYear < 1996 ? 80 : 79);

            // Days after the threshold belong to the Persian year that began in this Gregorian
            // year. Earlier days belong to the previous one and take the else branch.
            if (doy > doy21) {
                this.date -= doy21;
                // The first six Persian months have 31 days each, 186 in total. For 21 March 2023,
                // date = 80 − 79 = 1, giving month 1, day 1.
                if (this.date <= 186) {
                    // A multiple of 31 is the last day of a month. For example, 186 gives month 6,
                    // day 31 instead of month 7, day 0.
                    if (this.date % 31 != 0) {
                        this.month = (this.date / 31) + 1;
                        this.date = this.date % 31;
                    } else {
                        this.month = (this.date / 31);
                        this.date = 31;
                    }
                    // A date after the threshold keeps the year offset of 621, so 2023 maps to
                    // 1402.
                    this.year = gregorianYear - 621;
                } else {
                    // Months 7 onward have 30 days each. For example, day-of-year 279 gives 200 −
                    // 186 = 14, so month 7, day 14.
                    this.date = this.date - 186;

                    if (this.date % 30 != 0) {
                        this.month = (this.date / 30) + 7;
                        this.date = (this.date % 30);
                    } else {
                        this.month = (this.date / 30) + 6;
                        this.date = 30;
                    }
                    this.year = gregorianYear - 621;
                }
            } else {
                // Early-year days are shifted by 10 (or 11 when the year is after 1996 and leaves
                // remainder 1 mod 4) and counted in 30-day blocks starting at month 10.
                int row21 = (gregorianYear > 1996) && (h == 1) ? 11 : 10;
                this.date += row21;
                // For 1 January 2023, date = 1 + 10 = 11, giving month 10, day 11. A multiple of
                // 30 becomes day 30 of the previous block.
                if (this.date % 30 != 0) {
                    this.month = (this.date / 30) + 10;
                    this.date = this.date % 30;
                } else {
                    this.month = (this.date / 30) + 9;
                    this.date = 30;
                }
                // These days fall before the Persian new year, so the offset is 622. For example,
                // early 2023 maps to 1401.
                this.year = gregorianYear - 622;
            }

            // Maps the month number to its Persian name. A value outside 1–12 leaves strMonth as
            // the empty string.
            switch (this.month) {
                case 1:
                    this.strMonth = "فروردين";
                    break;
                case 2:
                    this.strMonth = "ارديبهشت";
                    break;
                case 3:
                    this.strMonth = "خرداد";
                    break;
                case 4:
                    this.strMonth = "تير";
                    break;
                case 5:
                    this.strMonth = "مرداد";
                    break;
                case 6:
                    this.strMonth = "شهريور";
                    break;
                case 7:
                    this.strMonth = "مهر";
                    break;
                case 8:
                    this.strMonth = "آبان";
                    break;
                case 9:
                    this.strMonth = "آذر";
                    break;
                case 10:
                    this.strMonth = "دي";
                    break;
                case 11:
                    this.strMonth = "بهمن";
                    break;
                case 12:
                    this.strMonth = "اسفند";
                    break;
            }
            // Maps the Date week-day index to its Persian name. A value outside 0–6 leaves
            // strWeekDay empty.
            switch (dayOfWeek) {
                case 0:
                    this.strWeekDay = "يکشنبه";
                    break;
                case 1:
                    this.strWeekDay = "دوشنبه";
                    break;
                case 2:
                    this.strWeekDay = "سه شنبه";
                    break;
                case 3:
                    this.strWeekDay = "چهارشنبه";
                    break;
                case 4:
                    this.strWeekDay = "پنج شنبه";
                    break;
                case 5:
                    this.strWeekDay = "جمعه";
                    break;
                case 6:
                    this.strWeekDay = "شنبه";
                    break;
            }

        }
    }
}
