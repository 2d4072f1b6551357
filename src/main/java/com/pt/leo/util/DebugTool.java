/*
 * Holds compile-time debug switches, both set to off, and no-op hooks for Flipper setup and trace
 * sections.
 */
package com.pt.leo.util;

import android.content.Context;

public class DebugTool {

    private final static String TAG = "DebugTool";

    public static final boolean DEBUG_FRAGMENTATION = false;

    public static final boolean DEBUG = false;

    public static void installFlipper(Context context) {

    }

    public static void traceBeginSection(String sectionName) {

    }

    public static void traceEndSection() {

    }

}
