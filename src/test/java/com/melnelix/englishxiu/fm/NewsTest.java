/*
 * Covers the news screens reached from the FM player: the paged news list, reloading a page after
 * a server error, the details page with sharing and swipe-to-close, and details for items the
 * server adds or lacks. setUp takes the stub server's live news seed and remembers its size.
 * tearDown trims the seed back to that size, so items a test appends do not reach other tests.
 * Pulls go through FmHost.pull, and waits go through FmHost.until, which keeps services and the
 * main Looper running.
 */
package com.melnelix.englishxiu.fm;

import static com.melnelix.englishxiu.fm.FmHost.adapter;
import static com.melnelix.englishxiu.fm.FmHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.englishxiu.FM.activity.FMActivity;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.information.activity.InformationDetailsActivity;
import com.melnelix.englishxiu.information.activity.InformationListActivity;
import com.melnelix.stubserver.StubServer;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private List<Map<String, Object>> news;
    /**
     * Seed size before any test appends, used by tearDown.
     */
    private int seeded;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        news = (List<Map<String, Object>>) ((Map<String, Object>) FmHost.setUp().seed.get("fm")).get("news");
        seeded = news.size();
    }

    @After
    public void tearDown() {
        news.subList(seeded, news.size()).clear();
    }

    /**
     * Opens the details screen from an Intent that carries only newsId, the same extra the list
     * puts on a tap.
     */
    private static InformationDetailsActivity details(int newsId) {
        Intent i = new Intent(FmHost.app(), InformationDetailsActivity.class).putExtra("newsId", newsId);
        return Robolectric.buildActivity(InformationDetailsActivity.class, i).setup().get();
    }

    /**
     * Sends one touch event to the view, using the current uptime for both down and event time,
     * and recycles it after dispatch.
     */
    private static void touch(View v, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void newsListPagesByTenAndOpensTheDetails() {
        // Nine items with ids 4 to 12, each one day older than the last. With the three seeded
        // items the list holds 12: 10 on page one and 2 on page two.
        for (int i = 4; i <= 12; i++) {
            Map<String, Object> n = new HashMap<>();
            n.put("newsId", i);
            n.put("newsTitle", "Word of the Day " + i);
            n.put("newsIcon", "news/icon/" + i + ".jpg");
            n.put("CreateTime", 1717070400000L - i * 86400000L);
            n.put("ReadCount", i);
            n.put("content", "Word " + i);
            news.add(n);
        }
        FMActivity player = FmHost.open(1, 101);
        player.findViewById(R.id.tv_information).performClick();
        InformationListActivity a = FmHost.next(player, InformationListActivity.class);
        assertEquals("花边新闻", text(a.getWindow().getDecorView(), R.id.titleTt));
        PullToRefreshListView list = a.findViewById(R.id.lsv);
        ListView lv = list.getRefreshableView();
        FmHost.until(() -> adapter(lv) != null && adapter(lv).getCount() == 10);
        View row = adapter(lv).getView(0, null, lv);
        assertEquals("Ten Idioms About the Weather", text(row, R.id.tv));
        assertEquals("阅读：128", text(row, R.id.tv_read));
        // Row 0 is a seeded item; its read count is prefixed with a label and its time is shown as
        // month-day.
        assertEquals("06-01", text(row, R.id.tv_time));

        FmHost.pull(list, false);
        FmHost.until(() -> adapter(lv).getCount() == 12);
        assertEquals("Word of the Day 12", text(adapter(lv).getView(11, null, lv), R.id.tv));
        FmHost.toastReady();
        // Sets the list's refreshing state first, so the check after idling shows that the
        // empty-page path clears it.
        list.setRefreshing(false);
        FmHost.pull(list, false);
        // There is no third page, and the no-data toast is already there without any waiting.
        assertEquals("暂无数据", FmHost.lastToast());
        TestSupport.idle();
        assertFalse(list.isRefreshing());
        // Pulling down goes back to the first 10 rows.
        FmHost.pull(list, true);
        FmHost.until(() -> adapter(lv).getCount() == 10);

        // Position 2 of the list opens the item with newsId 2, passed as the Intent extra.
        lv.performItemClick(row, 2, 2);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(InformationDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("newsId", -1));
    }

    @Test
    public void aNewsPageThatFailsToLoadIsAskedForAgain() {
        for (int i = 4; i <= 12; i++) {
            // Copies of the first seeded item under new ids, enough to need a second page.
            Map<String, Object> n = new HashMap<>(news.get(0));
            n.put("newsId", i);
            news.add(n);
        }
        InformationListActivity a = Robolectric.buildActivity(InformationListActivity.class).setup().get();
        PullToRefreshListView list = a.findViewById(R.id.lsv);
        ListView lv = list.getRefreshableView();
        FmHost.until(() -> adapter(lv) != null && adapter(lv).getCount() == 10);
        Map<String, StubServer.Route> routes = TestSupport.get(TestSupport.server(), "routes");
        StubServer.Route newsList = routes.get("/api/app/news/getNewsList");
        // Swaps the live route for one that answers 500. The finally block puts the original back
        // even if the wait fails, so later requests get normal answers.
        routes.put("/api/app/news/getNewsList", c -> c.send(500, "text/plain", new byte[0]));
        try {
            FmHost.pull(list, false);
            FmHost.until(() -> a.getString(R.string.network_error).equals(FmHost.lastToast()));
        } finally {
            routes.put("/api/app/news/getNewsList", newsList);
        }
        // With the route restored, the same pull-up must fetch page 2 again and reach 12 rows, so
        // a failed page is not skipped.
        FmHost.pull(list, false);
        FmHost.until(() -> adapter(lv).getCount() == 12);
    }

    @Test
    public void newsDetailsShowThePageShareItAndSwipeBack() {
        InformationDetailsActivity a = details(1);
        WebView web = a.findViewById(R.id.webview);
        // The WebView is given the item's mobile page URL built from its id.
        assertEquals("http://www.newsapp.example/news/detail_wap/1.html", shadowOf(web).getLastLoadedUrl());
        a.findViewById(R.id.iv_share).performClick();
        FmHost.until(() -> OnekeyShare.last != null);
        assertEquals("Ten Idioms About the Weather", OnekeyShare.last.title);
        // The shared URL is the page URL followed by a question mark.
        assertEquals("http://www.newsapp.example/news/detail_wap/1.html?", OnekeyShare.last.url);
        assertEquals("http://www.newsapp.example/news/icon/1.jpg", OnekeyShare.last.imageUrl);
        assertTrue(OnekeyShare.last.text.startsWith("It is raining cats and dogs"));

        // A 100-pixel swipe to the right leaves the page open.
        touch(web, MotionEvent.ACTION_DOWN, 100, 400);
        touch(web, MotionEvent.ACTION_MOVE, 200, 405);
        touch(web, MotionEvent.ACTION_UP, 200, 405);
        assertFalse(a.isFinishing());
        // A 320-pixel swipe from the same starting point closes it.
        touch(web, MotionEvent.ACTION_DOWN, 100, 400);
        touch(web, MotionEvent.ACTION_MOVE, 420, 410);
        touch(web, MotionEvent.ACTION_UP, 420, 410);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aNewsItemAddedLaterOpensItsOwnPage() throws Exception {
        // Added only to the seed, with no icon or time, so the page for id 20 must come from the
        // server's data for the new item.
        news.add(Map.of("newsId", 20, "newsTitle", "Idioms From the Sea", "content", "All at sea"));
        String url = shadowOf((WebView) details(20).findViewById(R.id.webview)).getLastLoadedUrl();
        // the host's web engine: the WebView fetches the page it was given
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The page served for the new id carries its title.
        assertTrue(page.contains("<h3>Idioms From the Sea</h3>"));
    }

    @Test
    public void sharingANewsItemTheServerLacksShowsItsNote() {
        // Id 99 is not in the seed.
        InformationDetailsActivity a = details(99);
        a.findViewById(R.id.iv_share).performClick();
        FmHost.until(() -> "新闻不存在".equals(FmHost.lastToast()));
        // The server's not-found note is shown as a toast, and no share is opened.
        assertEquals(null, OnekeyShare.last);
    }
}
