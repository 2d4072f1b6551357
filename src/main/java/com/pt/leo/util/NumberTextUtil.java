/*
 * Formats counts for display. Values of 10000 and up are shown in units of 万 (ten thousand) with
 * at most one truncated decimal digit. A String.format wrapper uses the default locale.
 */
package com.pt.leo.util;

import java.util.Locale;

public class NumberTextUtil {

    /**
     * Examples: 9999 gives "9999". 12345 gives wan 1, remain 2345, thousand 2, so "1.2万". 10500
     * has thousand 0 and shows "1.1万". 20000 gives "2万". Negative numbers come back as plain
     * digits.
     */
    public static String formatNumberText(long number) {
        String wanText = "万";
        if (number < 10000) {
            return String.valueOf(number);
        }

        StringBuilder formatNumber = new StringBuilder();
        long wan = number / 10000;
        formatNumber.append(wan);
        long remain = number % 10000;
        if (remain > 0L) {
            formatNumber.append(".");
            long thousand = remain / 1000;
            if (thousand > 0) {
                formatNumber.append(thousand);
            } else {
                formatNumber.append("1"); // last number not pad zero
            }
        }
        formatNumber.append(wanText);

        return formatNumber.toString();
    }

    private static final int UNIT_THOUSAND = 1000;

    public static String formatString(String text, Object... args) {
        return String.format(Locale.getDefault(), text, args);
    }
}
