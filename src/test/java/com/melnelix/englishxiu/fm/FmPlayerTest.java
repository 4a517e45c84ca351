/*
 * Exercises the FM player activity and FMPlayService under Robolectric: loading a channel, play
 * and pause from the screen and from notification broadcasts, seeking, the play modes, reopening
 * from the notification, and sharing. Time moves only through FmHost.pass, which advances the main
 * Looper so the shadow media player's clock and the screen's timers run. FmHost.setUp makes every
 * programme 180000 ms long and resets the service's static state. From that reset state the mode
 * button cycles through order, single loop and random, as the toasts show.
 */
package com.melnelix.englishxiu.fm;

import static com.melnelix.englishxiu.fm.FmHost.cd;
import static com.melnelix.englishxiu.fm.FmHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SeekBar;

import com.melnelix.englishxiu.FM.activity.FMActivity;
import com.melnelix.englishxiu.FM.fragment.LyricFragment;
import com.melnelix.englishxiu.FM.service.FMPlayService;
import com.melnelix.englishxiu.R;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class FmPlayerTest {
    @Before
    public void setUp() {
        FmHost.setUp();
    }

    /**
     * Resets the toast throttle first, so a mode toast from a tap less than two seconds earlier is
     * still shown. It then lets 100 ms pass so the service acts on the click.
     */
    private static void tap(FMActivity a, int id) {
        FmHost.toastReady();
        a.findViewById(id).performClick();
        FmHost.pass(100);
    }

    /**
     * Sends the same broadcast the notification's buttons send, with the button code as the extra;
     * below, codes 4, 3 and 1 are seen to pause, move to the next programme and stop.
     */
    private static void notificationButton(int code) {
        FmHost.app().sendBroadcast(new Intent("FMPlayService.notifycation.action").putExtra("FMPlayService.notifycation.action", code));
        FmHost.pass(100);
    }

    @Test
    public void playerShowsTheChannelAndFollowsItsControls() {
        // Built directly rather than through FmHost.open, so the background can be captured before
        // the channel's cover replaces it.
        FMActivity a = Robolectric.buildActivity(FMActivity.class, FMActivity.createIntent(FmHost.app(), 1, false)).setup().get();
        Drawable plain = a.findViewById(R.id.fl_bg).getBackground();
        FmHost.until(() -> FMPlayService.getCurrentId() == 101 && cd(a) != null
                && "Morning Coffee Talk".equals(text(cd(a).getView(), R.id.tv_title)));
        FmHost.until(() -> a.findViewById(R.id.fl_bg).getBackground() != plain);
        // Fragment 1 is the lyric page, whose text is the programme's content.
        LyricFragment lyric = (LyricFragment) a.getSupportFragmentManager().getFragments().get(1);
        assertTrue(text(lyric.getView(), R.id.tv_content).startsWith("A: Good morning!"));
        assertEquals("states_init", FMPlayService.getPlayState());

        cd(a).getView().findViewById(R.id.tv_read_fulltext).performClick();
        // Read-full-text switches the pager to the lyric page, index 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.vp)).getCurrentItem());

        tap(a, R.id.iv_play);
        assertEquals("states_play", FMPlayService.getPlayState());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_pause).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_play).getVisibility());
        FmHost.pass(1000);
        // After one second of playback the clock reads 00:01. The total comes from the 180000 ms
        // length set in FmHost.setUp, which is three minutes.
        assertEquals("00:01", text(a.getWindow().getDecorView(), R.id.tv_current));
        assertEquals("03:00", text(a.getWindow().getDecorView(), R.id.tv_total));
        ShadowNotificationManager nm = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE));
        // Playing posts the player notification under id 500.
        assertNotNull(nm.getNotification(500));

        SeekBar seek = a.findViewById(R.id.seekbar);
        // Calls the seek listener as a user drag would (fromUser true) to jump to 60000 ms, which
        // shows as 01:00 once the screen has updated.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 60000, true);
        FmHost.pass(600);
        assertEquals("01:00", text(a.getWindow().getDecorView(), R.id.tv_current));

        notificationButton(4);
        assertEquals("states_pause", FMPlayService.getPlayState());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_play).getVisibility());
        tap(a, R.id.iv_play);
        assertEquals("states_play", FMPlayService.getPlayState());

        // From the reset mode one tap gives order play, so next and last move through the channel
        // in order.
        tap(a, R.id.iv_mode);
        assertEquals("顺序播放", FmHost.lastToast());
        tap(a, R.id.iv_next);
        FmHost.until(() -> "Asking for Directions".equals(text(cd(a).getView(), R.id.tv_title)));
        FmHost.pass(100);
        assertEquals(102, FMPlayService.getCurrentId());
        assertEquals("states_play", FMPlayService.getPlayState());
        tap(a, R.id.iv_last);
        FmHost.until(() -> FMPlayService.getCurrentId() == 101 && "Morning Coffee Talk".equals(text(cd(a).getView(), R.id.tv_title)));
        // Notification code 3 moves on from 101 to 102.
        notificationButton(3);
        FmHost.until(() -> "Asking for Directions".equals(text(cd(a).getView(), R.id.tv_title)));
        FmHost.pass(1000);

        // The notification opens the player again, which shows the state it finds.
        FMActivity again = Robolectric.buildActivity(FMActivity.class, FMActivity.createIntent(FmHost.app(), -1, true)).setup().get();
        // Only a range is checked, since the exact second depends on when 102 began playing within
        // the 1000 ms that passed.
        assertTrue(text(again.getWindow().getDecorView(), R.id.tv_current).matches("00:0[1-9]"));
        assertEquals("03:00", text(again.getWindow().getDecorView(), R.id.tv_total));
        assertEquals(180000, ((SeekBar) again.findViewById(R.id.seekbar)).getMax());
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_pause).getVisibility());

        // Lets the image loader's threads go idle before playback is stopped.
        FmHost.imagesLoaded();
        notificationButton(1);
        assertEquals("states_init", FMPlayService.getPlayState());
        // Code 1 stops playback entirely: the state returns to states_init and notification 500 is
        // cancelled.
        assertNull(nm.getNotification(500));
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_play).getVisibility());
    }

    @Test
    public void withoutALanguageThePlayerToastsAndCloses() {
        FMActivity a = Robolectric.buildActivity(FMActivity.class, FMActivity.createIntent(FmHost.app(), -1, false)).setup().get();
        // Language -1 without the notification flag finishes at once, before any service is
        // started.
        assertTrue(a.isFinishing());
        assertEquals("数据加载失败，请用户重试~", FmHost.lastToast());
        assertNull(shadowOf(FmHost.app()).getNextStartedService());
    }

    @Test
    public void anEmptyChannelClosesThePlayer() {
        // Channel 3 has no seeded programmes, so loading ends with the network-error toast and the
        // activity finishes.
        FMActivity a = Robolectric.buildActivity(FMActivity.class, FMActivity.createIntent(FmHost.app(), 3, false)).setup().get();
        FmHost.until(a::isFinishing);
        assertEquals(a.getString(R.string.network_error), FmHost.lastToast());
    }

    @Test
    public void singleLoopReplaysTheProgrammeWhenItEnds() {
        FMActivity a = FmHost.open(1, 101);
        tap(a, R.id.iv_play);
        tap(a, R.id.iv_mode);
        // Two taps: order, then single loop.
        tap(a, R.id.iv_mode);
        assertEquals("单曲循环", FmHost.lastToast());
        // 185000 ms runs 5 s past the 180000 ms end. In single loop the same programme restarts,
        // so progress is under 10000 ms.
        FmHost.pass(185000);
        assertEquals(101, FMPlayService.getCurrentId());
        assertEquals("states_play", FMPlayService.getPlayState());
        assertTrue(FMPlayService.getProgress() < 10000);
        // A third tap moves on to random play.
        tap(a, R.id.iv_mode);
        assertEquals("随机播放", FmHost.lastToast());
    }

    @Test
    public void orderModeMovesOnWhenAProgrammeEnds() {
        FMActivity a = FmHost.open(1, 101);
        tap(a, R.id.iv_play);
        tap(a, R.id.iv_mode);
        // 181000 ms is just past the end, after which order mode loads 102 and keeps playing.
        FmHost.pass(181000);
        FmHost.until(() -> "Asking for Directions".equals(text(cd(a).getView(), R.id.tv_title)));
        FmHost.pass(100);
        assertEquals(102, FMPlayService.getCurrentId());
        assertEquals("states_play", FMPlayService.getPlayState());
    }

    @Test
    public void orderModeChosenAfterSingleLoopMovesOnWhenAProgrammeEnds() {
        FMActivity a = FmHost.open(1, 101);
        tap(a, R.id.iv_play);
        tap(a, R.id.iv_mode);
        tap(a, R.id.iv_mode);
        tap(a, R.id.iv_mode);
        // Four taps go through order, single loop and random, then back to order, which checks
        // that leaving single loop brings back moving on at the end.
        tap(a, R.id.iv_mode);
        assertEquals("顺序播放", FmHost.lastToast());
        FmHost.pass(181000);
        FmHost.until(() -> "Asking for Directions".equals(text(cd(a).getView(), R.id.tv_title)));
        assertEquals(102, FMPlayService.getCurrentId());
    }

    @Test
    public void shareSendsThePlayingProgrammeToTheShareSheet() {
        FMActivity a = FmHost.open(1, 101);
        tap(a, R.id.iv_share);
        FmHost.until(() -> OnekeyShare.last != null);
        OnekeyShare share = OnekeyShare.last;
        assertEquals("Morning Coffee Talk", share.title);
        // The share carries the programme's page, cover and voice URLs and its text; no platform
        // is chosen.
        assertEquals("http://www.learn-app.example/fm/share/101.html", share.url);
        assertEquals("http://media.fmapp.example/fm/cover/101.jpg", share.imageUrl);
        assertEquals("http://media.fmapp.example/fm/voice/101.mp3", share.musicUrl);
        assertTrue(share.text.startsWith("A: Good morning!"));
        assertNull(share.platform);
        assertFalse(a.isFinishing());
    }

    @Test
    public void shareWithNothingPlayingAsksToListenFirst() {
        // Opened as if from the notification while nothing is playing, since currentId is -1 after
        // FmHost.setUp.
        FMActivity a = Robolectric.buildActivity(FMActivity.class, FMActivity.createIntent(FmHost.app(), -1, true)).setup().get();
        tap(a, R.id.iv_share);
        assertEquals("请收听你喜欢的节目", FmHost.lastToast());
        // Another 500 ms shows that no share starts later either.
        FmHost.pass(500);
        assertNull(OnekeyShare.last);
    }
}
