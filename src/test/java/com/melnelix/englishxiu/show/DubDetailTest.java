/*
 * Checks the dub detail screen for dub "1" against the Show stub server: liking, following,
 * comments, sharing and the links to the profile and the video. setUp registers the dub's video
 * with Robolectric's media player shadow. open starts the screen for dub "1" and waits until the
 * dubber's name "amy" is shown. The praise helper reads dub "1"'s list of liking user ids from the
 * server data, so the tests check the server state as well as the screen.
 */
package com.melnelix.englishxiu.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.show.activity.UserDubVideoDetailActivity;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DubDetailTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Show.server();
        // Gives the shadow media player an 8000 ms duration and zero preparation delay for the
        // dub's video URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.dubapp.example/show/dub/1.mp4"),
                new ShadowMediaPlayer.MediaInfo(8000, 0));
    }

    private UserDubVideoDetailActivity open() {
        UserDubVideoDetailActivity a = Show.open(UserDubVideoDetailActivity.class, UserDubVideoDetailActivity.createIntent(app, "1"));
        Show.waitText(a, "amy");
        return a;
    }

    @SuppressWarnings("unchecked")
    private static List<String> praise() {
        // Searches the server's "dubs" list for dub_id "1" and returns its praise list of user
        // ids; any other dub is skipped.
        for (Map<String, Object> d : Show.list("dubs")) {
            if ("1".equals(d.get("dub_id"))) {
                return (List<String>) d.get("praise");
            }
        }
        // Fails the test if the server data has no dub "1".
        throw new AssertionError();
    }

    @Test
    public void dubDetailLikesFollowsCommentsSharesAndOpensProfileAndVideo() {
        Show.login("1001", "learner");
        UserDubVideoDetailActivity a = open();
        TestSupport.idleUntil(() -> a.findViewById(R.id.ll_loading_animation).getVisibility() == android.view.View.GONE);
        TextView count = a.findViewById(R.id.tv_follow_count);
        int likes = Integer.parseInt(count.getText().toString());
        // User 1001 already likes dub 1 in the server data, so the first click removes the like
        // and the count drops by one.
        assertTrue(praise().contains("1001"));
        a.findViewById(R.id.ll_add_like).performClick();
        TestSupport.idleUntil(() -> count.getText().toString().equals(String.valueOf(likes - 1)));
        assertFalse(praise().contains("1001"));
        a.findViewById(R.id.ll_add_like).performClick();
        // The second click has to restore both the server's praise entry and the original count.
        TestSupport.idleUntil(() -> praise().contains("1001") && count.getText().toString().equals(String.valueOf(likes)));

        TextView follow = a.findViewById(R.id.tv_follow);
        assertEquals("+关注", follow.getText().toString());
        follow.performClick();
        TestSupport.idleUntil(() -> "已关注".equals(follow.getText().toString()));
        // Follows are checked on the server as well as in the button text, once for follower 1001
        // and followee 1002 and once after unfollowing.
        assertTrue(Show.follows("1001", "1002"));
        follow.performClick();
        TestSupport.idleUntil(() -> "+关注".equals(follow.getText().toString()));
        assertFalse(Show.follows("1001", "1002"));

        // The first comment page must include the seeded comment before a pull-up asks for more.
        TestSupport.idleUntil(() -> Show.row(Show.list(a, R.id.lsv), "comment_text", "Great voice!"));
        Show.pullUp(a, R.id.lsv);
        // Pulling up past the only page is expected to end in the no-data toast.
        Show.waitToast(app.getString(R.string.no_data));
        a.findViewById(R.id.tv_comment).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Sending with an empty input is rejected with a prompt and no comment is posted.
        Show.tap(d.findViewById(R.id.tv_send));
        assertEquals("请输入评论内容", Show.toast());
        ((EditText) d.findViewById(R.id.et)).setText("  Lovely timing  ");
        d.findViewById(R.id.tv_send).performClick();
        // The text was typed with spaces around it, yet the row is expected to show it trimmed.
        TestSupport.idleUntil(() -> Show.row(Show.list(a, R.id.lsv), "comment_text", "Lovely timing"));

        a.findViewById(R.id.tv_share_to).performClick();
        assertEquals("疯狂配音-Good Morning Captain", OnekeyShare.last.title);
        // The shared URL ends with the dub's id path.
        assertTrue(OnekeyShare.last.url.endsWith("/vshow/wdub/1"));
        a.findViewById(R.id.iv).performClick();
        Intent profile = Show.next(a);
        // The profile intent carries the viewed dubber 1002 and the logged-in viewer 1001.
        assertEquals("1002", profile.getStringExtra("user_id"));
        assertEquals("1001", profile.getStringExtra("FORM_USER_ID"));
        a.findViewById(R.id.tv_dub).performClick();
        // The dub button opens the source video "1" of this dub.
        assertEquals("1", Show.next(a).getStringExtra("video_id"));
    }

    @Test
    public void likeAndFollowNeedLogin() {
        // No login is stored in this test, so like and follow both send the user to LoginActivity.
        UserDubVideoDetailActivity a = open();
        Show.tap(a.findViewById(R.id.ll_add_like));
        assertEquals("你还没有登录，请先登录~", Show.toast());
        assertEquals("LoginActivity", Show.started(a));
        a.findViewById(R.id.tv_follow).performClick();
        assertEquals("LoginActivity", Show.started(a));
    }
}
