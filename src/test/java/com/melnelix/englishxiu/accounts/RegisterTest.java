/*
 * Registers a new account by phone. The image captcha unlocks sending an SMS code, and the send
 * button turns off and counts down. The SMS code plus a password create a "normal" user on the
 * server holding the encoded password, store that user as logged in, and open ModifyUserInfo
 * flagged isNew. A wrong image captcha or SMS code is refused by toast, no user is created, and
 * both buttons stay usable.
 */
package com.melnelix.englishxiu.accounts;

import static com.melnelix.englishxiu.accounts.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melnelix.englishxiu.IndexActivity;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.personalCenter.activity.ModifyUserInfo;
import com.melnelix.englishxiu.registerOrLogin.activity.RegisterActivity;
import com.melnelix.englishxiu.utils.PasswordEncoder;
import com.melnelix.englishxiu.utils.UserPrefs;
import com.melnelix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Test
    public void registerWithCaptchaAndSmsCodeThenCompleteTheProfile() {
        StubServer s = server();
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        tap(home, R.id.tv_register);
        RegisterActivity[] reg = new RegisterActivity[1];
        String captcha = captcha(s, () -> reg[0] = follow(home, RegisterActivity.class));
        type(reg[0], R.id.edName, "13712345678");
        type(reg[0], R.id.ed_graph_code, captcha);
        tap(reg[0], R.id.bt_get_code);
        // Checked right after the tap, before any idling lets the server's answer in.
        assertFalse(reg[0].findViewById(R.id.bt_get_code).isEnabled());
        TestSupport.idleUntil(() -> s.sentCodes.containsKey("13712345678"));
        // The button text reaching "59" shows the countdown has started.
        TestSupport.idleUntil(() -> text(reg[0], R.id.bt_get_code).equals("59"));
        type(reg[0], R.id.ed_code, s.sentCodes.get("13712345678"));
        type(reg[0], R.id.edPass, "fresh123");
        tap(reg[0], R.id.tv_confirm);
        TestSupport.idleUntil(reg[0]::isFinishing);

        // The record is found by the name typed. Its user id is assigned by the server, so the
        // stored id is compared with it rather than with a fixed value.
        Map<String, Object> made = s.userByName("13712345678");
        assertEquals(PasswordEncoder.encode("fresh123"), made.get("password"));
        assertEquals("normal", made.get("identity"));
        UserInfo stored = UserPrefs.loadUserInfo(reg[0]);
        assertEquals(made.get("userid"), stored.getUserid());
        assertEquals("13712345678", UserPrefs.loadLogin(reg[0]).getUserName());
        ModifyUserInfo profile = follow(reg[0], ModifyUserInfo.class);
        // The profile screen gets isNew true and opens asking for name and email.
        assertTrue(profile.getIntent().getBooleanExtra("isNew", false));
        assertEquals("补充用户信息", text(profile, R.id.titleTt));
    }

    @Test
    public void aWrongCaptchaOrSmsCodeIsRefused() {
        StubServer s = server();
        RegisterActivity[] reg = new RegisterActivity[1];
        reg[0] = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg[0], R.id.edName, "13712340000");
        // "abcd" was never issued as a captcha. The refusal toast leaves get-code enabled.
        type(reg[0], R.id.ed_graph_code, "abcd");
        tap(reg[0], R.id.bt_get_code);
        TestSupport.idleUntil(() -> "图形验证码错误".equals(toast()));
        assertTrue(reg[0].findViewById(R.id.bt_get_code).isEnabled());

        // No SMS code was sent, so "0000" is refused. Afterwards no user with that name exists and
        // confirm is enabled again.
        type(reg[0], R.id.ed_code, "0000");
        type(reg[0], R.id.edPass, "fresh123");
        tap(reg[0], R.id.tv_confirm);
        TestSupport.idleUntil(() -> "短信验证码错误".equals(toast()));
        assertEquals(null, s.userByName("13712340000"));
        assertTrue(reg[0].findViewById(R.id.tv_confirm).isEnabled());
    }
}
