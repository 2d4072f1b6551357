/*
 * Formats a past timestamp as short relative text and checks whether two instants fall on the same
 * calendar day, both using the device's default time zone and locale.
 */
package com.pt.leo.ui.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    static String TIME_FORMAT = "MM-dd";

    public static String getShortTime(long eTime) {
        Calendar cal = Calendar.getInstance();
        long sTime = cal.getTimeInMillis();
        long interval = sTime - eTime;
        // Thresholds are strict and checked from the largest down: exactly 24 hours falls to the
        // hours branch as 24, and a future time (negative interval) gives the just-now text. For
        // example, 90 minutes gives 1 hour.
        if (interval > 1000 * 60 * 60 * 24 * 7) {
            SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT);
            Date date = new Date(eTime);
            return format.format(date);
        } else if (interval > 1000 * 60 * 60 * 24) {
            return (int) (interval / (1000 * 60 * 60 * 24)) + "天前";
        } else if (interval > 1000 * 60 * 60) {
            return (int) (interval / (1000 * 60 * 60)) + "小时前";
        } else if (interval > 1000 * 60) {
            return (int) (interval / (1000 * 60)) + "分前";
        } else {
            return "刚刚";
        }
    }
    
    public static boolean isSameDay(long timeA,long timeB) {
        Calendar calA = Calendar.getInstance();
        Calendar calB = Calendar.getInstance();
        calA.setTimeInMillis(timeA);
        calB.setTimeInMillis(timeB);
        return calA.get(Calendar.YEAR) == calB.get(Calendar.YEAR) && calA.get(Calendar.DAY_OF_YEAR) == calB.get(Calendar.DAY_OF_YEAR);
    }
}
