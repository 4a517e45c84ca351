package com.melnelix.englishxiu.course;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.registerOrLogin.model.UserNameAndPassword;
import com.melnelix.englishxiu.utils.UserPrefs;
import com.melnelix.stubserver.StubServer;

import org.robolectric.shadows.ShadowToast;

/** Shared steps of the course area's tests. */
final class CourseTests {
    private CourseTests() {
    }

    /** Starts the server, grants the permissions the index asks for, clears the toast throttle. */
    static StubServer begin() {
        StubServer s = TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        TestSupport.resetToastThrottle();
        s.user("1001").put("identity", "normal");
        return s;
    }

    /** Puts back what a test changed on the server: the seed user's identity, its joined courses. */
    @SuppressWarnings("unchecked")
    static void end(StubServer s) {
        s.user("1001").put("identity", "normal");
        ((java.util.List<Object>) ((java.util.Map<String, Object>) s.seed.get("courses")).get("my")).clear();
    }

    /** Stores the seed user as the app's login does, with the given identity. */
    static void login(String identity) {
        Application app = RuntimeEnvironment.getApplication();
        UserInfo u = new UserInfo();
        u.setUserid("1001");
        u.setUsername("learner");
        u.setIdentity(identity);
        u.setPortrait("portrait/1001.png");
        UserPrefs.saveUserInfo(u, app);
        UserPrefs.saveLogin(new UserNameAndPassword("learner", "secret1"), app);
    }

    /** The latest toast's text; clears the app's 2 s toast throttle for the next one. */
    static String toast() {
        TestSupport.resetToastThrottle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next activity the given one starts, running the main Looper while the server answers. */
    static Intent next(Activity a) {
        Intent[] i = new Intent[1];
        TestSupport.idleUntil(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    static String target(Intent i) {
        return i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
    }
}
