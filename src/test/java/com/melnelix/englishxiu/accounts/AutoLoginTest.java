/*
 * Checks what MyApplication.onCreate does when a login from an earlier run is stored. With the
 * right stored password, the user's current server record replaces the stored user, and its
 * identity becomes the push tag. With a password the server no longer accepts, the stored user is
 * cleared.
 */
package com.melnelix.englishxiu.accounts;

import static com.melnelix.englishxiu.accounts.Accounts.*;
import static org.junit.Assert.assertEquals;

import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.utils.MyApplication;
import com.melnelix.englishxiu.utils.UserPrefs;
import com.melnelix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/** The app's start (MyApplication.onCreate) with a user stored from an earlier run. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {
    @Test
    public void theStoredUserIsLoggedInAgainAtStartAndItsResultStored() {
        StubServer s = server();
        Map<String, Object> u = user(s, "2001", "returner", "again12", "13900002001", "r@mail.example");
        loggedIn(u, "again12");
        // These fields are put on the server's record only after loggedIn has run, so the test
        // expects them to reach the stored user through the login that onCreate starts.
        u.put("identity", "vip");
        u.put("expirytime", 1893456000000L);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.onCreate();
        // The startup login finishes asynchronously, so the test waits for the new identity before
        // reading the stored user instead of reading it at once.
        TestSupport.idleUntil(() -> "vip".equals(UserPrefs.loadUserInfo(app).getIdentity()));
        UserInfo stored = UserPrefs.loadUserInfo(app);
        assertEquals(1893456000000L, stored.getExpirytime());
        assertEquals("2001", stored.getUserid());
        assertEquals("[vip]", JPushInterface.getTags().toString());
    }

    @Test
    public void aStoredPasswordTheServerRefusesLogsOut() {
        StubServer s = server();
        loggedIn(user(s, "2002", "forgetful", "before1", "13900002002", ""), "before1");
        // Only the server's copy changes, so the stored password becomes wrong. An empty stored
        // user id is what marks the logout.
        s.user("2002").put("password", "changed elsewhere");
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.onCreate();
        TestSupport.idleUntil(() -> "".equals(UserPrefs.loadUserInfo(app).getUserid()));
    }
}
