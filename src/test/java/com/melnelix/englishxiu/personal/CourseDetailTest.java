/*
 * Drives the course detail screen for course id "1" under Robolectric, against a stub server whose
 * seeded data the tests both read and change. It checks the header, the like count, the comment
 * dialog with its paging, playback that depends on the network, and the rule that only one video
 * downloads at a time. Each test opens the screen through detail(), which waits until the lesson
 * list has an adapter and the loading dialog is gone. Seed data the tests change (like counts and
 * comments) is put back in finally blocks so later tests see the original values. The
 * package-level helpers wifi and runService are shared with DownloadsTest: wifi fakes the Wi-Fi
 * state, and runService executes the Downloader with the next queued service intent.
 */
package com.melnelix.englishxiu.personal;

import static com.melnelix.englishxiu.personal.PersonalHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.englishxiu.MediaPlayerActivity2;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.mydownload.dao.DownloadDao;
import com.melnelix.englishxiu.mydownload.service.Downloader;
import com.melnelix.englishxiu.personalCenter.activity.CourseVideoActivity;
import com.melnelix.englishxiu.personalCenter.activity.MyCourseDetailActivity;
import com.melnelix.englishxiu.personalCenter.model.DirInfo;
import com.melnelix.englishxiu.registerOrLogin.activity.LoginActivity;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.CommentDialog;
import com.melnelix.englishxiu.utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

/** Job 3 and 4: a course's detail (header, like, comments, playing) and downloading its videos. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {
    /**
     * Expected in the header, and also used to build the download folder and cover picture paths
     * that the download test checks.
     */
    private static final String COURSE = "Everyday English Conversation";
    /**
     * Holds the app context (p.app) and the stub server (p.s), and its setUp and tearDown bracket
     * every test.
     */
    private final PersonalHost p = new PersonalHost();

    @Before
    public void setUp() {
        p.setUp();
        // Every test starts logged in as the "normal" user; the comment test later clears the user
        // info to reach the logged-out path.
        login(p.app, "normal");
    }

    @After
    public void tearDown() {
        p.tearDown();
    }

    @Test
    public void detailShowsTheHeaderCountsALikeAndSendsAComment() throws Exception {
        MyCourseDetailActivity detail = detail();
        assertEquals("课程详情", text(detail, R.id.titleTt));
        assertEquals(COURSE, text(detail, R.id.myCourseDetailNameTt));
        assertEquals("主讲: Anna Lee", text(detail, R.id.myCourseDetailTt1));
        assertEquals("课时: 11", text(detail, R.id.myCourseDetailTt2));
        // This is the live list inside the server's seed, so a comment the app posts shows up here
        // and can be counted directly.
        List<Map<String, Object>> comments = courseComments();
        int before = comments.size();
        // The header counts only the comments whose courseId is "1", not the whole seeded list,
        // which can hold comments of other courses.
        assertEquals(String.valueOf(ofCourse(comments)), text(detail, R.id.tv_comment));
        assertEquals("12", text(detail, R.id.tv_like));

        // The original like value is kept so the finally block can restore it after the click
        // raises it in the seed.
        Map<String, Object> favour = p.section("favour");
        Object likes = favour.get("1");
        try {
            detail.findViewById(R.id.ll_like).performClick();
            // idleUntil keeps running the looper until the server's reply has moved the count from
            // 12 to 13.
            TestSupport.idleUntil(() -> "13".equals(text(detail, R.id.tv_like)));
            assertEquals(13, ((Number) favour.get("1")).intValue());

            detail.findViewById(R.id.ll_comment).performClick();
            TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CommentDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ListView lsv = ((PullToRefreshListView) dialog.findViewById(R.id.lsv)).getRefreshableView();
            int shown = ofCourse(comments);
            // The adapter count includes two rows that are not comments, hence the minus 2, and
            // the first page holds at most 10 comments.
            assertEquals(Math.min(shown, 10), lsv.getAdapter().getCount() - 2);
            ((EditText) dialog.findViewById(R.id.et)).setText("Lesson 1 helped me a lot");
            dialog.findViewById(R.id.tv_send).performClick();
            // After a send, the list grows by one but stays capped at 10: with 3 comments shown it
            // becomes 4, and with 10 it stays 10.
            TestSupport.idleUntil(() -> "评论发送成功".equals(ShadowToast.getTextOfLatestToast())
                    && lsv.getAdapter().getCount() - 2 == Math.min(shown + 1, 10));
            // The comment just sent is expected at the top, in row 0.
            assertEquals("Lesson 1 helped me a lot", text(row(lsv, 0), R.id.tv_content));
            assertEquals("", text(dialog.getWindow().getDecorView(), R.id.et));

            // With the user info cleared, send opens LoginActivity with needFinish true instead of
            // posting, so the seed keeps only the first new comment (before + 1).
            UserPrefs.clearUserInfo(p.app);
            ((EditText) dialog.findViewById(R.id.et)).setText("Again");
            dialog.findViewById(R.id.tv_send).performClick();
            assertTrue(started(detail, LoginActivity.class).getBooleanExtra("needFinish", false));
            assertEquals(before + 1, comments.size());

            // Ten more comments for course 1 give shown + 11 in total, which is more than one page
            // of 10.
            for (int i = 0; i < 10; i++) {
                comments.add(Map.of("courseId", "1", "userName", "reader", "content", "Note " + i, "createTime", 1700000000000L, "headPicture", "p.png"));
            }
            PullToRefreshListView ptr = dialog.findViewById(R.id.lsv);
            // A pull down reloads the first page only, so exactly 10 rows show.
            TestSupport.refreshListener(ptr).onPullDownToRefresh(ptr);
            TestSupport.idleUntil(() -> lsv.getAdapter().getCount() - 2 == 10);
            // A pull up appends the next page: the original comments, the one sent, and the ten
            // notes, so shown + 11.
            TestSupport.refreshListener(ptr).onPullUpToRefresh(ptr);
            TestSupport.idleUntil(() -> lsv.getAdapter().getCount() - 2 == shown + 11);
        } finally {
            favour.put("1", likes);
            // Removes both the sent comment and the ten "reader" notes, leaving the seed list as
            // it was.
            comments.removeIf(m -> "Lesson 1 helped me a lot".equals(m.get("content")) || "reader".equals(m.get("userName")));
        }
    }

    @Test
    public void aVideoPlaysAfterAQuestionWhenNotOnWifi() {
        // With Wi-Fi off, tapping play must ask before streaming.
        wifi(p.app, false);
        MyCourseDetailActivity detail = detail();
        ListView lv = detail.findViewById(R.id.myCourseDetailLv);
        assertEquals("Lesson 2 Dialogue practice", text(row(lv, 1), R.id.tv_resouce_name));
        // Row 1 is the second lesson; its play icon is inside the row, not the row itself.
        row(lv, 1).findViewById(R.id.playImageView).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("不在WIFI环境播放会消耗你的流量，是否继续播放？", text(ask.getWindow().getDecorView(), R.id.message));
        ask.findViewById(R.id.positiveButton).performClick();
        // Confirming starts the player with the server path as videoUrl, and "NETWORK_VIDEO" marks
        // it as streamed rather than "LOCAL_VIDEO".
        Intent play = started(detail, MediaPlayerActivity2.class);
        assertEquals("/course/1/lesson2.mp4", play.getStringExtra("videoUrl"));
        assertEquals("NETWORK_VIDEO", play.getStringExtra("title"));
    }

    @Test
    public void aVideoDownloadsOneAtATimeThenOpensItsFolder() {
        // With Wi-Fi on, download starts without a confirmation dialog.
        wifi(p.app, true);
        MyCourseDetailActivity detail = detail();
        ListView lv = detail.findViewById(R.id.myCourseDetailLv);
        assertEquals("下载", text(row(lv, 0), R.id.bt_progress));
        row(lv, 0).findViewById(R.id.bt_progress).performClick();
        assertEquals("暂停", text(row(lv, 0), R.id.bt_progress));
        // The start only queues a service intent; runService runs the Downloader so the transfer
        // actually happens.
        runService(p.app);
        // While row 0 is downloading, a second row is refused with a toast and its button keeps
        // its download label.
        row(lv, 1).findViewById(R.id.bt_progress).performClick();
        assertEquals("别太贪心哦，下完一个再下另一个吧~", ShadowToast.getTextOfLatestToast());
        assertEquals("下载", text(row(lv, 1), R.id.bt_progress));

        // A finished lesson is stored as DOWNLOAD_DIR/<course name>/<lesson name>.mp4.
        File mp4 = new File(AppUtils.DOWNLOAD_DIR + COURSE + "/Lesson 1 Warm-up and new words.mp4");
        TestSupport.idleUntil(() -> "打开".equals(text(row(lv, 0), R.id.bt_progress)));
        // The whole file arrived: 256 × 1024 = 262144 bytes, the finished row left the download
        // table, and the course cover was saved beside the downloads.
        assertEquals(256 * 1024, mp4.length());
        assertEquals(0, DownloadDao.getInstance(p.app).countAll());
        assertTrue(new File(AppUtils.PICTURE_DIR + COURSE + ".jpg").isFile());

        // Once the button shows its open label, tapping it opens the course folder as a DirInfo
        // whose path is the folder holding the mp4.
        row(lv, 0).findViewById(R.id.bt_progress).performClick();
        DirInfo dir = (DirInfo) started(detail, CourseVideoActivity.class).getSerializableExtra("dirInfo");
        assertEquals(COURSE, dir.getName());
        assertEquals(mp4.getParentFile().getAbsolutePath(), dir.getPath());
    }

    /**
     * Opens the detail screen with extra courseid "1" and waits until the lesson list is filled.
     * It also requires that a dialog was shown and is no longer showing.
     */
    private MyCourseDetailActivity detail() {
        MyCourseDetailActivity detail = p.open(MyCourseDetailActivity.class,
                new Intent(p.app, MyCourseDetailActivity.class).putExtra("courseid", "1"));
        ListView lv = detail.findViewById(R.id.myCourseDetailLv);
        TestSupport.idleUntil(() -> lv.getAdapter() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return detail;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> courseComments() {
        // The seed map's "courses" entry holds the "comments" list that the server serves and
        // appends to. The cast is unchecked.
        return (List<Map<String, Object>>) ((Map<String, Object>) p.s.seed.get("courses")).get("comments");
    }

    private static int ofCourse(List<Map<String, Object>> comments) {
        // String.valueOf lets a courseId stored either as a number or as a string match "1".
        return (int) comments.stream().filter(m -> "1".equals(String.valueOf(m.get("courseId")))).count();
    }

    /**
     * Replaces the TYPE_WIFI NetworkInfo on the shadow ConnectivityManager with one that is
     * connected or disconnected; it is marked available in both cases.
     */
    static void wifi(Context app, boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** Runs the Downloader with the next intent the app sent to it (the host starts services in Robolectric). */
    static void runService(android.app.Application app) {
        // Takes the oldest queued service intent and fails unless it targets Downloader.
        Intent i = shadowOf(app).getNextStartedService();
        assertEquals(Downloader.class.getName(), i.getComponent().getClassName());
        // Each call builds a new Downloader instance, then delivers onCreate and onStartCommand
        // with flags 0 and startId 1.
        Robolectric.buildService(Downloader.class, i).create().startCommand(0, 1);
    }
}
