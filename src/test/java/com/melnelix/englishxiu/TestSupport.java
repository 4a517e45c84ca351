package com.melnelix.englishxiu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lidroid.xutils.HttpUtils;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The host's part for tests: the replacement server, and running the main Looper. */
public final class TestSupport {
    private TestSupport() {
    }

    private static Application app;

    /**
     * The replacement server, with the app's connections sent to it: started afresh from its seed
     * for each test (each has a new Application), with no answers cached from an earlier test.
     */
    public static StubServer server() {
        try {
            if (app != RuntimeEnvironment.getApplication()) {
                app = RuntimeEnvironment.getApplication();
                Field cache = HttpUtils.class.getDeclaredField("CACHE");
                cache.setAccessible(true);
                ((Map<?, ?>) cache.get(null)).clear();
                return StubServer.restart();
            }
            return StubServer.start();
        } catch (java.io.IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clears the app's 2 s toast throttle (ToastUtils, wall clock), so the next toast shows. */
    public static void resetToastThrottle() {
        try {
            Field f = ToastUtils.class.getDeclaredField("lastToastTime");
            f.setAccessible(true);
            f.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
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
