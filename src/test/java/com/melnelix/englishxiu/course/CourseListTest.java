/*
 * Drives the course-list screen under Robolectric against the stub server that CourseTests.begin
 * prepares. One test reaches the list from the index's language grid, checks one row's texts,
 * pages with pull-up refresh until the end toast, and taps a row. The other test opens a category
 * with no courses, adds a course to the server's seed list and pulls again, then builds a list
 * with no intent at all. Asynchronous work is awaited by running the main Looper through
 * idleUntil. rows counts only the wrapped adapter's items, so header or footer views the list adds
 * are not counted.
 */
package com.melnelix.englishxiu.course;

import static com.melnelix.englishxiu.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.englishxiu.IndexActivity;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.elective.activity.CourseIntroduceActivity;
import com.melnelix.englishxiu.elective.activity.CourseListActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CourseListTest {
    /**
     * Runs before each test so that server state, granted permissions and the toast throttle start
     * the same way every time.
     */
    @Before
    public void setUp() {
        CourseTests.begin();
    }

    @Test
    public void languageOpensPagedCourseListUntilNoMoreDataAndARowOpensTheCourse() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Waits for the grid to have an adapter before clicking position 0; otherwise the click
        // has no item to route.
        idleUntil(() -> ((android.widget.GridView) index.findViewById(R.id.language_gridview)).getAdapter() != null);
        ((android.widget.GridView) index.findViewById(R.id.language_gridview)).performItemClick(null, 0, 0);
        // Robolectric records started activities but never launches them. CourseTests.next runs
        // the Looper until the index has started one, and that intent is used to build the list by
        // hand.
        CourseListActivity list = Robolectric.buildActivity(CourseListActivity.class, CourseTests.next(index)).setup().get();
        assertEquals("英语", ((TextView) list.findViewById(R.id.titleTt)).getText().toString());
        PullToRefreshListView ptr = list.findViewById(R.id.coursePullToRefresh);
        ListView lv = ptr.getRefreshableView();
        // Four wrapped items make the first page. One pull-up brings the count to six. A further
        // pull-up is expected to add nothing and raise the end toast, with the count still six.
        idleUntil(() -> rows(lv) == 4);
        // getView goes through the header-wrapping adapter, so this position counts any header
        // views the list holds.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("Everyday English Conversation", ((TextView) row.findViewById(R.id.courseNameTt)).getText().toString());
        assertEquals("主讲: Anna Lee", ((TextView) row.findViewById(R.id.lecturerTt)).getText().toString());
        // A price of 58.0 is expected to show as the currency sign, a space, then Double's
        // one-decimal form.
        assertEquals("￥ 58.0", ((TextView) row.findViewById(R.id.coursePriceTt)).getText().toString());

        // Calling onPullUpToRefresh on the extracted listener asks for the next page without
        // simulating a touch drag.
        PullToRefreshBase.OnRefreshListener2<ListView> pull = TestSupport.refreshListener(ptr);
        pull.onPullUpToRefresh(ptr);
        idleUntil(() -> rows(lv) == 6);
        pull.onPullUpToRefresh(ptr);
        // toast() also clears the throttle, so polling it inside the wait does not hold back later
        // toasts.
        idleUntil(() -> "数据已经加载完了".equals(CourseTests.toast()));
        assertEquals(6, rows(lv));

        // This position also goes through the header-aware list, and the tapped course's intent
        // must carry courseid "2".
        lv.performItemClick(null, 2, 2);
        Intent course = CourseTests.next(list);
        assertEquals(CourseIntroduceActivity.class.getName(), CourseTests.target(course));
        assertEquals("2", course.getStringExtra("courseid"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void emptyCategorySaysAllLoadedAndStopsLoadingAndNoCategorySaysNoData() {
        // The first load of category 8 is expected to come back empty. The end toast shows and the
        // loading image is hidden.
        CourseListActivity empty = Robolectric.buildActivity(CourseListActivity.class,
                CourseListActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), "8", "阿拉伯语")).setup().get();
        idleUntil(() -> "数据已经加载完了".equals(CourseTests.toast()));
        assertEquals(View.GONE, empty.findViewById(R.id.iv_loading).getVisibility());
        ((List<Map<String, Object>>) ((Map<String, Object>) TestSupport.server().seed.get("courses")).get("list"))
                .add(new HashMap<>(Map.of("id", 99, "categoryid", 8, "coursename", "Arabic Script Basics",
                        "lecturer", "Omar Aziz", "classhours", "6", "price", 38.0, "originalprice", 78.0, "tag", 1)));
        // A course with categoryid 8 now sits in the server's seed list. A pull-up after the empty
        // first page must still request it and show it as one row.
        PullToRefreshListView ptr = empty.findViewById(R.id.coursePullToRefresh);
        TestSupport.refreshListener(ptr).onPullUpToRefresh(ptr);
        idleUntil(() -> ptr.getRefreshableView().getAdapter() != null && rows(ptr.getRefreshableView()) == 1);
        // With no intent extras the list has no category to ask for, and the no-data toast is
        // expected after the Looper runs.
        Robolectric.buildActivity(CourseListActivity.class).setup();
        TestSupport.idle();
        assertEquals("暂时没有数据", CourseTests.toast());
    }

    /**
     * Unwraps the HeaderViewListAdapter so only course items are counted.
     */
    private static int rows(ListView lv) {
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }
}
