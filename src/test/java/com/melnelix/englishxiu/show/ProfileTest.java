/*
 * Robolectric checks of the profile screens: the user's own profile, another user's profile, the
 * fans and following lists, collected videos and the dubbing leaderboard. Each test logs in as
 * needed, builds a screen and waits for its stub-server replies to land in views. It then drives
 * taps and reads the results from three places: adapters, the intents a screen starts, and the
 * server's seed map. Follow and collect changes are checked on both sides, in the visible label or
 * row and in the seed lists the server keeps.
 */
package com.melnelix.englishxiu.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melnelix.englishxiu.IndexActivity;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.show.activity.CollectVideoActivity;
import com.melnelix.englishxiu.show.activity.DubRankActivity;
import com.melnelix.englishxiu.show.activity.FansOrFollowActivity;
import com.melnelix.englishxiu.show.activity.UserDubListActivity;
import com.melnelix.englishxiu.show.adapter.DubPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Show.server gives every test the stub server and grants storage, camera and microphone
        // permissions before any screen is built.
        Show.server();
    }

    /**
     * Reads the tab titles in order; String.valueOf turns a tab with no text into "null" rather
     * than throwing, so the list comparison reports it.
     */
    private static List<String> tabs(UserDubListActivity a) {
        TabLayout tabs = a.findViewById(R.id.tab);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return out;
    }

    /**
     * getView is null until the fragment has been created, so a page must have been shown, or
     * selected in the pager, before its list is read.
     */
    private static RecyclerView rows(Fragment f) {
        return f.getView().findViewById(R.id.rcv);
    }

    @Test
    public void ownProfileShowsCountsFourTabsAndItsLinks() {
        Show.login("1001", "learner");
        IndexActivity index = Show.open(IndexActivity.class, new Intent(app, IndexActivity.class));
        // The profile is entered from the index screen, so the profile receives the intent the
        // index builds, caught with Show.next.
        index.findViewById(R.id.ll_my_dub).performClick();
        UserDubListActivity a = Show.open(UserDubListActivity.class, Show.next(index));
        // The user name appearing marks the profile reply as applied before tabs and buttons are
        // checked.
        Show.waitText(a, "learner");
        assertEquals(java.util.Arrays.asList("我的配音", "未上传", "草稿箱", "我的听力"), tabs(a));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_add_follow).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_collect).getVisibility());
        ViewPager pager = a.findViewById(R.id.vp);
        DubPagerAdapter pages = (DubPagerAdapter) pager.getAdapter();
        RecyclerView dubs = rows(pages.getItem(0));
        // The dub list's adapter is set only once its reply arrives, so the wait must come before
        // counting rows.
        TestSupport.idleUntil(() -> dubs.getAdapter() != null);
        assertTrue(dubs.getAdapter().getItemCount() >= 2);
        // Selecting page 3 makes the pager create the fourth fragment, which
        // rows(pages.getItem(3)) needs to have a view.
        pager.setCurrentItem(3);
        TestSupport.idle();
        RecyclerView listens = rows(pages.getItem(3));
        TestSupport.idleUntil(() -> listens.getAdapter() != null);
        assertTrue(listens.getAdapter().getItemCount() >= 2);

        a.findViewById(R.id.tv_fans).performClick();
        Intent fans = Show.next(a);
        // The fans link sends what=1 and the following link what=0, the same values
        // FansOrFollowActivity.createIntent takes in fansListTogglesFollowBack.
        assertEquals("1", fans.getStringExtra("what"));
        a.findViewById(R.id.tv_follow_title).performClick();
        assertEquals("0", Show.next(a).getStringExtra("what"));
        a.findViewById(R.id.tv_collect).performClick();
        assertEquals("1001", Show.next(a).getStringExtra("userId"));
        a.findViewById(R.id.tv_rank).performClick();
        assertEquals("DubRankActivity", Show.started(a));
    }

    @Test
    public void otherProfileHasOneTabAndAFollowButton() {
        Show.login("1001", "learner");
        // Opens the profile of user 1002 while 1001 is logged in; the seeded name amy appearing
        // shows the reply is in.
        UserDubListActivity a = Show.open(UserDubListActivity.class, UserDubListActivity.createIntent(app, "1002", "1001"));
        Show.waitText(a, "amy");
        assertEquals(java.util.Arrays.asList("TA的配音"), tabs(a));
        TextView follow = a.findViewById(R.id.tv_add_follow);
        TextView fans = a.findViewById(R.id.tv_fans);
        assertEquals("+关注", follow.getText().toString());
        assertEquals("0", fans.getText().toString());
        // Follow is a toggle: the first tap adds the (1001, 1002) pair to the seed follows list
        // and relabels the button. The second tap removes both.
        follow.performClick();
        TestSupport.idleUntil(() -> "已关注".equals(follow.getText().toString()));
        assertTrue(Show.follows("1001", "1002"));
        follow.performClick();
        // Each wait covers both the label and the server's list, since the reply changes the label
        // only after the server has acted.
        TestSupport.idleUntil(() -> "+关注".equals(follow.getText().toString()) && !Show.follows("1001", "1002"));
        RecyclerView dubs = rows(((DubPagerAdapter) ((ViewPager) a.findViewById(R.id.vp)).getAdapter()).getItem(0));
        TestSupport.idleUntil(() -> dubs.getAdapter() != null && dubs.getAdapter().getItemCount() >= 3);
    }

    @Test
    public void fansListTogglesFollowBack() {
        Show.login("1001", "learner");
        FansOrFollowActivity a = Show.open(FansOrFollowActivity.class, FansOrFollowActivity.createIntent(app, "1001", "1"));
        assertEquals("我的粉丝", ((TextView) a.findViewById(R.id.titleTt)).getText().toString());
        // Show.list unwraps the PullToRefreshListView to its inner ListView.
        ListView list = Show.list(a, R.id.lsv);
        TestSupport.idleUntil(() -> Show.row(list, "userName", "amy"));
        // The pull-to-refresh header makes the inner adapter a HeaderViewListAdapter; the wrapped
        // adapter counts data rows from 0.
        ListAdapter ad = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // getView with a null convert view builds a fresh row bound to item 0, so the button
        // tapped is wired to that row's map.
        TextView button = ad.getView(0, null, list).findViewById(R.id.tv_add_follow);
        assertEquals("+关注", button.getText().toString());
        button.performClick();
        // A successful follow shows as the row map's isFollow becoming "0". The second tap uses a
        // newly built row so it reads the updated map.
        TestSupport.idleUntil(() -> "0".equals(((Map<?, ?>) ad.getItem(0)).get("isFollow")));
        assertTrue(Show.follows("1001", "1002"));
        ad.getView(0, null, list).findViewById(R.id.tv_add_follow).performClick();
        TestSupport.idleUntil(() -> !Show.follows("1001", "1002"));

        // Mode "0" for user 1002 lists whom 1002 follows, titled for another user rather than for
        // the logged-in one.
        FansOrFollowActivity other = Show.open(FansOrFollowActivity.class, FansOrFollowActivity.createIntent(app, "1002", "0"));
        assertEquals("TA的关注", ((TextView) other.findViewById(R.id.titleTt)).getText().toString());
        TestSupport.idleUntil(() -> Show.row(Show.list(other, R.id.lsv), "userName", "learner"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void collectedVideosOpenAndUncollect() {
        Show.login("1001", "learner");
        CollectVideoActivity a = Show.open(CollectVideoActivity.class, CollectVideoActivity.createIntent(app, "1001"));
        ListView list = Show.list(a, R.id.lsv);
        TestSupport.idleUntil(() -> Show.row(list, "videoId", "3"));
        ListAdapter ad = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        int count = ad.getCount();
        // The recorder is made after the first page loaded, so it sees only the pull-up requests.
        List<Object> pages = TestSupport.pagesAsked("/api/app/vshow/userCollectList");
        Show.pullUp(a, R.id.lsv);
        Show.waitToast(app.getString(R.string.no_data));
        Show.pullUp(a, R.id.lsv);
        Show.waitToast(app.getString(R.string.no_data));
        // Both pull-ups ask for page 2: a reply with no data does not advance the page, so a
        // second pull repeats the same request.
        assertEquals(List.of(2.0, 2.0), pages);
        // Position 1 is the first data row because the header takes position 0; item 0 of the
        // wrapped adapter is videoId 3.
        list.performItemClick(null, 1, 0);
        assertEquals("VideoDetailActivity", Show.started(a));
        assertEquals("3", String.valueOf(((Map<?, ?>) ad.getItem(0)).get("videoId")));
        ad.getView(0, null, list).findViewById(R.id.iv_cannel_collect).performClick();
        // count was taken before uncollecting, so one row fewer means the row was dropped locally.
        TestSupport.idleUntil(() -> ad.getCount() == count - 1);
        List<String> mine = (List<String>) ((Map<?, ?>) Show.section().get("collects")).get("1001");
        assertTrue(!mine.contains("3"));
        // Puts "3" back at the front of user 1001's seeded collect list, undoing the uncollect in
        // the seed data.
        mine.add(0, "3");
    }

    @Test
    public void leaderboardTabsRankDubsAndOpenOne() {
        // No login: the leaderboard opens for a visitor.
        DubRankActivity a = Show.open(DubRankActivity.class, DubRankActivity.createIntent(app));
        TabLayout tabs = a.findViewById(R.id.tab);
        assertEquals("总榜", tabs.getTabAt(0).getText());
        assertEquals("周榜", tabs.getTabAt(2).getText());
        DubPagerAdapter pages = (DubPagerAdapter) ((ViewPager) a.findViewById(R.id.vp)).getAdapter();
        ListView total = pages.getItem(0).getView().findViewById(R.id.lsv);
        ListView week = pages.getItem(2).getView().findViewById(R.id.lsv);
        // Both tab lists fill only after their replies, so both adapters are awaited before
        // reading either.
        TestSupport.idleUntil(() -> total.getAdapter() != null && week.getAdapter() != null);
        assertEquals("5", ((Map<?, ?>) total.getAdapter().getItem(0)).get("dub_id"));
        // The week board holds dub 3 but not dub 1, which the total board holds, so the two tabs
        // load different rankings.
        assertTrue(Show.row(week, "dub_id", "3") && !Show.row(week, "dub_id", "1"));
        assertTrue(Show.row(total, "dub_id", "1"));
        // A tap on position 0 starts the dub screen with the first row's id, dub 5.
        total.performItemClick(null, 0, 0);
        assertEquals("5", Show.next(a).getStringExtra("DUB_ID"));
    }
}
