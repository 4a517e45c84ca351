/*
 * Covers the dub show list and the dub search screen against the Show stub server. The list's
 * ListView wraps its adapter with headers, so rows unwraps it to reach the data rows, and find
 * maps a dub_id to its position among those rows. Tests drive the follow, photo and item clicks on
 * views built by the row adapter and check the server's follow data and the started intents. The
 * search tests switch between user-name and video-name searches and check that each search
 * replaces the earlier results.
 */
package com.melnelix.englishxiu.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.show.activity.SearchUserOrDubActivity;
import com.melnelix.englishxiu.show.activity.UserShowTimeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DubShowTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Show.server();
    }

    private static ListAdapter rows(ListView list) {
        // rows returns null until the ListView wraps its adapter in a HeaderViewListAdapter, so
        // the waits check for null first.
        return list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : null;
    }

    /**
     * Compares dub_id by equals over all rows and returns the first match, or -1 when no row has
     * it.
     */
    private static int find(ListAdapter ad, String dubId) {
        for (int i = 0; i < ad.getCount(); i++) {
            if (dubId.equals(((Map<?, ?>) ad.getItem(i)).get("dub_id"))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void showListFollowsADubberAndOpensDubs() {
        Show.login("1001", "learner");
        UserShowTimeActivity a = Show.open(UserShowTimeActivity.class, UserShowTimeActivity.createIntent(app, "", ""));
        ListView list = Show.list(a, R.id.lsv);
        // At least five rows must be loaded so dubs "2", "3" and "5" are all present before the
        // lookups.
        TestSupport.idleUntil(() -> rows(list) != null && rows(list).getCount() >= 5);
        ListAdapter ad = rows(list);
        int amy = find(ad, "5");
        TextView follow = ad.getView(amy, null, list).findViewById(R.id.tv_add_follow);
        assertEquals("+关注", follow.getText().toString());
        // Dub "3"'s row hides its follow control while dub "5"'s row shows the follow text.
        assertEquals(View.INVISIBLE, ad.getView(find(ad, "3"), null, list).findViewById(R.id.tv_add_follow).getVisibility());
        follow.performClick();
        // After a follow the row's data reports isFollow "0", which this test treats as followed.
        TestSupport.idleUntil(() -> "0".equals(((Map<?, ?>) ad.getItem(amy)).get("isFollow")));
        assertTrue(Show.follows("1001", "1002"));
        // A fresh getView shows the updated text, because the row views are rebuilt from the item
        // maps.
        assertEquals("已关注", ((TextView) ad.getView(amy, null, list).findViewById(R.id.tv_add_follow)).getText().toString());
        ad.getView(amy, null, list).findViewById(R.id.tv_add_follow).performClick();
        TestSupport.idleUntil(() -> !Show.follows("1001", "1002"));

        ad.getView(amy, null, list).findViewById(R.id.iv_photo).performClick();
        assertEquals("5", Show.next(a).getStringExtra("DUB_ID"));
        ad.getView(amy, null, list).findViewById(R.id.iv_user_photo).performClick();
        assertEquals("1002", Show.next(a).getStringExtra("user_id"));
        // The position is offset by 1 to skip the list's single header view.
        list.performItemClick(null, 1 + find(ad, "2"), 0);
        assertEquals("2", Show.next(a).getStringExtra("DUB_ID"));
        a.findViewById(R.id.iv_search).performClick();
        assertEquals("SearchUserOrDubActivity", Show.started(a));
    }

    @Test
    public void followNeedsLoginAndVideoNameListFilters() {
        UserShowTimeActivity a = Show.open(UserShowTimeActivity.class, UserShowTimeActivity.createIntent(app, "videoName", "Good Morning Captain"));
        ListView list = Show.list(a, R.id.lsv);
        TestSupport.idleUntil(() -> rows(list) != null);
        ListAdapter ad = rows(list);
        for (int i = 0; i < ad.getCount(); i++) {
            assertEquals("Good Morning Captain", ((Map<?, ?>) ad.getItem(i)).get("video_name"));
        }
        // Without a login, tapping follow on the first filtered row prompts for login and starts
        // LoginActivity.
        Show.tap(ad.getView(0, null, list).findViewById(R.id.tv_add_follow));
        assertEquals("你还没有登录，请先登录~", Show.toast());
        assertEquals("LoginActivity", Show.started(a));
    }

    @Test
    public void searchDubsByUserNameOrVideoName() throws Exception {
        SearchUserOrDubActivity a = Show.open(SearchUserOrDubActivity.class, SearchUserOrDubActivity.newIntent(app));
        EditText input = a.findViewById(R.id.et_search);
        input.requestFocus();
        shadowOf(a).setCurrentFocus(input);
        ListView list = Show.list(a, R.id.lsv);
        a.findViewById(R.id.iv_search).performClick();
        TestSupport.idle();
        // A search with empty input is expected to leave no rows, whether or not the adapter is
        // wrapped yet.
        assertTrue(rows(list) == null || rows(list).getCount() == 0);

        input.setText("amy");
        a.findViewById(R.id.iv_search).performClick();
        TestSupport.idleUntil(() -> rows(list) != null && rows(list).getCount() > 0);
        for (int i = 0; i < rows(list).getCount(); i++) {
            assertEquals("amy", ((Map<?, ?>) rows(list).getItem(i)).get("userName"));
        }
        a.findViewById(R.id.tv_option_video).performClick();
        assertTrue(a.findViewById(R.id.tv_option_video).isSelected());
        assertFalse(a.findViewById(R.id.tv_option_username).isSelected());
        // Switching to the video option clears the user-name results before a new search runs.
        assertEquals(0, rows(list).getCount());
        input.setText("cat");
        // Pressing Enter in the input starts the search just like the search icon.
        input.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        TestSupport.idleUntil(() -> rows(list).getCount() > 0);
        assertEquals("The Sleepy Cat", ((Map<?, ?>) rows(list).getItem(0)).get("video_name"));

        Show.pullUp(a, R.id.lsv);
        // The video search fits on one page, so pulling up reports that there is no more data.
        assertEquals(app.getString(R.string.no_data), Show.toast());
    }

    @Test
    public void aSearchFindingNothingClearsTheEarlierResults() {
        SearchUserOrDubActivity a = Show.open(SearchUserOrDubActivity.class, SearchUserOrDubActivity.newIntent(app));
        EditText input = a.findViewById(R.id.et_search);
        input.requestFocus();
        shadowOf(a).setCurrentFocus(input);
        ListView list = Show.list(a, R.id.lsv);
        input.setText("amy");
        a.findViewById(R.id.iv_search).performClick();
        TestSupport.idleUntil(() -> rows(list) != null && rows(list).getCount() > 0);
        input.setText("nobody");
        Show.tap(a.findViewById(R.id.iv_search));
        Show.waitToast("找不到相关数据~");
        // A search that finds nothing empties the list instead of keeping the rows from the
        // earlier search.
        assertEquals(0, rows(list).getCount());
    }
}
