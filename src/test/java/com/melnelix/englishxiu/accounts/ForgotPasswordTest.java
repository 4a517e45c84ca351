/*
 * Walks the forgotten-password flow. The user finds the account, picks the right one of four shown
 * options for the security question, then confirms either by SMS code (a user with a phone) or by
 * mail (a user without one). The phone path ends by setting a new password and landing logged in
 * at IndexActivity. Codes and passwords are read straight from the stub server's user maps and its
 * sentCodes map. The phone test changes the seeded user "1001", so it puts the old password back
 * in a finally block even when an assertion fails.
 */
package com.melnelix.englishxiu.accounts;

import static com.melnelix.englishxiu.accounts.Accounts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.melnelix.englishxiu.IndexActivity;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.registerOrLogin.activity.ForgetPassWordQuestionActivity;
import com.melnelix.englishxiu.registerOrLogin.activity.ForgetPasswordActivity;
import com.melnelix.englishxiu.registerOrLogin.activity.ForgetPasswordCheckActivity;
import com.melnelix.englishxiu.registerOrLogin.activity.ForgetPasswordModifyActivity;
import com.melnelix.englishxiu.registerOrLogin.activity.LoginActivity;
import com.melnelix.englishxiu.utils.PasswordEncoder;
import com.melnelix.englishxiu.utils.UserPrefs;
import com.melnelix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {
    /** Account, security question, SMS check, new password: then logged in at IndexActivity. */
    @Test
    public void resetByPhoneAndLogIn() {
        StubServer s = server();
        // Holds the server's record itself, so the later password check and the finally block work
        // on the same map the server changes.
        Map<String, Object> learner = s.user("1001");
        Object oldPassword = learner.get("password");
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            tap(login, R.id.tv_forget_password);
            ForgetPasswordActivity account = follow(login, ForgetPasswordActivity.class);
            // Next stays disabled while the account field is empty.
            assertFalse(account.findViewById(R.id.tv_next).isEnabled());
            type(account, R.id.et_iden, "learner");
            tap(account, R.id.tv_next);
            // The account lookup answers asynchronously. Waiting until an activity has been
            // started, without taking it off the queue, lets follow() read it afterwards.
            TestSupport.idleUntil(() -> shadowOf(account).peekNextStartedActivity() != null);

            ForgetPassWordQuestionActivity question = follow(account, ForgetPassWordQuestionActivity.class);
            // For this seeded account the right option is expected under C. Tapping it selects it,
            // and confirm submits the choice.
            assertEquals("journey", text(question, R.id.tv_c));
            tap(question, R.id.tv_c);
            tap(question, R.id.tv_confirm);
            TestSupport.idleUntil(question::isFinishing);

            // A one-element array lets the lambda handed to captcha() pass out the activity it
            // opens, because a local captured by a lambda must be effectively final. captcha()
            // returns the code the test then types as the image captcha.
            ForgetPasswordCheckActivity[] check = new ForgetPasswordCheckActivity[1];
            String captcha = captcha(s, () -> check[0] = follow(question, ForgetPasswordCheckActivity.class));
            assertEquals(View.VISIBLE, check[0].findViewById(R.id.ll_phone).getVisibility());
            // The phone number is shown masked, keeping its first three and last four digits.
            assertTrue(text(check[0], R.id.tv_tis).contains("138****0001"));
            type(check[0], R.id.ed_graph_code, captcha);
            tap(check[0], R.id.bt_get_code);
            TestSupport.idleUntil(() -> "验证码已发送到手机".equals(toast()));
            // Here the SMS code sent is looked up under the user id "1001". Other tests look it up
            // under a phone number or a mail address.
            type(check[0], R.id.ed_code, s.sentCodes.get("1001"));
            assertTrue(check[0].findViewById(R.id.tv_confirm).isEnabled());
            tap(check[0], R.id.tv_confirm);
            TestSupport.idleUntil(check[0]::isFinishing);

            ForgetPasswordModifyActivity modify = follow(check[0], ForgetPasswordModifyActivity.class);
            type(modify, R.id.edPass, "brandnew1");
            tap(modify, R.id.tv_confirm);
            TestSupport.idleUntil(modify::isFinishing);
            assertEquals(PasswordEncoder.encode("brandnew1"), learner.get("password"));
            // After the reset the user is stored as logged in, and the saved login holds the new
            // password in plain text.
            assertEquals("1001", UserPrefs.loadUserInfo(modify).getUserid());
            assertEquals("brandnew1", UserPrefs.loadLogin(modify).getUserPassword());
            follow(modify, IndexActivity.class);
        } finally {
            // Restores the seeded password whatever happened above.
            learner.put("password", oldPassword);
        }
    }

    /** A user with no phone gets the mail instead, and goes back to log in. */
    @Test
    public void resetByMail() {
        StubServer s = server();
        user(s, "2003", "mailer", "mailme1", "", "mailer@mail.example");
        ForgetPasswordActivity account = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(account, R.id.et_iden, "mailer@mail.example");
        tap(account, R.id.tv_next);
        TestSupport.idleUntil(() -> shadowOf(account).peekNextStartedActivity() != null);
        ForgetPassWordQuestionActivity question = follow(account, ForgetPassWordQuestionActivity.class);
        // The masked mail ("ma****@mail.example", the first two letters of "mailer") may sit under
        // any of the four options, so each one is read. mine ends as the id whose text matches.
        int[] options = {R.id.tv_a, R.id.tv_b, R.id.tv_c, R.id.tv_d};
        int mine = 0;
        for (int id : options) {
            mine = text(question, id).equals("ma****@mail.example") ? id : mine;
        }
        tap(question, mine);
        tap(question, R.id.tv_confirm);
        TestSupport.idleUntil(question::isFinishing);
        ForgetPasswordCheckActivity check = follow(question, ForgetPasswordCheckActivity.class);
        // With no phone, the phone block is hidden and confirm needs no SMS code.
        assertEquals(View.GONE, check.findViewById(R.id.ll_phone).getVisibility());
        tap(check, R.id.tv_confirm);
        TestSupport.idleUntil(check::isFinishing);
        assertEquals("邮箱已发送到您的邮箱~", toast());
        follow(check, LoginActivity.class);
        // The server's stored password is the encoding of what it mailed, so the mail carries the
        // new password itself.
        assertEquals(PasswordEncoder.encode(s.sentCodes.get("mailer@mail.example")), s.user("2003").get("password"));
    }

    @Test
    public void anUnknownAccountOrAWrongAnswerIsRefused() {
        server();
        ForgetPasswordActivity account = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(account, R.id.et_iden, "nobody");
        tap(account, R.id.tv_next);
        // An unknown name only shows a toast. The same screen is then reused with a known name.
        TestSupport.idleUntil(() -> "账号不存在".equals(toast()));
        type(account, R.id.et_iden, "learner");
        tap(account, R.id.tv_next);
        TestSupport.idleUntil(() -> shadowOf(account).peekNextStartedActivity() != null);
        ForgetPassWordQuestionActivity question = follow(account, ForgetPassWordQuestionActivity.class);
        // Confirm stays disabled until an option is chosen.
        assertFalse(question.findViewById(R.id.tv_confirm).isEnabled());
        tap(question, R.id.tv_a);
        tap(question, R.id.tv_confirm);
        // A wrong option still closes the question screen, but with the wrong-answer toast and no
        // next activity started.
        TestSupport.idleUntil(question::isFinishing);
        assertEquals("密保答案错误", toast());
        assertEquals(null, shadowOf(question).getNextStartedActivity());
    }
}
