/*
 * Checks the online programme list reached from the player: two language tabs, pages of fourteen,
 * the coloured bar that marks the playing or paused row, and playback started by tapping a row.
 * setUp appends thirteen channel-1 programmes to the stub server's seed so that the English tab
 * needs a second page. tearDown cuts the list back to its seeded size so other tests see the
 * original data.
 */
package com.melnelix.englishxiu.fm;

import static com.melnelix.englishxiu.fm.FmHost.adapter;
import static com.melnelix.englishxiu.fm.FmHost.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.englishxiu.FM.activity.FMActivity;
import com.melnelix.englishxiu.FM.activity.FMOnLineActivity;
import com.melnelix.englishxiu.FM.service.FMPlayService;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FmOnlineListTest {
    private List<Map<String, Object>> programmes;
    /**
     * Seed size before this class's additions, used by tearDown to remove only what setUp
     * appended.
     */
    private int seeded;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        StubServer s = FmHost.setUp();
        programmes = (List<Map<String, Object>>) ((Map<String, Object>) s.seed.get("fm")).get("programmes");
        seeded = programmes.size();
        // Thirteen extra programmes with ids 110 to 122. With channel 1's three seeded ones the
        // English tab holds 16: 14 on the first page and 2 on the second.
        for (int i = 0; i < 13; i++) {
            Map<String, Object> p = new HashMap<>();
            p.put("id", 110 + i);
            p.put("channel", 1);
            p.put("title", "Everyday Phrase " + (i + 1));
            p.put("content", "Phrase " + (i + 1));
            p.put("cover", "fm/cover/" + (110 + i) + ".jpg");
            p.put("voice", "fm/voice/" + (110 + i) + ".mp3");
            programmes.add(p);
        }
    }

    @After
    public void tearDown() {
        programmes.subList(seeded, programmes.size()).clear();
    }

    /**
     * Returns the colour of a row's state bar, or 0 when the bar is hidden; a visible bar is
     * expected to carry a ColorDrawable background.
     */
    private static int bar(ListAdapter a, ListView lv, int row) {
        View state = a.getView(row, null, lv).findViewById(R.id.v_state);
        return state.getVisibility() == View.VISIBLE ? ((ColorDrawable) state.getBackground()).getColor() : 0;
    }

    @Test
    public void onlineListPagesByFourteenMarksThePlayingRowAndPlaysATappedOne() {
        FMActivity player = FmHost.open(1, 101);
        player.findViewById(R.id.iv_play).performClick();
        FmHost.until(() -> "states_play".equals(FMPlayService.getPlayState()));
        player.findViewById(R.id.tv_line_list).performClick();
        FMOnLineActivity a = FmHost.next(player, FMOnLineActivity.class);
        assertEquals("所有节目", text(a.getWindow().getDecorView(), R.id.titleTt));
        TabLayout tabs = a.findViewById(R.id.tab);
        assertEquals("英语", tabs.getTabAt(0).getText());
        assertEquals("日语", tabs.getTabAt(1).getText());

        PullToRefreshListView en = (PullToRefreshListView) a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lsv);
        PullToRefreshListView ja = (PullToRefreshListView) a.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lsv);
        ListView lv = en.getRefreshableView();
        FmHost.until(() -> adapter(lv) != null && adapter(lv).getCount() == 14 && adapter(ja.getRefreshableView()) != null);
        assertEquals(2, adapter(ja.getRefreshableView()).getCount());
        ListAdapter rows = adapter(lv);
        assertEquals("At the Airport", text(rows.getView(2, null, lv), R.id.tv_title));
        int blue = a.getResources().getColor(R.color.zhi_fu_bao_blue);
        // Row 0 is 101, which is playing, so its bar is blue; row 1 shows no bar.
        assertEquals(blue, bar(rows, lv, 0));
        assertEquals(0, bar(rows, lv, 1));

        FmHost.pull(en, false);
        // Pulling up loads page 2, bringing 14 + 2 = 16 rows into the same adapter.
        FmHost.until(() -> rows.getCount() == 16);
        assertEquals("Everyday Phrase 13", text(rows.getView(15, null, lv), R.id.tv_title));
        // Collects the page numbers of requests made after this point; they arrive as doubles,
        // hence 3.0.
        List<Object> pages = TestSupport.pagesAsked("/api/app/fm/getListenList");
        for (int i = 0; i < 2; i++) {
            FmHost.toastReady();
            // Resetting both the throttle and the recorded toast lets each pull show the load
            // error afresh, so the wait cannot pass on the previous pull's toast.
            ShadowToast.reset();
            FmHost.pull(en, false);
            FmHost.until(() -> a.getString(R.string.data_load_error).equals(FmHost.lastToast()));
        }
        // Each pull past the end asks for page 3 again rather than moving on, and the rows stay at
        // 16.
        assertEquals(List.of(3.0, 3.0), pages);
        assertEquals(16, rows.getCount());
        FmHost.pull(en, true);
        // Pulling down reloads page 1 into a new adapter, which is why the later checks use fresh
        // instead of rows.
        FmHost.until(() -> adapter(lv).getCount() == 14);

        ListAdapter fresh = adapter(lv);
        // Row 2 is 103, At the Airport.
        fresh.getView(2, null, lv).performClick();
        FmHost.until(() -> FMPlayService.getCurrentId() == 103 && "states_play".equals(FMPlayService.getPlayState()));
        FmHost.pass(100);
        assertEquals(blue, bar(fresh, lv, 2));
        assertEquals(0, bar(fresh, lv, 0));
        // A second tap on the playing row pauses it, and its bar turns themeOrange.
        fresh.getView(2, null, lv).performClick();
        FmHost.pass(100);
        assertEquals("states_pause", FMPlayService.getPlayState());
        assertEquals(a.getResources().getColor(R.color.themeOrange), bar(fresh, lv, 2));
    }
}
