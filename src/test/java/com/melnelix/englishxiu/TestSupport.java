package com.melnelix.englishxiu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melnelix.stubserver.StubServer;

import java.util.function.BooleanSupplier;

/** The host's part for tests: the replacement server, and running the main Looper. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the replacement server (once per JVM) and sends the app's connections to it. */
    public static StubServer server() {
        try {
            return StubServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what is due on the main Looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main Looper until the condition holds (worker threads talking to the server). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            idle();
        }
    }
}
