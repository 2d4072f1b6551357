package com.pt.leo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Requests and Room answer on their own threads: idles the main looper until the condition holds (5 s at most).
 */
public final class Wait {

    public static void until(BooleanSupplier condition) {
        // Wall-clock time: idle() runs only what is due now and does not advance the looper clock,
        // so delayed posts never run here.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            // Checked only after the condition fails, so a condition true at the first check
            // passes without any idling.
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.yield();
        }
    }

    /** Runs what the main looper has to do now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
