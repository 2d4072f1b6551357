/*
 * Pairs a report reason code with its text. The constants define seven codes, 1 to 7, and the
 * constructor stores both values as given.
 */
package com.pt.leo.api.model;

public class ReportItem {
    public static final int REPORT_TYPE_ADINFO = 1;
    public static final int REPORT_TYPE_YELLOW = 2;
    public static final int REPORT_TYPE_POLITICS = 3;
    public static final int REPORT_TYPE_CRIME = 4;
    public static final int REPORT_TYPE_ABUSE = 5;
    public static final int REPORT_TYPE_FEEL_SICK = 6;
    public static final int REPORT_TYPE_USER_INFO_ERROR = 7;
    public int type;
    public String reportText;

    public ReportItem(int type, String text) {
        this.type = type;
        this.reportText = text;
    }
}
