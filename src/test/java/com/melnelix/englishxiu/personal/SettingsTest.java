/*
 * Drives the settings, recommend and surprise screens under Robolectric through a PersonalHost.
 * Its setUp resets the stub server, user 1001's identity, the download state, the toast throttle
 * and the app's root directory before each test. Its tearDown pauses, stops and destroys every
 * activity opened with its open method, so screens must be opened through p.open to be cleaned up.
 * Tests read the next started intent of one activity type with started, which skips intents of
 * other types. Some tests change the stub server's seed maps and put the old value back in a
 * finally block.
 */
package com.melnelix.englishxiu.personal;

import static com.melnelix.englishxiu.personal.PersonalHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.melnelix.englishxiu.IndexActivity;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.personalCenter.activity.AboutOurActivity;
import com.melnelix.englishxiu.personalCenter.activity.ContactServiceActivity;
import com.melnelix.englishxiu.personalCenter.activity.ModifyPasswordActivity;
import com.melnelix.englishxiu.personalCenter.activity.RecommendActivity;
import com.melnelix.englishxiu.personalCenter.activity.SettingListActivity;
import com.melnelix.englishxiu.personalCenter.activity.WxActivity;
import com.melnelix.englishxiu.utils.AppUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

/** Jobs 8, 9 and 10: settings (about, contact, password row, update check, cache), recommend and surprise. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * One host per test instance; it holds the stub server, the application and the list of
     * activities to destroy.
     */
    private final PersonalHost p = new PersonalHost();

    @Before
    public void setUp() {
        p.setUp();
    }

    @After
    public void tearDown() {
        p.tearDown();
    }

    @Test
    public void settingsShowThePasswordRowOnlyWhenLoggedInAndOpenAboutAndContact() {
        // No login has been stored yet, so the index and the settings screen start as a logged-out
        // user.
        IndexActivity index = p.open(IndexActivity.class, null);
        index.findViewById(R.id.ll_setting).performClick();
        // started throws an AssertionError if the click did not start SettingListActivity, so a
        // failed navigation ends the test here.
        SettingListActivity settings = p.open(SettingListActivity.class, started(index, SettingListActivity.class));
        assertEquals("设置", text(settings, R.id.titleTt));
        // With no saved user the password row is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.ll_modify_password_layout).getVisibility());
        // The boolean passed to newIntent controls the update dot: true shows it here, and false
        // hides it on the next screen.
        assertEquals(View.VISIBLE, p.open(SettingListActivity.class, SettingListActivity.newIntent(p.app, true))
                .findViewById(R.id.iv_update_point).getVisibility());

        // login saves user 1001 to UserPrefs, so a screen opened after this call sees a logged-in
        // user.
        login(p.app, "normal");
        settings = p.open(SettingListActivity.class, SettingListActivity.newIntent(p.app, false));
        assertEquals(View.GONE, settings.findViewById(R.id.iv_update_point).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_modify_password_layout).getVisibility());
        settings.findViewById(R.id.ll_modify_password).performClick();
        // started already fails when nothing was started, so assertNotNull adds no further check.
        assertNotNull(started(settings, ModifyPasswordActivity.class));

        settings.findViewById(R.id.ll_about_us).performClick();
        AboutOurActivity about = p.open(AboutOurActivity.class, started(settings, AboutOurActivity.class));
        assertEquals("1.0", text(about, R.id.tv_version));
        assertTrue(text(about, R.id.tv1).contains("外语学习APP"));

        settings.findViewById(R.id.ll_contact_service).performClick();
        ContactServiceActivity contact = p.open(ContactServiceActivity.class, started(settings, ContactServiceActivity.class));
        // A long click on the contact text is expected to copy it to the system clipboard and show
        // a toast confirming the copy.
        contact.findViewById(R.id.tv2).performLongClick();
        ClipboardManager clip = (ClipboardManager) p.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("客服电话：400-000-0000", clip.getText().toString());
        assertEquals("内容已复制到剪贴板~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void checkUpdateOffersANewerVersionElseSaysItIsTheLatest() {
        SettingListActivity settings = p.open(SettingListActivity.class, SettingListActivity.newIntent(p.app, true));
        settings.findViewById(R.id.ll_check_update).performClick();
        // The update check answers asynchronously, so the test waits for a dialog that is showing,
        // not just one that exists.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("马上更新", text(update.getWindow().getDecorView(), R.id.positiveButton));
        // The dialog is dismissed with its negative button so the second check starts without it
        // open.
        update.findViewById(R.id.negativeButton).performClick();

        // The seed's app map supplies the version the server reports.
        Map<String, Object> app = (Map<String, Object>) p.s.seed.get("app");
        Object version = app.get("version");
        try {
            // Version "1" makes the server report a version the app does not treat as newer, so
            // the app shows the already-latest toast and no dialog.
            app.put("version", "1");
            // The first check may have shown a toast, and the throttle would swallow the next one
            // without this reset.
            resetToast();
            settings.findViewById(R.id.ll_check_update).performClick();
            TestSupport.idleUntil(() -> "已经是最新版".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The original seed version is restored even when the wait fails.
            app.put("version", version);
        }
    }

    @Test
    public void clearCacheReportsTheSizeItFreedOrThatAllIsClean() throws IOException {
        SettingListActivity settings = p.open(SettingListActivity.class, SettingListActivity.newIntent(p.app, false));
        resetToast();
        settings.findViewById(R.id.ll_clear_cache).performClick();
        // setUp deleted the root directory, so there is nothing to clear and the empty-folder
        // message is expected.
        assertEquals("你的文件夹很干净，没有东西要清理~", ShadowToast.getTextOfLatestToast());

        // 2048 bytes plus the 1024 written next make 3072 bytes, which at 1024 bytes per KB gives
        // the expected 3.00KB.
        write(AppUtils.RECORD_DIR + "11/1101.pcm", 2048);
        write(AppUtils.HEAD_PORTRAIT_DIR + "temp_crop.jpg", 1024);
        resetToast();
        settings.findViewById(R.id.ll_clear_cache).performClick();
        assertEquals("成功清理了3.00KB缓存", ShadowToast.getTextOfLatestToast());
        // The cache clear removes the directories themselves, not only the files inside them.
        assertFalse(new File(AppUtils.RECORD_DIR).exists());
        assertFalse(new File(AppUtils.HEAD_PORTRAIT_DIR).exists());
    }

    @Test
    public void recommendNeedsALoginThenSharesTheInviteLinkWhenTheServerAllows() {
        RecommendActivity out = p.open(RecommendActivity.class, null);
        // Opening RecommendActivity without a saved user shows the login prompt and finishes the
        // activity.
        assertEquals("请先登录~", ShadowToast.getTextOfLatestToast());
        assertTrue(out.isFinishing());

        login(p.app, "normal");
        IndexActivity index = p.open(IndexActivity.class, null);
        index.findViewById(R.id.ll_recommend).performClick();
        RecommendActivity invite = p.open(RecommendActivity.class, started(index, RecommendActivity.class));
        // The share button must be enabled and the invite image loaded before the click means
        // anything.
        TestSupport.idleUntil(() -> invite.findViewById(R.id.tv).isEnabled() && loaded(invite.findViewById(R.id.iv)));
        // The last share is cleared so the assertion below only sees the share made by this click.
        OnekeyShare.last = null;
        invite.findViewById(R.id.tv).performClick();
        OnekeyShare share = OnekeyShare.last;
        // The invite link may land in any of the three share fields, so the test accepts it in any
        // one of them.
        assertTrue(Arrays.asList(share.url, share.imageUrl, share.titleUrl).contains("http://media.learning-app.example/invite/share.html"));

        Map<String, Object> settings = p.section("invite");
        try {
            // With shareStatus "1" the screen still loads its image but leaves the share button
            // disabled.
            settings.put("shareStatus", "1");
            RecommendActivity closed = p.open(RecommendActivity.class, null);
            TestSupport.idleUntil(() -> loaded(closed.findViewById(R.id.iv)));
            assertFalse(closed.findViewById(R.id.tv).isEnabled());
        } finally {
            // Puts back the seed's allowed state whatever the assertions did.
            settings.put("shareStatus", "0");
        }
    }

    @Test
    public void surpriseShowsThePromoImageOfItsAd() {
        IndexActivity index = p.open(IndexActivity.class, null);
        index.findViewById(R.id.ll_surprise).performClick();
        // The surprise entry on the index starts WxActivity; the started intent is reused to open
        // it.
        Intent intent = started(index, WxActivity.class);
        WxActivity wx = p.open(WxActivity.class, intent);
        assertEquals("点我", text(wx, R.id.titleTt));
        TestSupport.idleUntil(() -> loaded(wx.findViewById(R.id.wx_introduce)));
    }

    @Test
    public void surpriseWithoutAnAdStaysOpenWithoutAPicture() throws InterruptedException {
        // Removes every ad of type "2" from the seed list, leaving the surprise screen no ad to
        // show.
        p.s.list("ads").removeIf(ad -> "2".equals(ad.get("adType")));
        WxActivity wx = p.open(WxActivity.class, WxActivity.newIntent(p.app));
        // HttpUtils' CACHE map is read by reflection; once it holds an entry, a server reply has
        // come back.
        Map<?, ?> answers = TestSupport.get(HttpUtils.class, "CACHE");
        TestSupport.idleUntil(() -> !answers.isEmpty());
        // The sleep and extra idle give any work posted after the reply time to run before the
        // screen is checked.
        Thread.sleep(300);
        TestSupport.idle();
        // The screen is expected to stay open with no picture rather than finish.
        assertFalse(wx.isFinishing());
        assertFalse(loaded(wx.findViewById(R.id.wx_introduce)));
    }

    /** The view shows a picture from the server (its placeholders are 32 px; the app's default image is not). */
    private static boolean loaded(View view) {
        Drawable d = ((ImageView) view).getDrawable();
        // A server picture is told apart from the app's default image only by its bitmap width of
        // 32.
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 32;
    }

    private static void write(String path, int size) throws IOException {
        // Creates missing parents such as the record subdirectory "11" before writing.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Writes size zero bytes, so the file length equals size exactly.
            out.write(new byte[size]);
        }
    }
}
