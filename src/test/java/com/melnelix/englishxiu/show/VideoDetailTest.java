/*
 * Robolectric checks of the video detail screen. With a seeded media duration, the first test
 * covers the intro, stars, ranking and comments. It also plays, pauses and seeks the video and
 * follows the share, more and ranking links. The other tests show that collecting and commenting
 * send a visitor to login. For a logged-in user, collecting shows in the server seed and a sent
 * comment appears in the comment list.
 */
package com.melnelix.englishxiu.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.show.activity.VideoDetailActivity;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {
    @Before
    public void setUp() {
        Show.server();
    }

    /**
     * Waits for the video name to appear, which marks the detail reply as applied.
     */
    private VideoDetailActivity open(String videoId, String name) {
        VideoDetailActivity a = Show.open(VideoDetailActivity.class, VideoDetailActivity.createIntent(
                org.robolectric.RuntimeEnvironment.getApplication(), videoId));
        Show.waitText(a, name);
        return a;
    }

    @Test
    public void detailShowsInfoTopDubbersCommentsAndPlaysTheVideo() {
        // A 10000 ms duration for the video's URL lets the shadow player prepare it; the seek bar
        // max is then set from that duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.videoapp.example/show/video/v1.mp4"),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        VideoDetailActivity a = open("1", "Good Morning Captain");
        // Comments load after the detail, so the seeded comment is awaited before paging.
        TestSupport.idleUntil(() -> Show.row(Show.list(a, R.id.lsv), "comment_text", "Very clear speaking."));
        List<Object> pages = TestSupport.pagesAsked("/api/app/vshow/ShowCommentList");
        Show.pullUp(a, R.id.lsv);
        Show.waitToast("暂时没有数据");
        Show.pullUp(a, R.id.lsv);
        Show.waitToast("暂时没有数据");
        // Both pulls ask page 2, since a page with no data does not advance.
        assertEquals(List.of(2.0, 2.0), pages);
        // The intro joins the description and the studio on two lines.
        assertTrue(Show.text(a.getWindow().getDecorView(), "视频简介：A captain greets the crew.\nSample Studio") != null);
        assertEquals(5, ((LinearLayout) a.findViewById(R.id.ll_level)).getChildCount());
        assertTrue(((LinearLayout) a.findViewById(R.id.ll_rank)).getChildCount() >= 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_listener).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_dub_show).getVisibility());

        a.findViewById(R.id.iv_owner_show).performClick();
        // The owner toggle shows the owner text and hides the description.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_owner).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_desc).getVisibility());

        a.findViewById(R.id.iv_video_cover).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.fl_video_cover).getVisibility());
        SeekBar seek = a.findViewById(R.id.sb);
        // The seek bar max becomes 10000 only once the player is prepared, so this wait also waits
        // for playback setup.
        TestSupport.idleUntil(() -> seek.getMax() == 10000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_ctr).getVisibility());
        MediaPlayer mp = findPlayer(a);
        assertTrue(mp.isPlaying());
        // iv_ctr toggles pause and play on the same player.
        a.findViewById(R.id.iv_ctr).performClick();
        assertFalse(mp.isPlaying());
        a.findViewById(R.id.iv_ctr).performClick();
        assertTrue(mp.isPlaying());
        // The listener is called directly with fromUser true, as a drag would call it; idling lets
        // the seek run, leaving the player at 6000 ms.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 6000, true);
        TestSupport.idle();
        assertEquals(6000, mp.getCurrentPosition());

        a.findViewById(R.id.ll_share).performClick();
        // OnekeyShare.last holds the share built by the last share tap.
        assertEquals("疯狂配音-Good Morning Captain", OnekeyShare.last.title);
        Show.text(a.getWindow().getDecorView(), "更多>").performClick();
        Intent more = Show.next(a);
        assertEquals("videoName", more.getStringExtra("searchIden"));
        // More searches by video name, passing the name and the field it is matched on.
        assertEquals("Good Morning Captain", more.getStringExtra("searchName"));
        ((LinearLayout) a.findViewById(R.id.ll_rank)).getChildAt(0).performClick();
        assertEquals("UserDubVideoDetailActivity", Show.started(a));
    }

    private static MediaPlayer findPlayer(VideoDetailActivity a) {
        // The activity's private mediaPlayer field is read through TestSupport.get.
        return TestSupport.get(a, "mediaPlayer");
    }

    @Test
    public void collectAndCommentNeedLogin() {
        VideoDetailActivity a = open("2", "See You Tomorrow");
        // Video 2's dub-show entry is hidden, unlike video 1's.
        assertEquals(View.GONE, a.findViewById(R.id.tv_dub_show).getVisibility());
        Show.tap(a.findViewById(R.id.ll_collect));
        // With no login, collect toasts and then opens the login screen.
        assertEquals("请先注册或登录，以便记录学习结果~", Show.toast());
        assertEquals("LoginActivity", Show.started(a));
        a.findViewById(R.id.tv_comment).performClick();
        // Comment without login goes straight to login.
        assertEquals("LoginActivity", Show.started(a));
    }

    @Test
    public void loggedInUserCollectsAndComments() {
        Show.login("1001", "learner");
        VideoDetailActivity a = open("4", "Lost Umbrella");
        Show.tap(a.findViewById(R.id.ll_collect));
        Show.waitToast("收藏成功");
        // The collect lands in user 1001's seeded collect list.
        assertTrue(((java.util.List<?>) ((Map<?, ?>) Show.section().get("collects")).get("1001")).contains("4"));
        Show.tap(a.findViewById(R.id.ll_collect));
        Show.waitToast("取消收藏成功");

        a.findViewById(R.id.tv_comment).performClick();
        // The comment tap opens a dialog, taken as the latest one shown.
        Dialog d = ShadowDialog.getLatestDialog();
        Show.tap(d.findViewById(R.id.tv_send));
        // An empty send is refused with a toast and the dialog stays.
        assertEquals("评论不能为空~", Show.toast());
        ((EditText) d.findViewById(R.id.et)).setText("Nice rainy scene");
        Show.tap(d.findViewById(R.id.tv_send));
        Show.waitToast("评论成功");
        TestSupport.idleUntil(() -> Show.row(Show.list(a, R.id.lsv), "comment_text", "Nice rainy scene"));
        // A sent comment closes the dialog and appears in the list after the reload.
        assertFalse(d.isShowing());
    }
}
