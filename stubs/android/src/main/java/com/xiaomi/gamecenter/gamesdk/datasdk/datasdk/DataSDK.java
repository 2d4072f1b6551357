// Stands in for the Xiaomi GameCenter DataSDK (ad event reporting): it records the events it is given in EVENTS
// and sends nothing.
package com.xiaomi.gamecenter.gamesdk.datasdk.datasdk;

import android.app.Application;
import android.content.Context;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataSDK {
    public static final List<Event> EVENTS = new CopyOnWriteArrayList<>();
    private static HBean header = new HBean();

    public static void updataTraceId() {
    }

    public static HBean getHeader() {
        return header;
    }

    public static void eventTrigger(Object adInfo, Object traceInfo, long time, String event, String act) {
        EVENTS.add(new Event(adInfo, traceInfo, time, event, act));
    }

    public static void eventClick(Object adInfo, Object traceInfo, long time, String act, String extra1, String extra2) {
        eventTrigger(adInfo, traceInfo, time, "EVENT_CLICK", act);
    }

    public static void eventView(Object adInfo, Object traceInfo, long time, String act, String extra1, String extra2) {
        eventTrigger(adInfo, traceInfo, time, "EVENT_VIEW", act);
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setSandboxEnabled(boolean enabled) {
    }

    public static void initApplication(Application application) {
    }

    public static void initHInfo(Application application, HBean hInfo) {
        header = hInfo;
    }

    public static HBean getHInfo(Context context) {
        return header;
    }

    /**
     * One reported event: the ad info and trace beans as given, the time, the event name and its act.
     */
    public static class Event {
        public final Object adInfo;
        public final Object traceInfo;
        public final long time;
        public final String event;
        public final String act;

        Event(Object adInfo, Object traceInfo, long time, String event, String act) {
            this.adInfo = adInfo;
            this.traceInfo = traceInfo;
            this.time = time;
            this.event = event;
            this.act = act;
        }
    }
}
