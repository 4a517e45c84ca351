/*
 * Checks the my-courses screen. Its learning and finished tabs load pages from the stub server's
 * "/api/app/course/my" route, and the tests cover pull-up paging until the end-of-data toast,
 * deleting a course by long press, failed and malformed answers, and where tapping a course leads
 * for different users. Some tests swap the handler in the server's private "routes" map, which
 * they reach through TestSupport.get, and always put the original handler back in finally. count()
 * excludes header and footer rows so that it equals the number of courses shown.
 */
package com.melnelix.englishxiu.personal;

import static com.melnelix.englishxiu.personal.PersonalHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.englishxiu.IndexActivity;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.elective.activity.CourseIntroduceActivity;
import com.melnelix.englishxiu.personalCenter.activity.MyCourseActivity;
import com.melnelix.englishxiu.personalCenter.activity.MyCourseDetailActivity;
import com.melnelix.englishxiu.utils.MyApplication;
import com.melnelix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Jobs 1 and 2: my courses (learning / finished tabs, paging, delete) and opening a course by its expiry. */
@RunWith(RobolectricTestRunner.class)
public class MyCoursesTest {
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
    public void learningTabPagesAndALongPressDeletesACourse() throws Exception {
        login(p.app, "normal");
        IndexActivity index = p.open(IndexActivity.class, null);
        index.findViewById(R.id.ll_my_course).performClick();
        // The activity is opened with the intent that the index tap started.
        MyCourseActivity my = p.open(MyCourseActivity.class, started(index, MyCourseActivity.class));
        PullToRefreshListView learning = my.findViewById(R.id.progressLv);
        ListView lv = learning.getRefreshableView();
        // The first learning page holds two courses.
        TestSupport.idleUntil(() -> lv.getAdapter() != null && count(lv) == 2);
        assertEquals("Everyday English Conversation", text(row(lv, 0), R.id.myCourseNameTt));
        assertEquals("有效期至: 2099-12-31 23:59", text(row(lv, 0), R.id.myCourseDateTt));

        // One pull up brings the third course into row 2.
        TestSupport.refreshListener(learning).onPullUpToRefresh(learning);
        TestSupport.idleUntil(() -> count(lv) >= 3);
        assertEquals("Travel English in 20 Lessons", text(row(lv, 2), R.id.myCourseNameTt));
        // The loop keeps pulling up until the end-of-data toast appears. The toast is reset first,
        // so each wait ends on either more rows or a new toast, and the assertion stops the loop
        // after 10 pages.
        for (int pages = 2; !"已经没有数据了".equals(ShadowToast.getTextOfLatestToast()); pages++) {
            int shown = count(lv);
            resetToast();
            TestSupport.refreshListener(learning).onPullUpToRefresh(learning);
            TestSupport.idleUntil(() -> count(lv) > shown || ShadowToast.getTextOfLatestToast() != null);
            assertTrue(pages < 10);
        }

        my.findViewById(R.id.finishedTt).performClick();
        PullToRefreshListView finished = my.findViewById(R.id.finishedLv);
        TestSupport.idleUntil(() -> finished.getRefreshableView().getAdapter() != null && count(finished.getRefreshableView()) == 1);
        assertEquals("English Pronunciation Clinic", text(row(finished.getRefreshableView(), 0), R.id.myCourseNameTt));

        // The seeded second course is kept so the finally block can reinsert it at index 1 if the
        // delete removed it.
        List<Map<String, Object>> mine = p.section("myCourses");
        Map<String, Object> second = mine.get(1);
        try {
            resetToast();
            // The position passed includes the header rows, while the id is the data index 1.
            lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, 1), 1 + lv.getHeaderViewsCount(), 1);
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertEquals("是否删除该课程？", text(confirm.getWindow().getDecorView(), R.id.message));
            confirm.findViewById(R.id.positiveButton).performClick();
            // After the delete, two courses remain and the former third course moves to row 1; the
            // seed list drops to 3 entries.
            TestSupport.idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && count(lv) == 2
                    && "Travel English in 20 Lessons".equals(text(row(lv, 1), R.id.myCourseNameTt)));
            assertEquals(3, mine.size());
        } finally {
            if (!mine.contains(second)) {
                mine.add(1, second);
            }
        }
    }

    @Test
    public void aPageThatFailsToLoadIsAskedForAgain() throws Exception {
        login(p.app, "normal");
        MyCourseActivity my = p.open(MyCourseActivity.class, null);
        PullToRefreshListView learning = my.findViewById(R.id.progressLv);
        ListView lv = learning.getRefreshableView();
        TestSupport.idleUntil(() -> lv.getAdapter() != null && count(lv) == 2);
        Map<String, StubServer.Route> routes = TestSupport.get(p.s, "routes");
        StubServer.Route mine = routes.get("/api/app/course/my");
        // Every request to this route now gets HTTP 500 until the finally block restores the
        // original handler.
        routes.put("/api/app/course/my", c -> c.send(500, "text/plain", new byte[0]));
        try {
            resetToast();
            TestSupport.refreshListener(learning).onPullUpToRefresh(learning);
            TestSupport.idleUntil(() -> "网络异常,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            routes.put("/api/app/course/my", mine);
        }
        // The same pull up now returns the second page, so the page that failed is requested again
        // rather than skipped.
        TestSupport.refreshListener(learning).onPullUpToRefresh(learning);
        TestSupport.idleUntil(() -> count(lv) >= 3);
        assertEquals("Travel English in 20 Lessons", text(row(lv, 2), R.id.myCourseNameTt));
    }

    @Test
    public void anAnswerWithoutACourseListStopsLoadingAndSaysSo() throws Exception {
        login(p.app, "normal");
        Map<String, StubServer.Route> routes = TestSupport.get(p.s, "routes");
        StubServer.Route mine = routes.get("/api/app/course/my");
        // Only the learning tab gets it: the finished tab, asking at the same time, would toast its own words first.
        routes.put("/api/app/course/my", c -> {
            // A status parameter of "1" marks the learning tab's request, which gets an rtcode
            // "0001" answer with no course list.
            if ("1".equals(c.param("param['status']"))) {
                c.json(Map.of("rtcode", "0001"));
            } else {
                mine.handle(c);
            }
        });
        try {
            MyCourseActivity my = p.open(MyCourseActivity.class, null);
            TestSupport.idleUntil(() -> "网络异常,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
            // Even without a list, the loading image is hidden.
            assertEquals(View.GONE, my.findViewById(R.id.iv_loading).getVisibility());
        } finally {
            routes.put("/api/app/course/my", mine);
        }
    }

    @Test
    public void aCourseOpensItsDetailOrItsBuyPageWhenExpired() {
        login(p.app, "normal");
        MyCourseActivity my = p.open(MyCourseActivity.class, null);
        ListView lv = ((PullToRefreshListView) my.findViewById(R.id.progressLv)).getRefreshableView();
        TestSupport.idleUntil(() -> lv.getAdapter() != null && count(lv) == 2);
        // The taps below run with MyApplication's count set to the current Unix time in seconds.
        MyApplication.getInstance().setCount((int) (System.currentTimeMillis() / 1000));

        // The first course opens its detail screen. For the "normal" user the second course opens
        // the buy page, but after logging in as "vip" it opens its detail with id "2".
        click(lv, 0);
        assertEquals("1", started(my, MyCourseDetailActivity.class).getStringExtra("courseid"));
        click(lv, 1);
        assertNotNull(started(my, CourseIntroduceActivity.class));
        login(p.app, "vip");
        click(lv, 1);
        assertEquals("2", started(my, MyCourseDetailActivity.class).getStringExtra("courseid"));

        my.findViewById(R.id.finishedTt).performClick();
        ListView finished = ((PullToRefreshListView) my.findViewById(R.id.finishedLv)).getRefreshableView();
        TestSupport.idleUntil(() -> finished.getAdapter() != null && count(finished) == 1);
        // The single finished course opens its detail with id "3".
        click(finished, 0);
        assertEquals("3", started(my, MyCourseDetailActivity.class).getStringExtra("courseid"));
    }

    private static void click(ListView lv, int i) {
        // The position is offset by the header rows so the list's own click handling maps it back
        // to data row i.
        lv.performItemClick(row(lv, i), i + lv.getHeaderViewsCount(), i);
    }

    /**
     * Header and footer rows are subtracted, so an empty list counts 0.
     */
    private static int count(ListView lv) {
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }
}
