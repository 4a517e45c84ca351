/*
 * Drives the profile screen's two local lists through the UI: the list of finished dubs not yet
 * uploaded, and the drafts list. Each test writes files under the app's dub directories and adds
 * matching rows through the DAOs. It then opens the profile from the index screen's side menu with
 * tab(), which also keeps the profile activity for later checks of the intents it started.
 * Assertions read rows, started intents, toasts, the local store and the stub server's seeded
 * "dubs" list, which the host setup trims back to its starting size after each test.
 */
package com.melnelix.englishxiu.dub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.melnelix.englishxiu.IndexActivity;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.show.activity.DubActivity;
import com.melnelix.englishxiu.show.activity.UserDubListActivity;
import com.melnelix.englishxiu.show.db.DraftsBoxDao;
import com.melnelix.englishxiu.show.db.DubResultDao;
import com.melnelix.englishxiu.show.dub.DraftsBoxFragment;
import com.melnelix.englishxiu.show.dub.DraftsBoxFragment2;
import com.melnelix.englishxiu.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DubListsTest extends DubHost {
    /**
     * Set by tab(); the tests ask its shadow which activity a row click started.
     */
    private UserDubListActivity profile;

    @Test
    public void unuploadedTabPlaysAndUploadsOneAtATimeWithProgressAndCancel() throws Exception {
        // Added first and with the earlier time, and expected as row 0.
        File first = unuploaded("1", "Good Morning Captain", 1000L);
        unuploaded("5", "The Sleepy Cat", 2000L);
        RecyclerView rcv = tab(DraftsBoxFragment2.class);
        assertEquals(2, rcv.getAdapter().getItemCount());
        View row = row(rcv, 0);
        assertEquals("Good Morning Captain", text(row, R.id.tv_name));
        row.performClick();
        Intent play = shadowOf(profile).getNextStartedActivity();
        // Tapping a row hands the local mp4 to an outside viewer; action, MIME type and file path
        // are joined into one string so one assertion checks all three.
        assertEquals(Intent.ACTION_VIEW + " video/* " + first.getAbsolutePath(), play.getAction() + " " + play.getType() + " " + play.getData());

        row.findViewById(R.id.iv_upload).performClick();
        // The row is fetched again after the click, since the list may rebind its children once an
        // upload starts.
        row = row(rcv, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_cannel).getVisibility());
        // A second upload while one is running is refused with a toast instead of starting.
        row(rcv, 1).findViewById(R.id.iv_upload).performClick();
        assertEquals("客官别急，上传完一个再上传", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.iv_cannel).performClick();
        // Cancelling finishes asynchronously, so this waits until the row is idle again: upload
        // icon back and progress bar hidden.
        TestSupport.idleUntil(() -> row(rcv, 0).findViewById(R.id.iv_upload).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(rcv, 0).findViewById(R.id.pb).getVisibility());

        // The refusal toast came less than 2 s ago, so without this the success toast would be
        // swallowed by the throttle.
        resetToast();
        Thread.sleep(250); // progress is redrawn at most every 200 ms
        row(rcv, 0).findViewById(R.id.iv_upload).performClick();
        ProgressBar bar = row(rcv, 0).findViewById(R.id.pb);
        long end = System.currentTimeMillis() + 10000;
        // Runs one main-looper task at a time so the bar is sampled mid-upload; idling the looper
        // fully could finish the upload and remove the row first. The loop also stops once the
        // list has shrunk or after 10 s of wall time, and the assertion below then reports the
        // miss.
        while (bar.getProgress() == 0 && rcv.getAdapter().getItemCount() == 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            bar = row(rcv, 0).findViewById(R.id.pb);
        }
        assertTrue(bar.getProgress() > 0 && bar.getProgress() < bar.getMax() && bar.getVisibility() == View.VISIBLE);
        // A finished upload removes the row, deletes the local mp4 and leaves only the other entry
        // in the store. The server records the dub with video id 1 and the logged-in user's id
        // 1001.
        TestSupport.idleUntil(() -> rcv.getAdapter().getItemCount() == 1);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertFalse(first.exists());
        assertEquals(1, DubResultDao.getInstance(app).getAll().size());
        Map<String, Object> dub = show("dubs").get(show("dubs").size() - 1);
        assertEquals("1 1001", dub.get("video_id") + " " + dub.get("create_id"));
    }

    @Test
    public void draftsTabShowsProgressReopensTheDubAndDeletes() throws Exception {
        // A draft is a directory named after the video id that holds the recorded takes and a
        // cover.
        file(AppUtils.DRAFTS_DIR + "1/0.pcm", "take");
        File cover = file(AppUtils.DRAFTS_DIR + "1/cover.jpg", "cover");
        ContentValues values = new ContentValues();
        values.put("video_id", "1");
        values.put("video_name", "Good Morning Captain");
        // With 1 of 3 lines dubbed, the row shows "1/3" and 33%.
        values.put("max_dub", 3);
        values.put("current_dub", 1);
        values.put("cover_path", cover.getAbsolutePath());
        DraftsBoxDao.getInstance(app).insert(values);
        RecyclerView rcv = tab(DraftsBoxFragment.class);
        assertEquals(1, rcv.getAdapter().getItemCount());
        View row = row(rcv, 0);
        assertEquals("Good Morning Captain 1/3 33%", text(row, R.id.tv_name) + " " + text(row, R.id.tv_dub_progress) + " " + text(row, R.id.tv_progress));
        row.performClick();
        assertEquals("1", started(profile, DubActivity.class).getStringExtra("videoId"));

        // A long press asks for confirmation; the positive button removes the row and the whole
        // draft directory.
        row.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否删除该草稿？", text(dialog.getWindow().getDecorView(), R.id.message));
        dialog.findViewById(R.id.positiveButton).performClick();
        assertEquals(0, rcv.getAdapter().getItemCount());
        assertFalse(new File(AppUtils.DRAFTS_DIR + "1").exists());
    }

    /**
     * Writes a 65536-byte mp4 named after the time into the result directory and stores a row
     * pointing at it. It returns the file so the test can check that the upload deletes it.
     */
    private File unuploaded(String videoId, String name, long time) throws Exception {
        File f = file(AppUtils.DUB_RESULT_DIR + time + ".mp4", "v".repeat(65536));
        ContentValues values = new ContentValues();
        values.put("video_id", videoId);
        values.put("video_path", f.getAbsolutePath());
        values.put("video_name", name);
        values.put("creat_time", time);
        values.put("cover_path", "show/cover/v" + videoId + ".png");
        DubResultDao.getInstance(app).insert(values);
        return f;
    }

    /** My profile, opened from the side menu's "我的配音", on the tab of the given list. */
    private RecyclerView tab(Class<? extends Fragment> type) {
        // The profile is reached the way a user gets there: the side menu click must start it, or
        // started() fails the test.
        IndexActivity index = open(IndexActivity.class, null);
        index.findViewById(R.id.ll_my_dub).performClick();
        profile = open(UserDubListActivity.class, started(index, UserDubListActivity.class));
        // Idles so the profile's fragments are attached and their views built before the search
        // below.
        TestSupport.idle();
        for (Fragment f : profile.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                // Both lists use the same view id, so the fragment type is what picks the tab.
                return f.getView().findViewById(R.id.rcv);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }
}
