// Stands in for ExoPlayer 2.9's com.google.android.exoplayer2.Timeline: empty, or one window of one period.
package com.google.android.exoplayer2;

public class Timeline {

    public static final Timeline EMPTY = new Timeline(null, C.TIME_UNSET);

    final Object periodUid;
    private final long durationUs;

    Timeline(Object periodUid, long durationUs) {
        this.periodUid = periodUid;
        this.durationUs = durationUs;
    }

    public final boolean isEmpty() {
        return periodUid == null;
    }

    public final Window getWindow(int windowIndex, Window window) {
        if (isEmpty() || windowIndex != 0) {
            throw new IndexOutOfBoundsException();
        }
        window.durationUs = durationUs;
        return window;
    }

    public final int getIndexOfPeriod(Object uid) {
        return uid != null && uid.equals(periodUid) ? 0 : C.INDEX_UNSET;
    }

    /**
     * Window carries only durationUs here; the library's window also holds start position,
     * seekability and more.
     */
    public static final class Window {

        public long durationUs;

        public long getDurationUs() {
            return durationUs;
        }
    }

    public static final class Period {
    }
}
