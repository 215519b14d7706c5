/*
 * Holds two static helpers: waitUntil polls a condition for up to 10 seconds with 20 ms sleeps
 * between tries, and logs lists the messages Robolectric captured under a tag.
 */
package com.talnora.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.shadows.ShadowLog;

/**
 * Waits for work that other threads hand back to Robolectric's paused main looper.
 */
public final class Robo {

    private Robo() {
    }

    /** What was logged under this tag, in order. */
    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Draining first lets callbacks posted to the main looper run before the condition is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; later sleeps then throw at once, so the loop keeps
                // polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // A final check after the deadline fails the test with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }
}
