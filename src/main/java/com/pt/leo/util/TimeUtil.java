/*
 * Turns a timestamp into relative "time ago" text with Chinese units or, for a week or more, a
 * date, and parses date-time strings to milliseconds. Parsing and formatting use the default time
 * zone.
 */
package com.pt.leo.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    /**
     * 计算时间差
     *
     * @param dobj 起始时间
     * @param nobj 当前时间
     * @return 时间差描述，参数为空时返回 null
     */
    public static String calucateDateDistance(Date dobj, Date nobj) {
        if (dobj == null || nobj == null) {
            return null;
        }

        long distance = nobj.getTime() - dobj.getTime();
        if (distance < 0) {//时间差为负时按0处理
            distance = 0;
        }
        // Integer division truncates at every step: 90000 ms gives "1分钟前", and 3599999 ms gives 59
        // minutes.
        if (distance < 1000 * 60) {//小于1分钟
            return (distance / 1000) + "秒前";
        } else if (distance < 1000 * 60 * 60) {//单位为分钟
            return (distance / 1000 / 60) + "分钟前";
        } else if (distance < 1000 * 60 * 60 * 24) {//单位为小时
            return (distance / 60 / 60 / 1000) + "小时前";
        } else {
            long days = distance / 1000 / 60 / 60 / 24;
            // From 7 days on, the start date is shown instead; for example, 604800000 ms formats
            // dobj as yyyy-MM-dd.
            if (days < 7) {//单位为天
                return days + "天前";
            } else {//直接显示日期
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                return format.format(dobj);
            }
        }
    }

    public static long Date2ms(String sTime) {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return sdf.parse(sTime).getTime();
        } catch (Exception ex) {
            // A null or unparseable string yields 0 rather than an exception.
            return 0;
        }
    }

    public static String calucateDateDistance2now(long sTime) {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Long ltm = Long.valueOf(sTime);
            Date nDate = Calendar.getInstance().getTime();
            // Formatting and then parsing drops the milliseconds of sTime before it is compared
            // with the current time; any failure returns null.
            return calucateDateDistance(sdf.parse(sdf.format(ltm)), nDate);
        } catch (Exception ex) {
            return null;
        }
    }
}
