/*
 * Logs in through LoginActivity from the home drawer and from a feature that needs a login. A
 * successful login goes over https, stores user "1001", sets the push alias to the user name, and
 * after a resume the drawer shows the user. Empty fields are alerted at once. A wrong password
 * shows the server's message, leaves the alias "not_login" and stores no user. When login was
 * opened for a login-only entry, it just finishes without starting anything.
 */
package com.melnelix.englishxiu.accounts;

import static com.melnelix.englishxiu.accounts.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.melnelix.englishxiu.IndexActivity;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.registerOrLogin.activity.LoginActivity;
import com.melnelix.englishxiu.utils.UserPrefs;
import com.melnelix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void logInFromTheDrawerShowsTheUser() {
        server();
        // Collects the URL scheme of each call to the login route from here on, so one login must
        // leave exactly ["https"].
        List<String> schemes = TestSupport.recorded("/api/app/login", StubServer.Call::scheme);
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        IndexActivity home = index.get();
        // Before login, the drawer shows the not-logged-in block.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_no_login).getVisibility());
        tap(home, R.id.ll_login);
        LoginActivity login = follow(home, LoginActivity.class);
        type(login, R.id.edName, "learner");
        type(login, R.id.edPass, "secret1");
        tap(login, R.id.tv_confirm);
        TestSupport.idleUntil(login::isFinishing);
        assertEquals(List.of("https"), schemes);
        assertEquals("1001", UserPrefs.loadUserInfo(login).getUserid());
        assertEquals("learner", JPushInterface.getAlias());
        // Entered from the drawer, a successful login starts IndexActivity anew.
        assertEquals(IndexActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // The home activity that is still open is paused and resumed, as on coming back from
        // login, before its drawer is read.
        index.pause().resume();
        assertEquals("learner", text(home, R.id.username));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_login_view).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_exit_login).getVisibility());
        // The VIP badge is identified by the resource its drawable was created from.
        assertEquals(R.mipmap.icon_vip_normal,
                shadowOf(((ImageView) home.findViewById(R.id.iv_vip)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void emptyFieldsAreAlertedAndAWrongPasswordShowsTheServerMessage() {
        server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Empty fields are caught on the spot: the alert can be read without waiting, unlike the
        // wrong password, whose message needs the server's answer.
        type(login, R.id.edName, "");
        tap(login, R.id.tv_confirm);
        assertEquals("用户名不能为空", dialogMessage());
        type(login, R.id.edName, "learner");
        type(login, R.id.edPass, "");
        tap(login, R.id.tv_confirm);
        assertEquals("密码不能为空", dialogMessage());
        type(login, R.id.edPass, "wrong99");
        tap(login, R.id.tv_confirm);
        TestSupport.idleUntil(() -> "密码错误".equals(dialogMessage()));
        assertEquals("not_login", JPushInterface.getAlias());
        assertEquals("", UserPrefs.loadUserInfo(login).getUserid());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void aLoginRequiredTapLogsInAndReturns() {
        server();
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        tap(home, R.id.ll_recommend);
        LoginActivity login = follow(home, LoginActivity.class);
        type(login, R.id.edName, "learner");
        type(login, R.id.edPass, "secret1");
        tap(login, R.id.tv_confirm);
        TestSupport.idleUntil(login::isFinishing);
        assertEquals("learner", UserPrefs.loadUserInfo(login).getUsername());
        // Opened from the recommend entry, login just finishes back to the caller, so no activity
        // is started.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
