package com.melnelix.englishxiu.show;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.utils.UserPrefs;
import com.melnelix.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Test helpers of the dubbing-browse screens: the server, a stored login, waiting for views and started screens. */
final class Show {
    private Show() {
    }

    static StubServer server() {
        StubServer s = TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        return s;
    }

    /** Stores the seed user as logged in, as the login screen does. */
    static void login(String userid, String name) {
        UserInfo u = new UserInfo();
        u.setUserid(userid);
        u.setUsername(name);
        u.setIdentity("normal");
        UserPrefs.saveUserInfo(u, RuntimeEnvironment.getApplication());
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The first shown view holding this text, or null. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static TextView waitText(Activity a, String text) {
        TestSupport.idleUntil(() -> text(a.getWindow().getDecorView(), text) != null);
        return text(a.getWindow().getDecorView(), text);
    }

    /** Whether a row of the list's adapter (a server map) holds this value. */
    static boolean row(android.widget.ListView list, String key, String value) {
        android.widget.ListAdapter ad = list.getAdapter();
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            Object item = ad.getItem(i);
            if (item instanceof Map && value.equals(String.valueOf(((Map<?, ?>) item).get(key)))) {
                return true;
            }
        }
        return false;
    }

    static android.widget.ListView list(Activity a, int id) {
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** Taps a view with the app's 2 s toast throttle cleared, so its toast shows. */
    static void tap(View v) {
        TestSupport.resetToastThrottle();
        ShadowToast.reset();
        v.performClick();
    }

    /** Pulls the list up for its next page (the toast throttle cleared first). */
    static void pullUp(Activity a, int id) {
        tap(new View(a));
        com.handmark.pulltorefresh.library.PullToRefreshListView ptr = a.findViewById(id);
        TestSupport.refreshListener(ptr).onPullUpToRefresh(ptr);
    }

    static void waitToast(String text) {
        TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Whether the server holds this follow (follower, followee). */
    @SuppressWarnings("unchecked")
    static boolean follows(String follower, String followee) {
        for (List<String> f : (List<List<String>>) section().get("follows")) {
            if (f.get(0).equals(follower) && f.get(1).equals(followee)) {
                return true;
            }
        }
        return false;
    }

    static String toast() {
        TestSupport.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen the activity started next, waiting for it. */
    static Intent next(Activity a) {
        TestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    static String started(Activity a) {
        String name = next(a).getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> section() {
        return (Map<String, Object>) TestSupport.server().seed.get("show");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) section().get(key);
    }
}
