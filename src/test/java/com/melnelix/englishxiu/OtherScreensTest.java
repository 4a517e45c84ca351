/*
 * Robolectric tests for TestActivity's share button and for MediaPlayerActivity1. Each player test
 * registers fake media info for the source the activity should open, and builds the activity with
 * the video kind in the "title" extra. It then fires the fake surface's callbacks, checks the
 * source the player received, and starts the player by hand. The controller is kept in a static
 * field so that @After can stop the player's timer.
 */
package com.melnelix.englishxiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.melnelix.englishxiu.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.moments.WechatMoments;

/** The screens that nothing in the app opens: the share test and the older video player. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    /** The player a test opened: closed after it, as its timer posts the playing position each second. */
    private static ActivityController<MediaPlayerActivity1> player;

    @After
    public void closePlayer() {
        // Tests that built no player leave this null. Pause, stop and destroy follow the lifecycle
        // order, and clearing the field keeps the next test from closing it twice.
        if (player != null) {
            player.pause().stop().destroy();
            player = null;
        }
    }

    @Test
    public void shareTestScreenSharesToMoments() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Tapping tv1 is expected to leave OnekeyShare's last request aimed at Moments with a
        // fixed picture.
        activity.findViewById(R.id.tv1).performClick();
        assertEquals(WechatMoments.NAME, OnekeyShare.last.platform);
        assertEquals("http://pic33.nipic.com/20130916/3420027_192919547000_2.jpg", OnekeyShare.last.imageUrl);
    }

    @Test
    public void olderPlayerPlaysNetworkVideoAndPauses() {
        // For the network kind, a relative url is expected to be opened under the video host, as
        // the expected source shows.
        MediaPlayerActivity1 activity = play("NETWORK_VIDEO", "/lesson1.mp4",
                "http://media.englishapp.example/Video/lesson1.mp4");
        View pause = activity.findViewById(R.id.image_pause);
        // The same button toggles: the first tap pauses and the second resumes.
        pause.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(activity.player.player).getState());
        pause.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.player.player).getState());
    }

    @Test
    public void olderPlayerPlaysDownloadedVideo() {
        // A local video is expected under AppUtils.DOWNLOAD_DIR, so "course/a.mp4" becomes
        // DOWNLOAD_DIR + "course/a.mp4".
        play("LOCAL_VIDEO", "course/a.mp4", AppUtils.DOWNLOAD_DIR + "course/a.mp4");
    }

    @Test
    public void olderPlayerTakesABufferingUpdateOfAStreamOfUnknownLength() {
        // A duration of 0 stands for a stream of unknown length; a 40 percent buffering update
        // must still show as secondary progress 40.
        MediaPlayerActivity1 activity = play("NETWORK_VIDEO", "/live.mp4", "http://media.englishapp.example/Video/live.mp4", 0);
        activity.player.onBufferingUpdate(activity.player.player, 40);
        assertEquals(40, activity.progressBar.getSecondaryProgress());
    }

    private static MediaPlayerActivity1 play(String kind, String url, String expectedSource) {
        // Other tests use a 60000 ms duration.
        return play(kind, url, expectedSource, 60000);
    }

    private static MediaPlayerActivity1 play(String kind, String url, String expectedSource, int duration) {
        // Registered before the activity is built, so the shadow player knows that source's
        // duration; the second argument is a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(expectedSource), new ShadowMediaPlayer.MediaInfo(duration, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayerActivity1.class)
                .putExtra("videoUrl", url).putExtra("title", kind);
        player = Robolectric.buildActivity(MediaPlayerActivity1.class, intent).setup();
        MediaPlayerActivity1 activity = player.get();
        SurfaceView surface = activity.findViewById(R.id.surfaceView1);
        // Robolectric creates no surface by itself, so the holder's callbacks are fired here; only
        // after that is the player expected to hold its source.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(surface))
                .getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Runs the work posted to the main Looper, such as the player's preparation, before the
        // source is checked.
        TestSupport.idle();
        assertEquals(DataSource.toDataSource(expectedSource), shadowOf(activity.player.player).getDataSource());
        // Robolectric's MediaPlayer reports no video size, so onPrepared does not start it as a device
        // would: the host does.
        activity.player.start();
        assertTrue(activity.player.player.isPlaying());
        return activity;
    }
}
