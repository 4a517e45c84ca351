package com.melnelix.englishxiu.accounts;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.melnelix.englishxiu.IndexActivity;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.registerOrLogin.model.UserNameAndPassword;
import com.melnelix.englishxiu.utils.PasswordEncoder;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The host's part shared by the accounts tests: server, taps, typing, what the app started. */
final class Accounts {
    private Accounts() {
    }

    static StubServer server() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        return TestSupport.server();
    }

    /**
     * A tap, as a user makes it seconds after the last one: the app's 2 s wall-clock guards against double
     * taps and repeated toasts are let go first.
     */
    static void tap(Activity a, int id) {
        TestSupport.set(AppUtils.class, "lastClickTime", 0L);
        TestSupport.resetToastThrottle();
        a.findViewById(id).performClick();
        TestSupport.idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The activity the given one started last, built and shown. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " started, got " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * The index, once the update offer that its course tab asks for on a run's first start has come up: the offer
     * comes when the server answers, and would else land on top of a dialog the test opens next.
     */
    static IndexActivity index() {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        TestSupport.idleUntil(() -> TestSupport.updateDialogs() > 0);
        return home;
    }

    /** The message of the dialog on top (null while it is one without a message, such as loading). */
    static String dialogMessage() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        return message == null ? null : message.getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the captcha image to be fetched, and reads the code it shows from the server. */
    static String captcha(StubServer s, Runnable load) {
        s.sentCodes.remove("captcha");
        load.run();
        TestSupport.idleUntil(() -> s.sentCodes.containsKey("captcha"));
        return s.sentCodes.get("captcha");
    }

    /** A user of the server made by the test itself (identity normal). */
    static Map<String, Object> user(StubServer s, String id, String name, String password, String phone, String email) {
        Map<String, Object> u = new ConcurrentHashMap<>();
        u.put("userid", id);
        u.put("username", name);
        u.put("password", PasswordEncoder.encode(password));
        u.put("identity", "normal");
        u.put("portrait", "");
        u.put("phone", phone);
        u.put("email", email);
        u.put("expirytime", 0L);
        s.users.put(id, u);
        return u;
    }

    /** Stores a server user in prefs as the app does after a log-in. */
    static void loggedIn(Map<String, Object> u, String password) {
        UserInfo info = new UserInfo();
        info.setUserid((String) u.get("userid"));
        info.setUsername((String) u.get("username"));
        info.setIdentity((String) u.get("identity"));
        info.setPortrait((String) u.get("portrait"));
        info.setPhone((String) u.get("phone"));
        info.setEmail((String) u.get("email"));
        UserPrefs.saveUserInfo(info, RuntimeEnvironment.getApplication());
        UserPrefs.saveLogin(new UserNameAndPassword((String) u.get("username"), password), RuntimeEnvironment.getApplication());
    }
}
