/*
 * Covers ModifyUserInfo, the screen that completes what an account lacks. Its title asks for name
 * and email, or for a phone number when the account has none. Submitting asks for confirmation,
 * because the values cannot be changed afterwards. The values must reach both the server's record
 * and the stored user. The avatar test drives camera and gallery through Robolectric's activity
 * results by hand: it answers each pick, writes a real JPEG where the crop step leaves its output,
 * answers the crop, and checks the upload and both image views. MediaProvider is registered under
 * the media store authority so the camera intent can get a content URI.
 */
package com.melnelix.englishxiu.accounts;

import static com.melnelix.englishxiu.accounts.Accounts.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.melnelix.englishxiu.IndexActivity;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.personalCenter.activity.ModifyUserInfo;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.UserPrefs;
import com.melnelix.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Test
    public void completeNameAndEmailFromTheDrawer() {
        StubServer s = server();
        // The user name equals the phone number and there is no email. The screen is expected to
        // offer to complete name and email.
        Map<String, Object> u = user(s, "2006", "13900002006", "newbie12", "13900002006", "");
        loggedIn(u, "newbie12");
        IndexActivity home = index();
        tap(home, R.id.user_pic);
        ModifyUserInfo profile = follow(home, ModifyUserInfo.class);
        assertEquals("补充用户信息", text(profile, R.id.titleTt));
        // A name made of phone-like digits is refused with a format toast at once, before any
        // dialog.
        type(profile, R.id.ed_user_name, "13912345678");
        type(profile, R.id.ed_email, "newbie@mail.test");
        tap(profile, R.id.tv_modify);
        assertEquals("用户名格式不正确", toast());
        type(profile, R.id.ed_user_name, "newbie");
        tap(profile, R.id.tv_modify);
        // The confirm dialog warns that nothing can be changed after submitting.
        assertEquals("你是否要提交？提交后将不能再修改！", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        TestSupport.idleUntil(profile::isFinishing);
        assertEquals("newbie", u.get("username"));
        assertEquals("newbie@mail.test", u.get("email"));
        UserInfo stored = UserPrefs.loadUserInfo(profile);
        assertEquals("newbie", stored.getUsername());
        assertEquals("newbie@mail.test", stored.getEmail());
        follow(profile, IndexActivity.class);
    }

    @Test
    public void addAPhoneWithCaptchaAndSmsCode() {
        StubServer s = server();
        // With no phone, the screen asks for a phone number instead.
        Map<String, Object> u = user(s, "2007", "phoneless", "nophone1", "", "p@mail.example");
        loggedIn(u, "nophone1");
        ModifyUserInfo[] p = new ModifyUserInfo[1];
        // A one-element array, because the lambda handed to captcha() must write the activity it
        // builds to an effectively final local.
        String captcha = captcha(s, () -> p[0] = Robolectric.buildActivity(ModifyUserInfo.class).setup().get());
        assertEquals("补充手机号码", text(p[0], R.id.titleTt));
        type(p[0], R.id.ed_phone, "13500002007");
        type(p[0], R.id.ed_graph_code, captcha);
        tap(p[0], R.id.bt_get_code);
        // Here sentCodes is keyed by the new phone number. The wait ends once the server has
        // recorded a code for it.
        TestSupport.idleUntil(() -> s.sentCodes.containsKey("13500002007"));
        type(p[0], R.id.ed_code, s.sentCodes.get("13500002007"));
        tap(p[0], R.id.tv_modify);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        TestSupport.idleUntil(p[0]::isFinishing);
        assertEquals("13500002007", u.get("phone"));
        assertEquals("13500002007", UserPrefs.loadUserInfo(p[0]).getPhone());
    }

    /** Camera then crop, and gallery then crop: the host's part hands back the pictures; the uploaded one is shown there and in the drawer (not the 48 px placeholder). */
    @Test
    public void avatarFromCameraAndFromGalleryIsUploadedAndShown() throws Exception {
        StubServer s = server();
        Map<String, Object> u = user(s, "2008", "smiler", "smile123", "13900002008", "s@mail.example");
        loggedIn(u, "smile123");
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ModifyUserInfo profile = Robolectric.buildActivity(ModifyUserInfo.class).setup().get();
        ShadowActivity host = shadowOf(profile);
        ImageView photo = profile.findViewById(R.id.iv_photo);
        // Each row holds the picture dialog's button and the request code its pick must carry: 1
        // for the camera, 3 for the gallery.
        int[][] ways = {{R.id.bt_take_photo, 1, 2}, {R.id.bt_choose, 3, 4}};
        for (int[] way : ways) {
            tap(profile, R.id.iv_photo);
            ShadowDialog.getLatestDialog().findViewById(way[0]).performClick();
            ShadowActivity.IntentForResult pick = host.getNextStartedActivityForResult();
            assertEquals(way[1], pick.requestCode);
            // Request code 1 marks the camera path, so the capture action is expected; otherwise
            // the gallery's pick action.
            assertEquals(way[1] == 1 ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, pick.intent.getAction());
            // Answers the pick with a content URI, as if image 7 had been taken or chosen. The app
            // must then start a crop.
            host.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
            ShadowActivity.IntentForResult crop = host.getNextStartedActivityForResult();
            assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
            // The crop output file depends on the path: temp_crop.jpg after the camera,
            // img_crop.jpg after the gallery. The 200x200 JPEG written there is what the upload
            // must send byte for byte.
            File out = new File(way[1] == 1 ? AppUtils.HEAD_PORTRAIT_DIR + "/temp_crop.jpg" : AppUtils.HEAD_PORTRAIT_DIR + "/img_crop.jpg");
            ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "jpg", out);
            byte[] picture = Files.readAllBytes(out.toPath());
            // The portrait stored before the crop result, so the wait ends only when a new upload
            // has replaced it.
            String before = UserPrefs.loadUserInfo(profile).getPortrait();
            // Clearing the view means the later wait can only be met by a picture set after this
            // point.
            photo.setImageDrawable(null);
            host.receiveResult(crop.intent, Activity.RESULT_OK, null);
            TestSupport.idleUntil(() -> !before.equals(UserPrefs.loadUserInfo(profile).getPortrait()));
            String portrait = UserPrefs.loadUserInfo(profile).getPortrait();
            // The server keeps uploaded files under "/" plus the portrait path the stored user
            // holds.
            assertArrayEquals(picture, s.files.get("/" + portrait));
            assertEquals(portrait, u.get("portrait"));
            // A width over 48 tells the uploaded 200-pixel picture from the 48-pixel placeholder.
            TestSupport.idleUntil(() -> photo.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() > 48);
        }
        // A newly built home screen must load the same uploaded portrait into its drawer.
        ImageView drawer = Robolectric.buildActivity(IndexActivity.class).setup().get().findViewById(R.id.user_pic);
        TestSupport.idleUntil(() -> drawer.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) drawer.getDrawable()).getBitmap().getWidth() > 48);
    }

    /** The device's media store, as far as the camera intent needs it (it turns file:// outputs into content:// ones). */
    public static class MediaProvider extends ContentProvider {
        /**
         * For any method, call answers with a bundle whose EXTRA_STREAM is one fixed content URI.
         * The other overrides return null, 0 or true, so call is the only one that carries data.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }
}
