/*
 * Robolectric checks of spoken-phrase practice: entry from the speak tab to scenes and topics, and
 * the login gate on topics. They also cover normal and slow phrase playback, the preview limit for
 * normal users, imitation recording and collecting phrases. Every activity is built through open,
 * which records its controller so tearDown can pause, stop and destroy it. setUp clears user
 * 1001's speak state, so no collect or play count carries into a test. Audio is faked in two ways:
 * ShadowMediaPlayer serves media info or exceptions keyed by URL or path, and ShadowAudioTrack
 * reports the sample rate of slow playback.
 */
package com.melnelix.englishxiu.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.englishxiu.IndexActivity;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.pay.activity.ComparisonActivity;
import com.melnelix.englishxiu.registerOrLogin.activity.LoginActivity;
import com.melnelix.englishxiu.speak.activity.SceneTypeActivity;
import com.melnelix.englishxiu.speak.activity.SpeakCollectActivity;
import com.melnelix.englishxiu.speak.activity.ThemeTypeActivity;
import com.melnelix.englishxiu.speak.activity.TopicTypeActivity;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.AudioController;
import com.melnelix.englishxiu.utils.MusicPlayer;
import com.melnelix.englishxiu.utils.SoundPlayer;
import com.melnelix.englishxiu.utils.UserPrefs;
import com.melnelix.englishxiu.utils.VoiceRecorder;
import com.melnelix.englishxiu.utils.VolumeDialog;
import com.melnelix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SpeakPracticeTest {
    /**
     * Base URL of the phrase audio; ShadowMediaPlayer matches media info by the full URL built on
     * it.
     */
    private static final String AUDIO = "http://www.speakapp.example/speak/audio/";
    private Application app;
    private StubServer s;
    /**
     * Controllers of every activity this class builds, torn down after each test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        s = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Clears collected phrases and the play count, and resets identity to normal, since tests
        // such as usedUpPreviewShowsTheVipDialogToANormalUser change them.
        s.user("1001").remove("speakCollects");
        s.user("1001").remove("speakPlays");
        s.user("1001").put("identity", "normal");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            // Each activity is run through pause, stop and destroy so its players and recorders
            // are not left running into the next test.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void speakTabOpensTheScenesOfALanguageAndTheCollection() {
        IndexActivity index = open(IndexActivity.class, null);
        index.findViewById(R.id.speakLl).performClick();
        // The speak tab's views exist only after idling, so the language button can be tapped.
        TestSupport.idle();
        index.findViewById(R.id.tv_english).performClick();
        Intent next = started(index, SceneTypeActivity.class);
        // English is language "1".
        assertEquals("1", next.getStringExtra("languageId"));
        index.findViewById(R.id.iv_plus).performClick();
        assertNotNull(started(index, SpeakCollectActivity.class));

        // The scene screen is built from the intent the index started, so its extras are the ones
        // checked above.
        SceneTypeActivity scenes = open(SceneTypeActivity.class, next);
        assertEquals("选择类别", text(scenes, R.id.titleTt));
        ListView lsv = scenes.findViewById(R.id.lsv);
        TestSupport.idleUntil(() -> lsv.getAdapter() != null);
        assertEquals(2, lsv.getAdapter().getCount());
        assertEquals("Travel", text(row(lsv, 0), R.id.tv));
        assertEquals("Dining", text(row(lsv, 1), R.id.tv));
        // The second scene, Dining, opens its themes with SCENE_ID 2.
        lsv.performItemClick(row(lsv, 1), 1, 1);
        assertEquals("2", started(scenes, ThemeTypeActivity.class).getStringExtra("SCENE_ID"));
    }

    @Test
    public void topicTapNeedsALoginThenOpensThePhrases() {
        ThemeTypeActivity topics = open(ThemeTypeActivity.class, ThemeTypeActivity.createIntent(app, "1"));
        ListView lsv = topics.findViewById(R.id.gv);
        TestSupport.idleUntil(() -> lsv.getAdapter() != null);
        assertEquals(2, lsv.getAdapter().getCount());
        View first = row(lsv, 0);
        assertEquals("At the airport", text(first, R.id.tv));
        assertEquals("#travel", text(first, R.id.tv_topic_tag));
        // The row shows the sum of its three phrases' play counts: the ints add first, then "次" is
        // joined, since + runs left to right. Counts 2, 3 and 4 would give "9次".
        assertEquals(plays("1101") + plays("1102") + plays("1103") + "次", text(first, R.id.tv_listen));

        resetToast();
        lsv.performItemClick(first, 0, 0);
        // With no login, a topic tap toasts and opens the login screen.
        assertEquals("你还没有登录，请先登录~", ShadowToast.getTextOfLatestToast());
        assertNotNull(started(topics, LoginActivity.class));

        login();
        lsv.performItemClick(first, 0, 0);
        // After login the first topic opens its phrases with topic_id 11.
        assertEquals("11", started(topics, TopicTypeActivity.class).getStringExtra("topic_id"));
    }

    @Test
    public void phrasePlaysAtNormalSpeedOneAtATimeAndStopsOnTap() {
        login();
        // A 5000 ms duration lets phrase 1101 prepare and play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO + "1101.mp3"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ListView lsv = phrases();
        assertEquals("1.值机柜台在哪里？", text(row(lsv, 0), R.id.tv_chinese));
        assertEquals("Where is the check-in counter?", text(row(lsv, 0), R.id.tv_english));

        int before = plays("1101");
        row(lsv, 0).findViewById(R.id.iv_play).performClick();
        // The play icon is replaced by the playing view only once playback starts, so that view is
        // awaited.
        TestSupport.idleUntil(() -> row(lsv, 0).findViewById(R.id.rpv_play).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(lsv, 0).findViewById(R.id.iv_play).getVisibility());
        assertTrue(MusicPlayer.getInstance().isPlaying());
        // Each play adds one to the phrase's count on the server.
        assertEquals(before + 1, plays("1101"));

        resetToast();
        row(lsv, 1).findViewById(R.id.iv_slow).performClick();
        // While one phrase plays, a slow tap on another is refused with a toast.
        assertEquals("客官别急，听完一个再一个~", ShadowToast.getTextOfLatestToast());

        row(lsv, 0).findViewById(R.id.rpv_play).performClick();
        assertFalse(MusicPlayer.getInstance().isPlaying());
        // Tapping the playing view stops the player and brings back the play icon.
        assertEquals(View.VISIBLE, row(lsv, 0).findViewById(R.id.iv_play).getVisibility());
        // Four seconds of looper time pass and still no dialog has been shown to this normal user.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPhraseThatCannotBeReadLeavesTheNextOnePlayable() {
        login();
        // Opening phrase 1101 throws an IOException, while 1102 can be read.
        ShadowMediaPlayer.addException(DataSource.toDataSource(AUDIO + "1101.mp3"), new IOException("unreadable"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO + "1102.mp3"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ListView lsv = phrases();
        // A one-element array so the lambda can count every player created.
        int[] players = {0};
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players[0]++);
        row(lsv, 0).findViewById(R.id.iv_play).performClick();
        // Waits for the first player to exist, and so for its failed open to have run.
        TestSupport.idleUntil(() -> players[0] == 1);
        assertFalse(MusicPlayer.getInstance().isPlaying());
        assertEquals(View.VISIBLE, row(lsv, 0).findViewById(R.id.iv_play).getVisibility());

        row(lsv, 1).findViewById(R.id.iv_play).performClick();
        TestSupport.idleUntil(() -> row(lsv, 1).findViewById(R.id.rpv_play).getVisibility() == View.VISIBLE);
        // The next phrase still plays, so the failure did not leave playback blocked.
        assertTrue(MusicPlayer.getInstance().isPlaying());
    }

    @Test
    public void slowPlayFetchesTheMp3ConvertsItAndPlaysAtPointEight() {
        login();
        final int[] rate = {0};
        // Records the sample rate of audio written to an AudioTrack; slow playback goes through
        // one.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> rate[0] = format.getSampleRate());
        ListView lsv = phrases();
        int before = plays("1102");
        row(lsv, 1).findViewById(R.id.iv_slow).performClick();
        File pcm = new File(AppUtils.RECORD_DIR + "11/1102_slow.pcm");
        // Waits for the audio to be written, for playback to end and for the slow button to
        // return.
        TestSupport.idleUntil(() -> rate[0] != 0 && !AudioController.getInstance().isPlaying()
                && row(lsv, 1).findViewById(R.id.iv_slow).getVisibility() == View.VISIBLE);
        // 35280 is 44100 × 0.8, the phrase's rate played at 0.8 speed.
        assertEquals(35280, rate[0]);
        assertTrue(new File(AppUtils.RECORD_DIR + "11/1102_slow.mp3").isFile());
        // The downloaded mp3 is kept and the converted pcm is 44100 × 4 = 176400 bytes.
        assertEquals(44100 * 4, pcm.length());
        assertEquals(before + 1, plays("1102"));
    }

    @Test
    public void slowPlayFetchesTheMp3AgainWhenOnlyAnUnconvertedOneIsKept() throws Exception {
        login();
        // 64 zero bytes sit at the mp3 path before the tap; the checks show the phrase is still
        // fetched and converted.
        File mp3 = new File(AppUtils.RECORD_DIR + "11/1102_slow.mp3");
        mp3.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(mp3)) {
            out.write(new byte[64]);
        }
        final int[] rate = {0};
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> rate[0] = format.getSampleRate());
        ListView lsv = phrases();
        row(lsv, 1).findViewById(R.id.iv_slow).performClick();
        TestSupport.idleUntil(() -> rate[0] != 0 && !AudioController.getInstance().isPlaying());
        assertEquals(35280, rate[0]);
        // The pcm has the same 176400 bytes as after a normal fetch.
        assertEquals(44100 * 4, new File(AppUtils.RECORD_DIR + "11/1102_slow.pcm").length());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPhraseAddedLaterPlaysSlowly() {
        login();
        ((List<Map<String, Object>>) ((Map<String, Object>) s.seed.get("speak")).get("statements")).add(new HashMap<>(Map.of(
                "statement_id", "1203", "topic_id", "12", "statement_content", "Is there a gym?", "statement_chinese", "有健身房吗？",
                "file_id", "a1203", "file_path", "speak/audio/1203.mp3", "count", 0)));
        // The new phrase's path serves the same bytes as phrase 1201.
        s.files.put("/speak/audio/1203.mp3", s.files.get("/speak/audio/1201.mp3"));
        final int[] rate = {0};
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> rate[0] = format.getSampleRate());
        ListView lsv = open(TopicTypeActivity.class, TopicTypeActivity.createIntent(app, "12")).findViewById(R.id.lsv);
        TestSupport.idleUntil(() -> lsv.getAdapter() != null);
        row(lsv, 2).findViewById(R.id.iv_slow).performClick();
        TestSupport.idleUntil(() -> rate[0] != 0 && !AudioController.getInstance().isPlaying());
        assertEquals(35280, rate[0]);
    }

    @Test
    public void usedUpPreviewShowsTheVipDialogToANormalUser() {
        login();
        // Sets the user's used preview plays to 5 before the topic opens.
        s.user("1001").put("speakPlays", 5);
        TopicTypeActivity topic = open(TopicTypeActivity.class, TopicTypeActivity.createIntent(app, "11"));
        TestSupport.idleUntil(() -> ((ListView) topic.findViewById(R.id.lsv)).getAdapter() != null);
        // Three seconds of looper time let a delayed dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip.isShowing());
        assertEquals("预览试学时间已到，VIP会员才能任学所有！（电脑+APP）", text(vip.getWindow().getDecorView(), R.id.message));
        vip.findViewById(R.id.positiveButton).performClick();
        // The dialog's positive button opens the membership comparison screen.
        assertNotNull(started(topic, ComparisonActivity.class));
    }

    @Test
    public void holdToImitateRecordsThenTheRecordingPlaysOrIsDeleted() throws Exception {
        login();
        ListView lsv = phrases();
        row(lsv, 0).findViewById(R.id.ll_record).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no recording yet, the record tap opens the volume dialog.
        assertTrue(dialog instanceof VolumeDialog && dialog.isShowing());
        Button hold = dialog.findViewById(R.id.bt_record);
        assertEquals("按住模仿", hold.getText().toString());

        // obtain takes downTime, eventTime, action, x, y and metaState; a down at time 0 starts
        // recording.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("松开结束模仿", hold.getText().toString());
        String path = AppUtils.RECORD_DIR + "11/1101_record.mp3";
        MediaRecorder recorder = (MediaRecorder) TestSupport.get(VoiceRecorder.getInstance(), "recorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        // The take goes to topic folder 11 under the phrase id: 11/1101_record.mp3.
        assertEquals(new File(path).getAbsolutePath(), shadowOf(recorder).getOutputPath());
        // 300 ms of looper time pass between press and release, as with a held press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 0, 0, 0));
        assertFalse(dialog.isShowing());
        // Release closes the dialog and drops the recorder field.
        assertNull(TestSupport.get(VoiceRecorder.getInstance(), "recorder"));

        // the host's MediaRecorder writes the take; Robolectric's records only its settings
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[64]);
        }
        // Media info for the take's absolute path lets it play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(path).getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        // With a take on disk the record tap opens a popup menu instead of the dialog.
        row(lsv, 0).findViewById(R.id.ll_record).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ll_play).performClick();
        TestSupport.idle();
        assertTrue(SoundPlayer.getInstance(app).isPlaying());
        // Play starts the take through SoundPlayer and closes the menu.
        assertFalse(menu.isShowing());

        row(lsv, 0).findViewById(R.id.ll_record).performClick();
        resetToast();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_delete).performClick();
        assertEquals("移除成功~", ShadowToast.getTextOfLatestToast());
        // Delete toasts and removes the take file.
        assertFalse(new File(path).exists());
    }

    @Test
    public void aCancelledHoldStopsTheImitationRecording() {
        login();
        ListView lsv = phrases();
        row(lsv, 0).findViewById(R.id.ll_record).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button hold = dialog.findViewById(R.id.bt_record);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A cancel is handled like a release: the recorder is dropped, the dialog closed and the
        // label reset.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        assertNull(TestSupport.get(VoiceRecorder.getInstance(), "recorder"));
        assertFalse(dialog.isShowing());
        assertEquals("按住模仿", hold.getText().toString());
    }

    @Test
    public void playingARecordingAgainReleasesTheEarlierPlayback() throws Exception {
        login();
        ListView lsv = phrases();
        String path = AppUtils.RECORD_DIR + "11/1102_record.mp3";
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[64]);
        }
        // A take is written before the screen is used, with media info for its path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(path).getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        row(lsv, 1).findViewById(R.id.ll_record).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_play).performClick();
        TestSupport.idle();
        // Keeps the first playback's player to check it after the second play.
        MediaPlayer first = TestSupport.get(SoundPlayer.getInstance(app), "player");
        row(lsv, 1).findViewById(R.id.ll_record).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_play).performClick();
        TestSupport.idle();
        // END is the shadow state after release, so playing again released the earlier player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(SoundPlayer.getInstance(app).isPlaying());
    }

    @Test
    public void collectedPhraseIsListedPagedAndUncollected() throws Exception {
        login();
        ListView lsv = phrases();
        resetToast();
        row(lsv, 0).findViewById(R.id.ll_collect).performClick();
        TestSupport.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.speak_collect_true,
                shadowOf(((ImageView) row(lsv, 0).findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId());

        SpeakCollectActivity collect = open(SpeakCollectActivity.class, SpeakCollectActivity.createIntent(app));
        PullToRefreshListView pull = collect.findViewById(R.id.lsv);
        ListView list = pull.getRefreshableView();
        // The count must exceed the header count, so at least one data row is present.
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        assertEquals("Where is the check-in counter?", text(row(list, 0), R.id.tv_english));

        // The recorder is made after the first page, so it sees only the pull-ups.
        List<Object> pages = TestSupport.pagesAsked("/api/app/speak/checkStatementCollect");
        for (int i = 0; i < 2; i++) {
            resetToast();
            TestSupport.refreshListener(pull).onPullUpToRefresh(pull);
            TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(app.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        }
        // Both pulls ask page 2, since a page with no data does not advance.
        assertEquals(List.of(2.0, 2.0), pages);

        resetToast();
        row(list, 0).findViewById(R.id.ll_collect).performClick();
        // Uncollecting from the collection list toasts on success.
        TestSupport.idleUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        resetToast();
        TestSupport.refreshListener(pull).onPullDownToRefresh(pull);
        // A pull-down reloads from the start and, with nothing collected, shows the empty toast.
        TestSupport.idleUntil(() -> "你还没有收藏~".equals(ShadowToast.getTextOfLatestToast()));
    }

    private ListView phrases() {
        TopicTypeActivity topic = open(TopicTypeActivity.class, TopicTypeActivity.createIntent(app, "11"));
        ListView lsv = topic.findViewById(R.id.lsv);
        TestSupport.idleUntil(() -> lsv.getAdapter() != null);
        // Topic 11 holds three phrases, which the rows 0 and 1 used by the tests rely on.
        assertEquals(3, lsv.getAdapter().getCount());
        return lsv;
    }

    private void login() {
        UserInfo user = new UserInfo();
        user.setUsername("learner");
        user.setUserid("1001");
        user.setIdentity("normal");
        // Only local preferences are written; the server is not asked.
        UserPrefs.saveUserInfo(user, app);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        // The controller is kept so tearDown can end the activity.
        return c.get();
    }

    /** The next activity the given one started of this type (others it started are skipped). */
    private static Intent started(Activity from, Class<?> type) {
        // Each intent read is consumed, so any skipped on the way are gone for later calls.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        // Fails the test when no started intent matches the type.
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    /** The row at the position, after laying the list out. */
    private static View row(ListView lv, int position) {
        // Robolectric runs no layout pass here, so the list is measured and laid out at 480 × 4000
        // to create its child rows.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 4000);
        // Adapter position maps to child index by adding the header count and subtracting the
        // first visible position: position 1 with one header and first visible 0 gives child 2.
        return lv.getChildAt(position + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
    }

    private static String text(Object in, int id) {
        // Accepts an activity or a view so the same helper reads screens and rows.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** The play count the server holds for a phrase. */
    @SuppressWarnings("unchecked")
    private int plays(String id) {
        for (Map<String, Object> st : (List<Map<String, Object>>) ((Map<String, Object>) s.seed.get("speak")).get("statements")) {
            if (id.equals(st.get("statement_id"))) {
                // The count is read as an Integer, the type the added phrase stores too.
                return (Integer) st.get("count");
            }
        }
        // Fails with the id when no phrase matches.
        throw new AssertionError(id);
    }

    /** ToastUtils shows at most one toast per 2 s; the next toast of a job must not be swallowed. */
    private static void resetToast() {
        TestSupport.resetToastThrottle();
        // ShadowToast.reset clears the record, so the latest toast is null until a new one is
        // shown.
        ShadowToast.reset();
    }
}
