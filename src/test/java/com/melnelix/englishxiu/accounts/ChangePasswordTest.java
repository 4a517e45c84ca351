/*
 * Drives the change-password screen reached from the home drawer's settings. Submit stays off
 * until both fields hold acceptable input. A right old password puts the new one on the server in
 * encoded form and into the saved login in plain text. A wrong old password leaves the server's
 * password and the open screen as they were.
 */
package com.melnelix.englishxiu.accounts;

import static com.melnelix.englishxiu.accounts.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melnelix.englishxiu.IndexActivity;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.personalCenter.activity.ModifyPasswordActivity;
import com.melnelix.englishxiu.personalCenter.activity.SettingListActivity;
import com.melnelix.englishxiu.utils.PasswordEncoder;
import com.melnelix.englishxiu.utils.UserPrefs;
import com.melnelix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    @Test
    public void changeThePasswordFromSettings() {
        StubServer s = server();
        loggedIn(user(s, "2004", "changer", "oldpass1", "13900002004", "c@mail.example"), "oldpass1");
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        tap(home, R.id.ll_setting);
        SettingListActivity settings = follow(home, SettingListActivity.class);
        tap(settings, R.id.ll_modify_password);
        ModifyPasswordActivity change = follow(settings, ModifyPasswordActivity.class);
        // Both fields start empty, so submit is off before anything is typed.
        assertFalse(change.findViewById(R.id.tv_submit).isEnabled());
        type(change, R.id.ed_old_password, "oldpass1");
        type(change, R.id.ed_new_password, "newpass1");
        assertTrue(change.findViewById(R.id.tv_submit).isEnabled());
        tap(change, R.id.tv_submit);
        TestSupport.idleUntil(change::isFinishing);
        assertEquals("密码修改成功！", toast());
        // The server keeps the PasswordEncoder form while the saved login keeps the plain text, so
        // this check compares encoded values and the next one compares plain ones.
        assertEquals(PasswordEncoder.encode("newpass1"), s.user("2004").get("password"));
        assertEquals("newpass1", UserPrefs.loadLogin(change).getUserPassword());
    }

    @Test
    public void aShortNewPasswordKeepsSubmitOffAndAWrongOldOneIsRefused() {
        StubServer s = server();
        loggedIn(user(s, "2005", "keeper", "oldpass1", "13900002005", "k@mail.example"), "oldpass1");
        ModifyPasswordActivity change = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        type(change, R.id.ed_old_password, "notmine1");
        // A three-character new password keeps submit off even with the old field filled. The tap
        // that follows relies on the eight-character value turning it on again.
        type(change, R.id.ed_new_password, "abc");
        assertFalse(change.findViewById(R.id.tv_submit).isEnabled());
        type(change, R.id.ed_new_password, "newpass1");
        tap(change, R.id.tv_submit);
        // The refusal arrives asynchronously as a toast. Afterwards the screen must still be open
        // and the server must still hold the encoded old password.
        TestSupport.idleUntil(() -> "原密码错误".equals(toast()));
        assertFalse(change.isFinishing());
        assertEquals(PasswordEncoder.encode("oldpass1"), s.user("2005").get("password"));
    }
}
