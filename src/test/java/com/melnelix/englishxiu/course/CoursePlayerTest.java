/*
 * Exercises MediaPlayerActivity2 on Robolectric's ShadowMediaPlayer. trial reaches the player from
 * the course detail's dialog as a given identity. play builds the activity and calls the fake
 * surface's surfaceCreated callbacks so playback can begin. playFor advances the main Looper's
 * clock so play time and timed UI move on. setUp clears the PlayHistoryStore singleton and
 * registers a 600000 ms length for the lesson URL. Each controller built by play goes into opened,
 * and tearDown pauses, stops and destroys each one.
 */
package com.melnelix.englishxiu.course;

import static com.melnelix.englishxiu.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melnelix.englishxiu.MediaPlayerActivity2;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.elective.activity.CourseIntroduceActivity;
import com.melnelix.englishxiu.elective.history.PlayHistoryStore;
import com.melnelix.englishxiu.pay.activity.ComparisonActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoursePlayerTest {
    /**
     * setUp registers this URL with ShadowMediaPlayer. It must equal the data source the activity
     * sets for "/course/1/lesson1.mp4", or the shadow has no media info for it.
     */
    private static final String VIDEO = "http://media.learning-app.example/Video/course/1/lesson1.mp4";
    /**
     * Controllers built by play, in build order. A test that closes one itself removes it first,
     * so that tearDown does not take it through pause, stop and destroy a second time.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        CourseTests.begin();
        // Nulls the store's private static instance so each test gets a fresh PlayHistoryStore.
        // Without this, positions saved in an earlier test would remain.
        TestSupport.set(PlayHistoryStore.class, "instance", null);
        // MediaInfo(600000, 0) gives a 600000 ms duration and no preparation delay, so preparing
        // completes as soon as the Looper runs.
        ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        TestSupport.set(PlayHistoryStore.class, "instance", null);
    }

    /** Taps the course picture, then "我先试听" in its dialog, and plays what that starts. */
    private MediaPlayerActivity2 trial(String identity) {
        CourseTests.login(identity);
        CourseIntroduceActivity a = CourseDetailTest.open("1");
        a.findViewById(R.id.introduceImage).performClick();
        // The latest dialog is the one the picture tap opened. Its positive button starts the
        // player, and that intent is read back from the shadow unlaunched.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        // The keyFrame extra must be -1 for "vip" and 120 for any other identity. The preview test
        // sees play stop somewhere between 61 s and 122 s.
        assertEquals(identity.equals("vip") ? -1 : 120, play.getIntExtra("keyFrame", 0));
        return play(play);
    }

    private MediaPlayerActivity2 play(Intent intent) {
        ActivityController<MediaPlayerActivity2> c = Robolectric.buildActivity(MediaPlayerActivity2.class, intent).setup();
        opened.add(c);
        MediaPlayerActivity2 p = c.get();
        // Robolectric creates no real surface, so the fake holder's callbacks are called by hand.
        // Copying the list first lets a callback add or remove callbacks without a
        // ConcurrentModificationException.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) p.findViewById(R.id.surfaceView1)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
            cb.surfaceCreated(holder);
        }
        // Runs what the callbacks posted to the main Looper, so the player's state is settled
        // before the activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return p;
    }

    private static MediaPlayer player(MediaPlayerActivity2 p) {
        // Reads the private mediaPlayer field, so callers see whichever player the activity holds
        // now. That player can be replaced after a return from the background.
        return TestSupport.get(p, "mediaPlayer");
    }

    private static void playFor(int seconds) {
        // Moves the paused main Looper's clock forward and runs messages that fall due.
        // ShadowMediaPlayer's position follows the same clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void trialPlaysPausesHidesControlsAndStopsANormalUserAtTheFreePreview() {
        MediaPlayerActivity2 p = trial("normal");
        Intent fm = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("FMPlayService.notifycation.action", fm.getAction());
        assertEquals(1, fm.getIntExtra("FMPlayService.notifycation.action", 0));
        assertTrue(player(p).isPlaying());
        p.findViewById(R.id.image_pause).performClick();
        assertFalse(player(p).isPlaying());
        p.findViewById(R.id.image_pause).performClick();
        assertTrue(player(p).isPlaying());
        SeekBar bar = p.findViewById(R.id.skbProgress);
        ((SeekBar.OnSeekBarChangeListener) TestSupport.get(bar, "mOnSeekBarChangeListener")).onProgressChanged(bar, 0, true);
        // From playing, three taps go pause, play, pause. An odd count must end paused, which
        // shows the button still toggles correctly after the seek.
        for (int i = 0; i < 3; i++) {
            p.findViewById(R.id.image_pause).performClick();
        }
        assertFalse("pauses again after a seek", player(p).isPlaying());
        p.findViewById(R.id.image_pause).performClick();
        // One more tap resumes play; the wait then checks that the controls layout hides without
        // further input.
        idleUntil(() -> p.findViewById(R.id.ll_widget).getVisibility() == View.GONE);

        // After the seek to 0, 61 s of play gives a label starting "01:0". Another 61 s makes 122
        // s, past the 120 s keyFrame. Play must stop, the pause button is disabled and the dialog
        // shows.
        playFor(61);
        assertEquals("01:0", ((TextView) p.findViewById(R.id.tv_current)).getText().toString().substring(0, 4));
        playFor(61);
        assertFalse(player(p).isPlaying());
        assertFalse(p.findViewById(R.id.image_pause).isEnabled());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("非VIP会员试听时间为2分钟，成为VIP任学所有课程！", ((TextView) d.findViewById(R.id.message)).getText().toString());
        d.findViewById(R.id.negativeButton).performClick();
        assertEquals(ComparisonActivity.class.getName(), CourseTests.target(shadowOf(p).getNextStartedActivity()));
    }

    @Test
    public void aVipPlaysOnSeeksBySwipeAndBarAndResumesWhereItStopped() {
        MediaPlayerActivity2 p = trial("vip");
        // 130 s is past the 120 s mark a normal user stops at, yet a vip must still be playing.
        playFor(130);
        assertTrue(player(p).isPlaying());
        int before = player(p).getCurrentPosition();
        View surface = p.findViewById(R.id.surfaceView1);
        long t = SystemClock.uptimeMillis();
        // A 100 px horizontal drag with equal timestamps. The move shows the seek-time label and
        // the up applies the seek, expected at +50000 ms within 100 ms.
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, 50, 0));
        assertEquals(View.VISIBLE, p.findViewById(R.id.tv_move_time).getVisibility());
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 50, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 50000, player(p).getCurrentPosition(), 100);

        SeekBar bar = p.findViewById(R.id.skbProgress);
        ((SeekBar.OnSeekBarChangeListener) TestSupport.get(bar, "mOnSeekBarChangeListener")).onProgressChanged(bar, 300000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300000, player(p).getCurrentPosition(), 100);
        playFor(5);
        // Closing the first player saves its position. Removing it from opened keeps tearDown from
        // closing it twice.
        opened.remove(0).pause().stop().destroy();

        // A new player for the same path with keyFrame -1 must start at or after 300000 ms, the
        // place it was closed after 5 s more play.
        MediaPlayerActivity2 again = play(MediaPlayerActivity2.createIntent(p, "/course/1/lesson1.mp4", "NETWORK_VIDEO", -1));
        assertTrue(player(again).getCurrentPosition() >= 300000);
    }

    @Test
    public void aTapAfterASwipeSeeksNoMore() {
        MediaPlayerActivity2 p = trial("vip");
        playFor(10);
        View surface = p.findViewById(R.id.surfaceView1);
        long t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, 50, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 50, 0));
        playFor(5);
        int before = player(p).getCurrentPosition();
        // A down and up at one x with no move in between must not seek, so the offset from the
        // earlier swipe is not applied again.
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 50, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, 50, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, player(p).getCurrentPosition(), 100);
    }

    @Test
    public void pauseThenPlayGoesOnFromWhereItPausedNotFromTheSavedPlace() {
        CourseTests.login("vip");
        PlayHistoryStore history = PlayHistoryStore.getInstance(RuntimeEnvironment.getApplication());
        history.addPlayRecord("/course/1/lesson1.mp4");
        // A saved position of 100000 ms makes the player start there. 20 s of play brings it to
        // 120000 ms, and pause then play must stay near 120000, not jump back to 100000.
        history.updateProgress("/course/1/lesson1.mp4", 100000);
        MediaPlayerActivity2 p = play(MediaPlayerActivity2.createIntent(RuntimeEnvironment.getApplication(),
                "/course/1/lesson1.mp4", "NETWORK_VIDEO", -1));
        playFor(20);
        p.findViewById(R.id.image_pause).performClick();
        p.findViewById(R.id.image_pause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(120000, player(p).getCurrentPosition(), 1000);
    }

    @Test
    public void backFromTheBackgroundItPlaysOnWhereItWasOnOnePlayer() {
        MediaPlayerActivity2 p = trial("vip");
        playFor(30);
        MediaPlayer first = player(p);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) p.findViewById(R.id.surfaceView1)).getFakeSurfaceHolder();
        // Pausing and stopping the controller, then destroying the surface, takes the screen to
        // the background. Restart, resume and a new surface bring it back.
        opened.get(0).pause().stop();
        for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
            cb.surfaceDestroyed(holder);
        }
        opened.get(0).restart().resume();
        for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
            cb.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The first player must be released (END state), and the field now holds another player
        // that plays on at about 30000 ms.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(player(p).isPlaying());
        assertEquals(30000, player(p).getCurrentPosition(), 1000);
    }
}
