package com.melnelix.englishxiu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.lidroid.xutils.HttpUtils;
import com.melnelix.englishxiu.utils.CustomDialog;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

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
                ((Map<?, ?>) get(HttpUtils.class, "CACHE")).clear();
                return StubServer.restart();
            }
            return StubServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clears the app's 2 s toast throttle (ToastUtils, wall clock), so the next toast shows. */
    public static void resetToastThrottle() {
        set(ToastUtils.class, "lastToastTime", 0L);
    }

    /** The listener a PullToRefresh list calls when pulled down or up. */
    public static PullToRefreshBase.OnRefreshListener2<ListView> refreshListener(PullToRefreshBase<ListView> list) {
        return get(list, "mOnRefreshListener2");
    }

    /** A field's value, found from the owner's class upwards; a Class as owner stands for its static fields. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object owner, String name) {
        try {
            return (T) field(owner, name).get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets a field found as get finds it. */
    public static void set(Object owner, String name, Object value) {
        try {
            field(owner, name).set(owner instanceof Class ? null : owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Object owner, String name) throws NoSuchFieldException {
        for (Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Records, for each request to the given route, what the function reads from it; the route still answers. */
    public static <T> List<T> recorded(String path, Function<StubServer.Call, T> what) {
        Map<String, StubServer.Route> routes = get(server(), "routes");
        StubServer.Route route = routes.get(path);
        List<T> seen = new CopyOnWriteArrayList<>();
        routes.put(path, c -> {
            seen.add(what.apply(c));
            route.handle(c);
        });
        return seen;
    }

    /** The page (pageno of the json= page block) that each request to the given route asks for. */
    public static List<Object> pagesAsked(String path) {
        return recorded(path, c -> c.page().get("pageno"));
    }

    /** Runs what is due on the main Looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Update offers as the index's course tab shows them: a CustomDialog offering "马上更新". */
    public static int updateDialogs() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += d instanceof CustomDialog && "马上更新".equals(((TextView) d.findViewById(R.id.positiveButton)).getText().toString()) ? 1 : 0;
        }
        return n;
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
