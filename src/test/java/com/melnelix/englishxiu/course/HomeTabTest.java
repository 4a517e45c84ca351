/*
 * Checks the index's course tab, HomeFragment, against the stub server. It covers the header grid
 * with the banner pager, page dots, language grid and showcase cells, and the pager's timed move.
 * It also checks where each banner, language, "more" link and course cell leads, an empty banner
 * list, and pull-down reload alongside the update check. Taps start activities that Robolectric
 * records but does not launch, and CourseTests.next reads each intent in order while the Looper
 * runs. A non-null private bannerViews field, read through TestSupport.get, is taken as the
 * banners having been built.
 */
package com.melnelix.englishxiu.course;

import static com.melnelix.englishxiu.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnelix.englishxiu.IndexActivity;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.elective.activity.CourseIntroduceActivity;
import com.melnelix.englishxiu.elective.activity.CourseListActivity;
import com.melnelix.englishxiu.pay.activity.ComparisonActivity;
import com.melnelix.englishxiu.personalCenter.activity.RecommendActivity;
import com.melnelix.englishxiu.tab.HomeFragment;
import com.melnelix.englishxiu.utils.HeaderGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    @Before
    public void setUp() {
        CourseTests.begin();
    }

    @Test
    public void courseTabShowsBannersLanguagesAndShowcaseAndRoutesTaps() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        HomeFragment home = (HomeFragment) index.getSupportFragmentManager().findFragmentById(R.id.ll_fragments);
        View root = home.getView();
        HeaderGridView grid = root.findViewById(R.id.gv);
        // The outer grid must hold 2 header cells plus 28 showcase cells, 30 in all. The test also
        // expects 4 page dots for the 4 banners and 27 languages.
        idleUntil(() -> grid.getAdapter().getCount() == 2 + 28 && TestSupport.get(home, "bannerViews") != null);
        assertEquals("选课中心", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(4, ((LinearLayout) root.findViewById(R.id.ll_point)).getChildCount());
        assertEquals(27, ((GridView) root.findViewById(R.id.language_gridview)).getAdapter().getCount());

        ViewPager pager = root.findViewById(R.id.vpIndex);
        int shown = pager.getCurrentItem();
        // Five seconds on the main Looper's clock must move the pager on by exactly one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown + 1, pager.getCurrentItem());

        List<ImageView> banners = TestSupport.get(home, "bannerViews");
        // Each banner in order must lead to the comparison screen, course 1's detail, the
        // recommend screen, and then an ACTION_VIEW link.
        banners.get(0).performClick();
        assertEquals(ComparisonActivity.class.getName(), CourseTests.target(CourseTests.next(index)));
        banners.get(1).performClick();
        assertEquals("1", CourseTests.next(index).getStringExtra("courseid"));
        banners.get(2).performClick();
        assertEquals(RecommendActivity.class.getName(), CourseTests.target(CourseTests.next(index)));
        banners.get(3).performClick();
        Intent link = CourseTests.next(index);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.language-app.example/tips/daily.html", link.getDataString());

        ((GridView) root.findViewById(R.id.language_gridview)).performItemClick(null, 1, 1);
        // Language position 1 must open the course list for category "2", titled with that
        // language.
        Intent list = CourseTests.next(index);
        assertEquals(CourseListActivity.class.getName(), CourseTests.target(list));
        assertEquals("2", list.getStringExtra("categoryid"));
        assertEquals("日语", list.getStringExtra("title"));

        // Positions on the header grid include the 2 header cells, so 2 + 4 is the fifth showcase
        // cell. It must show a section label starting with a bar, and the next cell's more link
        // opens a list titled with that section name.
        View firstJapanese = grid.getAdapter().getView(2 + 4, null, grid);
        assertEquals("|精品日语", ((TextView) firstJapanese.findViewById(R.id.tv_language)).getText().toString());
        grid.getAdapter().getView(2 + 5, null, grid).findViewById(R.id.tv_more).performClick();
        assertEquals("精品日语", CourseTests.next(index).getStringExtra("title"));
        // An item click at 2 + 4 must open the detail of course "7".
        grid.performItemClick(null, 2 + 4, 0);
        Intent course = CourseTests.next(index);
        assertEquals(CourseIntroduceActivity.class.getName(), CourseTests.target(course));
        assertEquals("7", course.getStringExtra("courseid"));
    }

    @Test
    public void anEmptyBannerListLeavesTheCourseTabRunning() {
        // Drops every ad whose adType is "1" from the server list before the tab loads. Six
        // seconds of Looper time must then pass without a crash and without any page dot being
        // added.
        CourseTests.begin().list("ads").removeIf(ad -> "1".equals(ad.get("adType")));
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        HomeFragment home = (HomeFragment) index.getSupportFragmentManager().findFragmentById(R.id.ll_fragments);
        idleUntil(() -> TestSupport.get(home, "bannerViews") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, ((LinearLayout) home.getView().findViewById(R.id.ll_point)).getChildCount());
    }

    @Test
    public void pullDownReloadsAndTheUpdateCheckRunsOncePerRun() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        HomeFragment home = (HomeFragment) index.getSupportFragmentManager().findFragmentById(R.id.ll_fragments);
        // Waits until one update dialog has shown, so the later count checks that no second one
        // appears.
        idleUntil(() -> TestSupport.updateDialogs() == 1);
        SwipeRefreshLayout srl = home.getView().findViewById(R.id.srl);
        // Setting refreshing and calling the private mListener drives a reload without a touch
        // gesture. isRefreshing turning false marks the reload as finished.
        srl.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) TestSupport.get(srl, "mListener")).onRefresh();
        idleUntil(() -> !srl.isRefreshing());

        // A second IndexActivity is built. The first fragment's grid must again hold 30 cells
        // while the update dialog count stays at 1.
        Robolectric.buildActivity(IndexActivity.class).setup();
        HeaderGridView grid = home.getView().findViewById(R.id.gv);
        idleUntil(() -> grid.getAdapter().getCount() == 30);
        assertEquals(1, TestSupport.updateDialogs());
    }
}
