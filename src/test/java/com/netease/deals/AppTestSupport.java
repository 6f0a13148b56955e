package com.netease.deals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubs.backend.StubBackend;

/**
 * Shared by the tests: the backend stand-in runs in-process, and the app's AsyncTasks (a real
 * worker thread, results posted to the paused main looper) are awaited by idling the looper.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    public static void startBackend() {
        StubBackend.start();
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
