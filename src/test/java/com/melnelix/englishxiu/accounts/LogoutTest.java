/*
 * Logs out from the home drawer. The exit entry first asks for confirmation in a dialog. Its
 * positive button clears the stored user, switches the drawer back to the not-logged-in block,
 * hides the exit entry, resets the push alias to "not_login" and shows a toast.
 */
package com.melnelix.englishxiu.accounts;

import static com.melnelix.englishxiu.accounts.Accounts.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.melnelix.englishxiu.IndexActivity;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.utils.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Test
    public void logOutFromTheDrawerAfterConfirming() {
        loggedIn(server().user("1001"), "secret1");
        IndexActivity home = index();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_exit_login).getVisibility());
        tap(home, R.id.tv_exit_login);
        assertEquals("你确定要退出登录吗？", dialogMessage());
        // The positive button is clicked on the latest dialog directly. TestSupport.idle() then
        // runs the posted work before the checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        TestSupport.idle();
        assertEquals("", UserPrefs.loadUserInfo(home).getUserid());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_no_login).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_exit_login).getVisibility());
        assertEquals("not_login", JPushInterface.getAlias());
        assertEquals("已退出登录", toast());
    }
}
