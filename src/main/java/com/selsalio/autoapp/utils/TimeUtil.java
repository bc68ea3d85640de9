/*
 * Parses "yyyy-MM-dd HH:mm:ss" strings with shared static formatters in the default locale. It
 * returns an hour difference, the date part or the time part as text, and on any parse failure it
 * prints the stack trace and returns a fixed fallback string.
 */
package com.selsalio.autoapp.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    private static SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static SimpleDateFormat ymdhms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private static SimpleDateFormat hms = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    // Returns the difference str1 - str2 in whole hours
    public static String getMinutesDiff(String str1, String str2) {
        try {
            Calendar c1 = Calendar.getInstance();
            Date d1 = ymdhms.parse(str1);
            c1.setTime(d1);
            Calendar c2 = Calendar.getInstance();
            Date d2 = ymdhms.parse(str2);
            c2.setTime(d2);
            // Integer division truncates toward zero. For example, 10:30:00 minus 08:00:00 on the
            // same day is 9000000 ms, and 9000000 / 3600000 gives "2".
            return String.valueOf((c1.getTimeInMillis() - c2.getTimeInMillis()) / (3600 * 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure also yields "0", the same result as two times less than an hour apart.
        return "0";
    }

    public static String getDate(String str1) {
        Calendar c1 = Calendar.getInstance();
        try {
            Date d1 = ymdhms.parse(str1);
            c1.setTime(d1);
            // The parsed instant is reformatted in the default time zone, keeping only its
            // yyyy-MM-dd part.
            return ymd.format(new Date(c1.getTimeInMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0000-00-00";
    }

    public static String getTime(String str1) {
        Calendar c1 = Calendar.getInstance();
        try {
            Date d1 = ymdhms.parse(str1);
            c1.setTime(d1);
            // Same round trip as getDate, keeping only HH:mm:ss; bad input falls back to
            // "00:00:00".
            return hms.format(new Date(c1.getTimeInMillis()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "00:00:00";
    }
}
