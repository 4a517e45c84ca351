/*
 * Robolectric tests for the comment dialog on the course detail screen, run against the stub
 * server from CourseTests.begin. Each test opens a course with CourseDetailTest.open and clicks
 * introduceT4. It then waits until the latest dialog holds the pull-to-refresh list and counts
 * data rows with rows(). The tests cover an empty send, a trimmed send, paging, and a logged-out
 * send that routes to login.
 */
package com.melnelix.englishxiu.course;

import static com.melnelix.englishxiu.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.elective.activity.CourseIntroduceActivity;
import com.melnelix.englishxiu.registerOrLogin.activity.LoginActivity;
import com.melnelix.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CourseCommentTest {
    /**
     * Stub server for this test; the second test edits its seed map directly, which changes what
     * later list requests return.
     */
    private StubServer s;

    @Before
    public void setUp() {
        s = CourseTests.begin();
    }

    @Test
    public void commentsListPagesAndALoggedInUserSendsOne() {
        CourseTests.login("normal");
        CourseIntroduceActivity a = CourseDetailTest.open("6");
        a.findViewById(R.id.introduceT4).performClick();
        // The dialog can exist before its list is found, so the wait also requires R.id.lsv to be
        // present.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lsv) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        PullToRefreshListView ptr = d.findViewById(R.id.lsv);
        ListView lv = ptr.getRefreshableView();
        int before = rows(lv);
        // The background image is expected only while the comment list has no rows.
        assertEquals(before == 0 ? View.VISIBLE : View.GONE, d.findViewById(R.id.iv_background).getVisibility());

        d.findViewById(R.id.tv_send).performClick();
        // With the input empty, a send only shows the "please enter comment content" toast.
        assertEquals("请输入评论内容", CourseTests.toast());
        ((EditText) d.findViewById(R.id.et)).setText("  Great course for beginners  ");
        d.findViewById(R.id.tv_send).performClick();
        // Waits for exactly one new row, so a duplicate insert would fail here.
        idleUntil(() -> rows(lv) == before + 1);
        assertEquals("评论发送成功", CourseTests.toast());
        assertEquals("", ((EditText) d.findViewById(R.id.et)).getText().toString());
        // Adapter position 1 is read as the first comment, because position 0 is expected to be a
        // header view; the new comment is expected at the top.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("learner", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
        // The two leading and two trailing spaces typed above are expected to be stripped.
        assertEquals("Great course for beginners", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.iv_background).getVisibility());

        // Calls the list's listener directly instead of performing a gesture; after a single page
        // the next page is empty and a "no data" toast appears.
        TestSupport.refreshListener(ptr).onPullUpToRefresh(ptr);
        assertEquals("暂无数据", CourseTests.toast());
    }

    @Test
    public void seededCommentsShowAndALoggedOutSenderIsSentToLogin() {
        // No login call is made here, so the send at the end is expected to redirect.
        CourseIntroduceActivity a = CourseDetailTest.open("1");
        a.findViewById(R.id.introduceT4).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lsv) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = ((PullToRefreshListView) d.findViewById(R.id.lsv)).getRefreshableView();
        assertTrue(rows(lv) >= 2);
        // With one header at position 0, position rows(lv) is the last comment; for two rows,
        // positions 1 and 2 hold data.
        View row = lv.getAdapter().getView(rows(lv), null, lv);
        assertEquals("Clear lessons, I practise every morning.", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // The expected time is formatted in the default zone, so the assertion holds in any time
        // zone.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(1700000000000L)),
                ((TextView) row.findViewById(R.id.tv_time)).getText().toString());

        int seeded = rows(lv);
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> all = (List<Map<String, Object>>) ((Map<String, Object>) s.seed.get("courses")).get("comments");
        // Ten comments are added, so pull down is expected to reload a first page of exactly ten.
        // Pull up then brings the total to seeded + 10.
        for (int i = 0; i < 10; i++) {
            all.add(Map.of("courseId", "1", "userName", "reader", "content", "Note " + i, "createTime", 1700000000000L, "headPicture", "p.png"));
        }
        PullToRefreshListView ptr = d.findViewById(R.id.lsv);
        PullToRefreshBase.OnRefreshListener2<ListView> pull = TestSupport.refreshListener(ptr);
        pull.onPullDownToRefresh(ptr);
        idleUntil(() -> rows(lv) == 10);
        pull.onPullUpToRefresh(ptr);
        idleUntil(() -> rows(lv) == seeded + 10);
        ((EditText) d.findViewById(R.id.et)).setText("Hello");
        d.findViewById(R.id.tv_send).performClick();
        // A logged-out send starts LoginActivity with needFinish set.
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), CourseTests.target(login));
        assertTrue(login.getBooleanExtra("needFinish", false));
    }

    /**
     * Counts rows in the wrapped adapter, leaving out header and footer views.
     */
    private static int rows(ListView lv) {
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }
}
