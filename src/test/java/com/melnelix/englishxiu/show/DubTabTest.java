/*
 * Tests the dub tab of IndexActivity against the Show stub server. Before each test, openDubTab
 * opens the index, switches to the show tab and waits until the grid has more than just its header
 * and the banner pager has an adapter. The tests then count the grid's items, tap sections and
 * banners and read the intents they start. They also trigger a refresh and check that the reload
 * gives the same layout.
 */
package com.melnelix.englishxiu.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melnelix.englishxiu.IndexActivity;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.show.activity.VideoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DubTabTest {
    private IndexActivity index;
    private RecyclerView grid;

    @Before
    public void openDubTab() {
        Show.server();
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.showLl).performClick();
        TestSupport.idle();
        grid = index.findViewById(R.id.rcv);
        // More than one grid item means the data rows have arrived; the pager check makes sure the
        // banners are ready too.
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() > 1
                && ((ViewPager) index.findViewById(R.id.vp_adv)).getAdapter() != null);
    }

    @Test
    public void indexShowsLatestDubsAndTypeSectionsAndOpensThem() {
        // header + (title + 4 latest dubs) + 2 type sections of title + 4 items
        assertEquals(16, grid.getAdapter().getItemCount());
        assertEquals("疯狂配音", ((android.widget.TextView) index.findViewById(R.id.titleName)).getText().toString());
        Show.waitText(index, "|最新配音");
        Show.text(index.getWindow().getDecorView(), "配音秀场>").performClick();
        assertEquals("UserShowTimeActivity", Show.started(index));
        ((View) Show.text(index.getWindow().getDecorView(), "amy").getParent()).performClick();
        Intent dub = Show.next(index);
        assertEquals("5", dub.getStringExtra("DUB_ID"));
        index.findViewById(R.id.tv_rank).performClick();
        assertEquals("DubRankActivity", Show.started(index));
    }

    @Test
    public void bannerTapsOpenSetVideoAndFilteredSearch() {
        ViewPager pager = index.findViewById(R.id.vp_adv);
        // Showing the middle page with the default offscreen limit keeps one page on each side, so
        // all three banner pages exist as children.
        pager.setCurrentItem(1);
        TestSupport.idle();
        assertEquals(3, pager.getChildCount());
        // The test relies on child order matching banner order: set, then video, then filtered
        // search.
        pager.getChildAt(0).performClick();
        Intent set = Show.next(index);
        assertEquals("1", set.getStringExtra("SPECIAL_ID"));
        pager.getChildAt(1).performClick();
        Intent video = Show.next(index);
        assertEquals("6", video.getStringExtra("video_id"));
        // Opening the video intent for id "6" shows that video's title, which confirms the id
        // points to real data.
        Show.waitText(Show.open(VideoDetailActivity.class, video), "Dog Goes Shopping");
        pager.getChildAt(2).performClick();
        Intent search = Show.next(index);
        assertEquals("2", search.getStringExtra("typeId"));
        assertEquals("video", search.getStringExtra("type"));
        // The search banner carries a type id, a type and a label id.
        assertEquals("3", search.getStringExtra("labelId"));
    }

    @Test
    public void swipeRefreshReloadsTheIndex() throws Exception {
        SwipeRefreshLayout refresh = index.findViewById(R.id.srl);
        // Calling setRefreshing(true) does not notify the refresh listener, so the listener is
        // fetched by reflection and called directly.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) TestSupport.get(refresh, "mListener")).onRefresh();
        TestSupport.idleUntil(() -> !refresh.isRefreshing());
        // The count stays at 16 (1 header, 5 latest items and 2 sections of 5), so the reload
        // replaces the grid rather than adding to it.
        assertEquals(16, grid.getAdapter().getItemCount());
        assertNotNull(Show.text(index.getWindow().getDecorView(), "|最新配音"));
        assertTrue(grid.getVisibility() == View.VISIBLE);
    }
}
