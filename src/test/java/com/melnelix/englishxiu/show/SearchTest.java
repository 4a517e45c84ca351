/*
 * Robolectric checks of video browsing and search: a set's detail page, the filter grids of the
 * results screen, paging and a failed page, and keyword search. Results arrive as rows of two, so
 * the names helper flattens each row's "1" and "2" maps into one list. The pick helper taps a
 * filter chip and waits on the loading dialog, which orders each tap after the reply to the one
 * before. For paging, the tests record the page numbers the server is asked for. One test swaps
 * the server's search route to make a page fail.
 */
package com.melnelix.englishxiu.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.show.activity.InputSearchVideoActivity;
import com.melnelix.englishxiu.show.activity.SearchVideoActivity;
import com.melnelix.englishxiu.show.activity.SpecialVideoActivity;
import com.melnelix.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Show.server also grants the permissions the screens ask for before any activity is
        // built.
        Show.server();
    }

    /** Names of the two-per-row results. */
    private static List<String> names(ListView list, String key) {
        // Each adapter item is a map holding up to two results under "1" and "2", one per column;
        // a missing side is skipped, so rows {1,2} and {1} give three names.
        ListAdapter ad = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ad.getCount(); i++) {
            for (String side : new String[]{"1", "2"}) {
                Map<?, ?> m = (Map<?, ?>) ((Map<?, ?>) ad.getItem(i)).get(side);
                if (m != null) {
                    out.add(String.valueOf(m.get(key)));
                }
            }
        }
        return out;
    }

    /** Taps a filter chip and waits for its reply (the loading dialog closes). */
    private static void pick(GridView grid, int position) {
        // The latest dialog is read straight after the click, while the request's loading dialog
        // is open; waiting until it closes means the reply has been applied. If no dialog was ever
        // shown, the wait ends at once.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.idleUntil(() -> loading == null || !loading.isShowing());
    }

    /** The video search screen with its input focused, as after a tap on it. */
    private InputSearchVideoActivity searchScreen() {
        InputSearchVideoActivity a = Show.open(InputSearchVideoActivity.class, InputSearchVideoActivity.createIntent(app));
        EditText input = a.findViewById(R.id.et_search);
        input.requestFocus();
        // requestFocus alone does not set the shadow activity's current focus; setting it makes
        // getCurrentFocus return the input, as after a real tap.
        org.robolectric.Shadows.shadowOf(a).setCurrentFocus(input);
        return a;
    }

    @Test
    public void setDetailShowsItsVideosAndOpensOne() {
        SpecialVideoActivity a = Show.open(SpecialVideoActivity.class, SpecialVideoActivity.newIntent(app, "1"));
        // The set name appearing marks the detail reply as applied.
        Show.waitText(a, "Movie Greetings");
        GridView grid = a.findViewById(R.id.gv);
        assertEquals(2, grid.getAdapter().getCount());
        // The star row is built with five star views.
        assertEquals(5, ((LinearLayout) a.findViewById(R.id.ll_star)).getChildCount());
        a.findViewById(R.id.fl_set).performClick();
        // A tap on the set header hides the set description.
        assertEquals(View.GONE, a.findViewById(R.id.tv_set_detail).getVisibility());
        pick(grid, 1);
        // The second video of the set opens its detail with video_id 2.
        assertEquals("2", Show.next(a).getStringExtra("video_id"));
    }

    @Test
    public void filtersNarrowTheResultsAndPageTheRest() throws Exception {
        // Type "1", searching videos, with no label.
        SearchVideoActivity a = Show.open(SearchVideoActivity.class, SearchVideoActivity.newIntent(app, "1", "video", null));
        ListView list = Show.list(a, R.id.search_lsv);
        // Results are set after the reply; the outer adapter exists once a header is added, so its
        // wrapped adapter must also be non-null.
        TestSupport.idleUntil(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);
        assertEquals(4, names(list, "video_name").size());
        GridView types = a.findViewById(R.id.gv_type);
        GridView labels = a.findViewById(R.id.gv_label);
        assertEquals(2, types.getAdapter().getCount());
        // Label 0 is the all option, so three chips mean two real labels.
        assertEquals("全部", ((TextView) labels.getAdapter().getView(0, null, labels).findViewById(R.id.tv_type)).getText().toString());
        assertEquals(3, labels.getAdapter().getCount());

        // Level 3 narrows the four results to one.
        pick((GridView) a.findViewById(R.id.gv_level), 3);
        TestSupport.idleUntil(() -> names(list, "video_name").size() == 1);
        assertEquals("The Wrong Order", names(list, "video_name").get(0));
        // Level goes back to 0 before label 1 is picked, so the label alone narrows the list to
        // two.
        pick((GridView) a.findViewById(R.id.gv_level), 0);
        pick(labels, 1);
        TestSupport.idleUntil(() -> names(list, "video_name").size() == 2);
        pick((GridView) a.findViewById(R.id.gv_order), 2);
        // The order change lands in a later reply, so the wait is for the first name to change
        // before it is checked.
        TestSupport.idleUntil(() -> !names(list, "video_name").get(0).equals("Good Morning Captain"));
        assertEquals("See You Tomorrow", names(list, "video_name").get(0));

        // Type 1 reloads the label grid, so label 1 now reads Animals; the results become three
        // with The Sleepy Cat among them.
        pick(types, 1);
        TestSupport.idleUntil(() -> names(list, "video_name").contains("The Sleepy Cat"));
        assertEquals(3, names(list, "video_name").size());
        assertEquals("Animals", ((TextView) labels.getAdapter().getView(1, null, labels).findViewById(R.id.tv_type)).getText().toString());
        pick((GridView) a.findViewById(R.id.gv_level), 1);
        // pick has already waited for the dialog to close, so this check needs no further wait.
        assertEquals(List.of("The Sleepy Cat"), names(list, "video_name"));
        pick((GridView) a.findViewById(R.id.gv_special), 0);
        // Special 0 switches the results to sets, which are read by set_name instead of
        // video_name.
        TestSupport.idleUntil(() -> names(list, "set_name").contains("Cartoon Friends"));

        List<Object> pages = TestSupport.pagesAsked("/api/app/vshow/search");
        Show.pullUp(a, R.id.search_lsv);
        Show.waitToast("没有数据了~");
        Show.pullUp(a, R.id.search_lsv);
        Show.waitToast("没有数据了~");
        // Both pulls ask for page 2, because a page with no data does not advance the page number.
        assertEquals(List.of(2.0, 2.0), pages);
        a.findViewById(R.id.iv_search).performClick();
        assertEquals("InputSearchVideoActivity", Show.started(a));
    }

    @Test
    public void aResultsPageThatFailsToLoadStopsTheSpinnerAndIsAskedForAgain() {
        // Adds 11 copies of the first seeded video with ids 10 to 20; new HashMap copies each one,
        // so changing video_id leaves the original map as it was.
        List<Map<String, Object>> videos = Show.list("videos");
        for (int i = 10; i <= 20; i++) {
            Map<String, Object> v = new HashMap<>(videos.get(0));
            v.put("video_id", String.valueOf(i));
            videos.add(v);
        }
        SearchVideoActivity a = Show.open(SearchVideoActivity.class, SearchVideoActivity.newIntent(app, "1", "video", null));
        PullToRefreshListView results = a.findViewById(R.id.search_lsv);
        ListView list = Show.list(a, R.id.search_lsv);
        TestSupport.idleUntil(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);
        // With the extra videos the first reply shows 14 results, leaving one for page 2.
        assertEquals(14, names(list, "video_name").size());
        Map<String, StubServer.Route> routes = TestSupport.get(TestSupport.server(), "routes");
        StubServer.Route search = routes.get("/api/app/vshow/search");
        // The search path now answers 500 with an empty body; finally puts the saved route back
        // even if the toast never comes.
        routes.put("/api/app/vshow/search", c -> c.send(500, "text/plain", new byte[0]));
        try {
            // In the pull-to-refresh library, setRefreshing puts the view into its refreshing
            // state, as a real pull would; false only skips the scroll. The later isRefreshing
            // check then shows whether the failure handling ended it.
            results.setRefreshing(false);
            Show.pullUp(a, R.id.search_lsv);
            Show.waitToast(a.getString(R.string.network_error));
        } finally {
            routes.put("/api/app/vshow/search", search);
        }
        assertFalse(results.isRefreshing());
        results.setRefreshing(false);
        // The next pull brings the 15th result, so the failed page is asked for again rather than
        // skipped.
        Show.pullUp(a, R.id.search_lsv);
        TestSupport.idleUntil(() -> names(list, "video_name").size() == 15);
    }

    @Test
    public void searchOpenedForALabelShowsOnlyItsVideos() {
        // Type "2" with label "3" shows only that label's videos, in the order given.
        SearchVideoActivity a = Show.open(SearchVideoActivity.class, SearchVideoActivity.newIntent(app, "2", "video", "3"));
        ListView list = Show.list(a, R.id.search_lsv);
        TestSupport.idleUntil(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);
        assertEquals(List.of("The Sleepy Cat", "Dog Goes Shopping"), names(list, "video_name"));
    }

    @Test
    public void keywordSearchByButtonOrEnterAndEmptyKeyword() {
        InputSearchVideoActivity a = searchScreen();
        EditText input = a.findViewById(R.id.et_search);
        // Show.tap clears the toast throttle first, so the empty-keyword toast is not swallowed;
        // Show.toast idles and then reads it.
        Show.tap(a.findViewById(R.id.iv_search));
        assertEquals("不能为空~", Show.toast());
        input.setText("cat");
        a.findViewById(R.id.iv_search).performClick();
        ListView list = Show.list(a, R.id.lsv);
        TestSupport.idleUntil(() -> list.getAdapter() instanceof HeaderViewListAdapter && names(list, "video_name").size() == 1);
        assertEquals("The Sleepy Cat", names(list, "video_name").get(0));
        input.setText("the");
        // An Enter key-down on the input starts a search just as the button does.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TestSupport.idleUntil(() -> names(list, "video_name").size() == 2);
        ((View) Show.text(list, "The Wrong Order").getParent()).performClick();
        Intent detail = Show.next(a);
        assertEquals("3", detail.getStringExtra("video_id"));
        input.setText("zebra");
        Show.tap(a.findViewById(R.id.iv_search));
        // A keyword that matches nothing gives the no-data toast; tap clears the throttle so that
        // toast shows.
        Show.waitToast("没有此数据~");
    }

    @Test
    public void pullingPastTheLastResultsPageAsksForThatPageAgain() {
        // The recorder is made before the first search, so it sees page 1 as well as both pulls.
        List<Object> pages = TestSupport.pagesAsked("/api/app/vshow/search");
        InputSearchVideoActivity a = searchScreen();
        EditText input = a.findViewById(R.id.et_search);
        input.setText("the");
        a.findViewById(R.id.iv_search).performClick();
        ListView list = Show.list(a, R.id.lsv);
        TestSupport.idleUntil(() -> list.getAdapter() instanceof HeaderViewListAdapter && names(list, "video_name").size() == 2);
        Show.pullUp(a, R.id.lsv);
        Show.waitToast("没有此数据~");
        Show.pullUp(a, R.id.lsv);
        TestSupport.idleUntil(() -> pages.size() == 3);
        // Page 1 from the search, then page 2 twice: the empty page 2 is asked for again on the
        // next pull.
        assertEquals(List.of(1.0, 2.0, 2.0), pages);
    }
}
