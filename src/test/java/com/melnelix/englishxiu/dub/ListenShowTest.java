/*
 * Exercises the listening challenge: a clip plays once, the learner picks the words heard, and the
 * answer is scored, posted to the server and can be shared. In the host setup every clip lasts 6 s
 * and media answers are delayed by 300 ms. The tests therefore first wait in loaded() for the word
 * grid and the player, then move the main looper's clock forward with pass(). By the numbers
 * below, the answer time counts down from 30 s once playback ends. Submissions are read back from
 * the server's seeded "listens" list.
 */
package com.melnelix.englishxiu.dub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.registerOrLogin.activity.LoginActivity;
import com.melnelix.englishxiu.show.activity.ListenShowActivity;
import com.melnelix.englishxiu.show.activity.VideoDetailActivity;
import com.melnelix.englishxiu.utils.UserPrefs;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ListenShowTest extends DubHost {

    @Test
    public void challengeFromTheVideoPlaysOnceThenScoresTwoPicksAndShares() {
        VideoDetailActivity detail = open(VideoDetailActivity.class, VideoDetailActivity.createIntent(app, "1"));
        View listenButton = detail.findViewById(R.id.tv_listener);
        // The listen button becomes visible only after the video detail has loaded.
        TestSupport.idleUntil(() -> listenButton.getVisibility() == View.VISIBLE);
        listenButton.performClick();
        ListenShowActivity listen = open(ListenShowActivity.class, started(detail, ListenShowActivity.class));
        GridView grid = loaded(listen);
        TextView start = listen.findViewById(R.id.tv_start);
        // The label turns into a countdown once playback starts, and submitting stays disabled
        // until the 6 s clip has played.
        TestSupport.idleUntil(() -> start.getText().toString().contains("("));
        assertEquals("提交答案(00:05)", start.getText().toString());
        assertFalse(start.isEnabled());
        assertEquals("6 morning", grid.getAdapter().getCount() + " " + text(row(grid, 0), R.id.tv));
        pass(6);
        assertTrue(start.isEnabled());

        // Only two picks are allowed: the third is refused with a toast and its cell stays
        // unselected, while the pick at 2 keeps its selection.
        pick(grid, 0);
        pick(grid, 2);
        pick(grid, 1);
        assertEquals("只能选择2个", ShadowToast.getTextOfLatestToast());
        assertTrue(row(grid, 2).findViewById(R.id.tv).isSelected());
        assertFalse(row(grid, 1).findViewById(R.id.tv).isSelected());
        // 3 s into the 30 s window the label reads 27, and the posted used_time is 3.
        pass(3);
        assertEquals("提交答案(27)", start.getText().toString());
        start.performClick();
        Dialog result = result(listen);
        // Two right picks give the good icon; the record reads user 1001, video 1, 2 right, 0
        // wrong, 3 s.
        assertEquals(R.mipmap.listen_result_good, icon(result));
        assertEquals(View.VISIBLE, listen.findViewById(R.id.ll_commit_success).getVisibility());
        Map<String, Object> record = show("listens").get(show("listens").size() - 1);
        assertEquals("1001 1 2 0 3", record.get("userId") + " " + record.get("videoId") + " " + record.get("select_right")
                + " " + record.get("select_error") + " " + record.get("used_time"));

        // The share text carries the video's title and the 3 s used time.
        result.findViewById(R.id.fl).performClick();
        assertEquals("傻瓜听力-Good Morning Captain", OnekeyShare.last.title);
        assertEquals("我仅用了3秒完成了听力挑战，你也来试试吧~ http://www.service.example/vshow/wvideo/1", OnekeyShare.last.text);
    }

    @Test
    public void timeUpSubmitsWhatWasPicked() {
        ListenShowActivity listen = open(ListenShowActivity.class, ListenShowActivity.newIntent(app, "5"));
        GridView grid = loaded(listen);
        // 7 s takes playback past the 6 s clip so a pick is accepted. Then 31 s overrun the 30 s
        // window, which submits on its own: the single pick counts as wrong and used_time is
        // capped at 30.
        pass(7);
        pick(grid, 2);
        pass(31);
        assertEquals(R.mipmap.listen_result_bad, icon(result(listen)));
        Map<String, Object> record = show("listens").get(show("listens").size() - 1);
        assertEquals("0 1 30", record.get("select_right") + " " + record.get("select_error") + " " + record.get("used_time"));
    }

    @Test
    public void collectTogglesAndNeedsALogin() {
        ListenShowActivity listen = open(ListenShowActivity.class, ListenShowActivity.newIntent(app, "2"));
        loaded(listen);
        ImageView icon = listen.findViewById(R.id.iv_collect);
        listen.findViewById(R.id.ll_collect).performClick();
        // Collecting and uncollecting each go through the server, so the test waits for their
        // toasts; the icon's resource then shows the state. resetToast between clicks gets past
        // the 2 s toast throttle.
        TestSupport.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.collect_show_true, shadowOf(icon.getDrawable()).getCreatedFromResId());
        resetToast();
        listen.findViewById(R.id.ll_collect).performClick();
        TestSupport.idleUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.collect_show_false, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // After logging out, collecting is refused at once with a toast and the login screen is
        // started.
        UserPrefs.clearUserInfo(app);
        resetToast();
        listen.findViewById(R.id.ll_collect).performClick();
        assertEquals("请先注册或登录，以便记录学习结果~", ShadowToast.getTextOfLatestToast());
        started(listen, LoginActivity.class);
    }

    /** Waits for the words and the downloaded video (its length starts the countdown). */
    private static GridView loaded(ListenShowActivity listen) {
        GridView grid = listen.findViewById(R.id.gv_question);
        // Polls the adapter and the activity's player field; the final idle runs the tasks queued
        // when they arrived.
        TestSupport.idleUntil(() -> grid.getAdapter() != null && TestSupport.get(listen, "player") != null);
        TestSupport.idle();
        return grid;
    }

    private static void pick(GridView grid, int i) {
        // Goes through the grid's item-click path, passing the laid-out cell, with its position
        // used as both position and id.
        grid.performItemClick(row(grid, i), i, i);
    }

    private static Dialog result(ListenShowActivity listen) {
        // Submitting hides the question area, and the result dialog is then the most recent one
        // shown.
        TestSupport.idleUntil(() -> listen.findViewById(R.id.ll_question).getVisibility() == View.GONE);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static int icon(Dialog dialog) {
        // The outcome is read from the drawable resource the dialog's image was created from.
        return shadowOf(((ImageView) dialog.findViewById(R.id.iv)).getDrawable()).getCreatedFromResId();
    }
}
