/*
 * Runs the dubbing flow with DubHost's helpers, which build activities, read started intents and
 * rows, pass time, and set what the microphone returns through voice and micRead. The video detail
 * opens the dub screen, and each line records into a per-line PCM take mixed into the background
 * track. The mix opens the result screen, which uploads to the stub server and opens the share
 * screen. Other tests cover the checks before mixing and recording, failed and short microphone
 * reads, the leave dialog and drafts, result playback and seeking, a failed upload, and the share
 * screen's exits.
 */
package com.melnelix.englishxiu.dub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.melnelix.englishxiu.IndexActivity;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.show.activity.DubActivity;
import com.melnelix.englishxiu.show.activity.DubResultActivity;
import com.melnelix.englishxiu.show.activity.DubShareActivity;
import com.melnelix.englishxiu.show.activity.UserDubVideoDetailActivity;
import com.melnelix.englishxiu.show.activity.VideoDetailActivity;
import com.melnelix.englishxiu.show.db.DraftsBoxDao;
import com.melnelix.englishxiu.show.db.DubResultDao;
import com.melnelix.englishxiu.show.model.DraftsBoxEntity;
import com.melnelix.englishxiu.show.model.DubDetialEntity;
import com.melnelix.englishxiu.show.model.DubEntity;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.AudioController;
import com.melnelix.englishxiu.utils.UserPrefs;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DubFlowTest extends DubHost {
    @Test
    public void dubFromTheVideoRecordsEveryLineThenMixesIntoTheResult() throws Exception {
        VideoDetailActivity detail = open(VideoDetailActivity.class, VideoDetailActivity.createIntent(app, "1"));
        View dubButton = detail.findViewById(R.id.tv_dub_show);
        // Waits for the dub button to become visible before tapping it.
        TestSupport.idleUntil(() -> dubButton.getVisibility() == View.VISIBLE);
        dubButton.performClick();
        DubActivity dub = open(DubActivity.class, started(detail, DubActivity.class));
        ListView lsv = ready(dub);
        ProgressBar video = dub.findViewById(R.id.pb_video);
        // The video progress bar must have a positive max and be full before the lines are
        // checked.
        assertTrue(video.getMax() > 0 && video.getProgress() == video.getMax());
        assertEquals("Good Morning Captain", text(dub, R.id.tv_video_name));
        // 6000 is also the total the mix check below divides line begin times by.
        assertEquals(6000, ((SeekBar) dub.findViewById(R.id.sb)).getMax());
        ImageView pause = dub.findViewById(R.id.iv_pause);
        pause.performClick();
        // A tap while playing swaps the icon to the play image.
        assertEquals(R.mipmap.play_btn, shadowOf(pause.getDrawable()).getCreatedFromResId());
        View line = row(lsv, 1);
        // Row 1 shows its place among 3 lines, text that keeps its line break, and its time with
        // two decimals.
        assertEquals("2/3", text(line, R.id.tv_count));
        assertEquals("Welcome aboard,\ncrew!", text(line, R.id.tv_content));
        assertEquals("1.50", text(line, R.id.tv_time));

        // Every microphone read now fills bytes with 7, so recorded voice can be told apart from
        // other data in the mix.
        voice = 7;
        for (int i = 0; i < 3; i++) {
            record(lsv, i);
        }
        byte[] mix = Files.readAllBytes(new File(AppUtils.DUB_FILE_DIR + "1/bgm.pcm").toPath());
        for (int i = 0; i < 3; i++) { // every take stays in the track from its line's start
            // Maps a line's begin time onto the mix. For a 96000-byte mix and a 1500 ms begin,
            // 96000 * 1500 / 6000 = 24000, and /4*4 rounds down to a multiple of 4. The byte there
            // must be 7.
            assertEquals(7, mix[mix.length * ((DubEntity) lsv.getAdapter().getItem(i)).getBeginTime() / 6000 / 4 * 4]);
        }
        long take = new File(AppUtils.DUB_FILE_DIR + "1/0.pcm").length();
        // played counts the bytes the audio output wrote. Replaying take 0 must write exactly its
        // file length, then stop.
        played[0] = 0;
        row(lsv, 0).findViewById(R.id.iv_play).performClick();
        passUntil(() -> played[0] == take && !AudioController.getInstance().isPlaying());

        // Row 3 follows the three lines and holds the commit button. The result screen's intent
        // must carry the entity with video id "1" and an existing result video file.
        row(lsv, 3).findViewById(R.id.tv_commit).performClick();
        TestSupport.idleUntil(() -> shadowOf(dub).peekNextStartedActivity() != null);
        DubDetialEntity result = (DubDetialEntity) started(dub, DubResultActivity.class).getSerializableExtra("DUB_DETIAL_ENTITY");
        assertEquals("1", result.getVideoId());
        assertEquals(AppUtils.DUB_FILE_DIR + "1/result_video.mp4", result.getResultVideoPath());
        assertTrue(new File(result.getResultVideoPath()).isFile());
    }

    @Test
    public void mixWaitsForEveryLineAndRecordingForTheBackgroundAudio() {
        DubActivity dub = open(DubActivity.class, DubActivity.createIntent(app, "3"));
        ListView lsv = ready(dub);
        assertEquals("I ordered the soup,\nnot the fish.", text(row(lsv, 1), R.id.tv_content));
        // Video 3 has two lines, so row 2 holds the commit button. Committing with lines
        // unrecorded shows a toast and starts nothing.
        row(lsv, 2).findViewById(R.id.tv_commit).performClick();
        assertEquals("请完成所有录音", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dub).peekNextStartedActivity());
        // Clears the toast state so the next assertion reads a new toast.
        resetToast();

        // After the copied background track is deleted, a record tap must show the processing
        // toast and leave the recorder off.
        assertTrue(new File(AppUtils.DUB_FILE_DIR + "3/bgm.pcm_copy").delete());
        row(lsv, 0).findViewById(R.id.iv_talk).performClick();
        assertEquals("数据处理中，请稍候~", ShadowToast.getTextOfLatestToast());
        assertFalse(AudioController.getInstance().isRecording());
    }

    @Test
    public void aLineRecordsAgainAfterTheMicrophoneFailed() throws Exception {
        DubActivity dub = open(DubActivity.class, DubActivity.createIntent(app, "1"));
        ListView lsv = ready(dub);
        // A read returning ERROR_INVALID_OPERATION must end the recording. The same line must then
        // record normally once reads work again.
        micRead = AudioRecord.ERROR_INVALID_OPERATION;
        row(lsv, 0).findViewById(R.id.iv_talk).performClick();
        passUntil(() -> !AudioController.getInstance().isRecording());
        Thread.sleep(200); // the recording thread lets the microphone go after the flag drops
        micRead = 0;
        voice = 7;
        record(lsv, 0);
    }

    @Test
    public void shortMicrophoneReadsKeepOnlyTheVoiceInTheTake() throws Exception {
        DubActivity dub = open(DubActivity.class, DubActivity.createIntent(app, "1"));
        ListView lsv = ready(dub);
        // Each read returns 1000. Every byte of take 0 must be 7, so no buffer space beyond what
        // was read reaches the take.
        micRead = 1000;
        voice = 7;
        record(lsv, 0);
        for (byte b : Files.readAllBytes(new File(AppUtils.DUB_FILE_DIR + "1/0.pcm").toPath())) {
            assertEquals(7, b);
        }
    }

    @Test
    public void leavingGoesOnSavesADraftOrLeavesAndTheDraftReopensRecorded() {
        DubActivity dub = open(DubActivity.class, DubActivity.createIntent(app, "1"));
        ListView lsv = ready(dub);
        record(lsv, 0);
        // Back opens the leave dialog. Option 0 closes it and stays on the screen, and option 1
        // finishes the screen and saves a draft.
        ListView options = leave(dub);
        assertEquals("添加到草稿箱", text(options.getChildAt(1), R.id.tv));
        choose(options, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(dub.isFinishing());
        choose(leave(dub), 1);
        assertTrue(dub.isFinishing());
        // Waits for the draft, which must hold the video name, 3 lines, 1 recorded line, a cover
        // file, and take 0 under DRAFTS_DIR.
        TestSupport.idleUntil(() -> DraftsBoxDao.getInstance(app).hasDraft("1"));
        DraftsBoxEntity draft = DraftsBoxDao.getInstance(app).getDraft("1");
        assertEquals("Good Morning Captain 3 1", draft.getVideo_name() + " " + draft.getMax_dub() + " " + draft.getCurrent_dub());
        assertEquals(AppUtils.DRAFTS_DIR + "1/cover.jpg", draft.getCover_path());
        assertTrue(new File(draft.getCover_path()).isFile());
        assertTrue(new File(AppUtils.DRAFTS_DIR + "1/0.pcm").isFile());
        close(dub);

        DubActivity again = open(DubActivity.class, DubActivity.createIntent(app, "1"));
        ListView lines = ready(again);
        assertEquals(View.VISIBLE, row(lines, 0).findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.INVISIBLE, row(lines, 1).findViewById(R.id.iv_play).getVisibility());
        choose(leave(again), 2);
        assertTrue(again.isFinishing());
    }

    @Test
    public void resultPlaysIsKeptUnuploadedAndTheUploadOpensTheShareScreen() throws Exception {
        // Opening the result stores one unuploaded entry. After 2 s of play, a tap on the control
        // shows the play icon.
        DubResultActivity result = open(DubResultActivity.class, resultIntent());
        assertEquals(1, DubResultDao.getInstance(app).getAll().size());
        pass(2);
        ImageView control = result.findViewById(R.id.iv_ctr);
        control.performClick();
        assertEquals(R.mipmap.play_btn, shadowOf(control.getDrawable()).getCreatedFromResId());

        // Upload shows a progress dialog that must reach 100%. The screen then finishes and starts
        // the share screen with the new dub id. The server must hold a dubs row and the file bytes
        // under that id, and the local entry and result directory must be empty.
        result.findViewById(R.id.tv_upload_and_share).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        TestSupport.idleUntil(result::isFinishing);
        assertEquals("100%", text(progress.getWindow().getDecorView(), R.id.tv_progress));
        String dubId = started(result, DubShareActivity.class).getStringExtra("DUB_ID");
        Map<String, Object> dub = show("dubs").get(show("dubs").size() - 1);
        assertEquals(dubId + " 1 1001", dub.get("dub_id") + " " + dub.get("video_id") + " " + dub.get("create_id"));
        assertArrayEquals("mixed dub".getBytes("UTF-8"), s.files.get("/show/dub/" + dubId + ".mp4"));
        assertEquals(0, DubResultDao.getInstance(app).getAll().size());
        assertEquals(0, new File(AppUtils.DUB_RESULT_DIR).list().length);
    }

    @Test
    public void theControlTappedBeforeTheResultPlaysLeavesItToStart() throws Exception {
        // A control tap before playback starts must not keep the player from starting.
        DubResultActivity result = open(DubResultActivity.class, resultIntent());
        result.findViewById(R.id.iv_ctr).performClick();
        pass(2);
        assertTrue(TestSupport.<MediaPlayer>get(result, "mediaPlayer").isPlaying());
    }

    @Test
    public void dragsOnTheResultBarSeekToTheirShareOfALongVideo() throws Exception {
        // Every data source now reports 120000 ms. Early on, progress 50 seeks to 60000 ms, which
        // is 50% of 120000. Once the bar's max is 120000, progress 90000 seeks to 90000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(120000, 0));
        DubResultActivity result = open(DubResultActivity.class, resultIntent());
        pass(1);
        SeekBar bar = result.findViewById(R.id.sb);
        MediaPlayer player = TestSupport.get(result, "mediaPlayer");
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50, true);
        TestSupport.idle();
        assertEquals(60000, player.getCurrentPosition());
        pass(1);
        assertEquals(120000, bar.getMax());
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 90000, true);
        TestSupport.idle();
        assertEquals(90000, player.getCurrentPosition());
    }

    @Test
    public void aFailedUploadKeepsTheUnuploadedDub() throws Exception {
        // With the stored user cleared, the upload must fail. The toast shows, the screen stays
        // open, and the entry and file are kept.
        UserPrefs.clearUserInfo(app);
        DubResultActivity result = open(DubResultActivity.class, resultIntent());
        result.findViewById(R.id.tv_upload_and_share).performClick();
        TestSupport.idleUntil(() -> "上传失败，请重试~".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(result.isFinishing());
        assertEquals(1, DubResultDao.getInstance(app).getAll().size());
        assertEquals(1, new File(AppUtils.DUB_RESULT_DIR).list().length);
    }

    @Test
    public void shareScreenSharesShowsMyDubAndGoesHomeClosingTheDubScreens() throws Exception {
        // A null intent builds the plain index. showLl switches to the show tab, whose grid item 9
        // must be this video.
        IndexActivity index = open(IndexActivity.class, null);
        index.findViewById(R.id.showLl).performClick();
        TestSupport.idle();
        RecyclerView grid = index.findViewById(R.id.rcv);
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() > 9);
        View item = row(grid, 9);
        assertEquals("Good Morning Captain", text(item, R.id.tv_name1));
        item.findViewById(R.id.ll1).performClick();
        VideoDetailActivity video = open(VideoDetailActivity.class, started(index, VideoDetailActivity.class));
        View dubButton = video.findViewById(R.id.tv_dub_show);
        TestSupport.idleUntil(() -> dubButton.getVisibility() == View.VISIBLE);
        dubButton.performClick();
        DubActivity dub = open(DubActivity.class, started(video, DubActivity.class));
        Intent intent = resultIntent();
        DubResultActivity result = open(DubResultActivity.class, intent);
        DubDetialEntity detail = (DubDetialEntity) intent.getSerializableExtra("DUB_DETIAL_ENTITY");
        DubShareActivity share = open(DubShareActivity.class, DubShareActivity.createIntent(app, detail, "5"));
        // Back on the share screen must not finish it.
        share.onBackPressed();
        assertFalse(share.isFinishing());
        share.findViewById(R.id.tv_share).performClick();
        // OnekeyShare.last holds the latest share request. Its title and URL must carry the video
        // name and the dub id "5".
        assertEquals("疯狂配音-Good Morning Captain", OnekeyShare.last.title);
        assertEquals("http://www.dubbing-app.example/vshow/wdub/5", OnekeyShare.last.url);
        // Going home must finish every dub-flow screen while the index stays open.
        share.findViewById(R.id.tv_back_home).performClick();
        assertTrue(video.isFinishing() && dub.isFinishing() && result.isFinishing() && share.isFinishing());
        assertFalse(index.isFinishing());

        DubShareActivity again = open(DubShareActivity.class, DubShareActivity.createIntent(app, detail, "5"));
        // tv_check must open the user dub detail for id "5" and finish the share screen.
        again.findViewById(R.id.tv_check).performClick();
        assertEquals("5", started(again, UserDubVideoDetailActivity.class).getStringExtra("DUB_ID"));
        assertTrue(again.isFinishing());
    }

    /**
     * Waits for the lines adapter, then idles once more so work posted after binding runs before
     * visibility is checked.
     */
    private ListView ready(DubActivity dub) {
        ListView lsv = dub.findViewById(R.id.ctrLsv);
        TestSupport.idleUntil(() -> lsv.getAdapter() != null);
        TestSupport.idle();
        assertEquals(View.VISIBLE, lsv.getVisibility());
        return lsv;
    }

    /** Records the line (it stops by itself after the line's length), then waits for the take's playback. */
    private void record(ListView lsv, int i) {
        // Take paths are always built under video 1, so this helper fits only dubs of video 1.
        DubEntity line = (DubEntity) lsv.getAdapter().getItem(i);
        File take = new File(AppUtils.DUB_FILE_DIR + "1/" + i + ".pcm");
        played[0] = 0;
        row(lsv, i).findViewById(R.id.iv_talk).performClick();
        assertTrue(AudioController.getInstance().isRecording());
        // Done when the line is marked recorded, the take has data, playback wrote exactly the
        // take's bytes, and neither the line nor the controller is still playing.
        passUntil(() -> line.isRecord() && take.length() > 0 && played[0] == take.length()
                && !line.isPlay() && !AudioController.getInstance().isPlaying());
        assertTrue(line.getProgress() >= 100);
        assertEquals(View.VISIBLE, row(lsv, i).findViewById(R.id.iv_play).getVisibility());
    }

    private ListView leave(DubActivity dub) {
        dub.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("你还没有完成配音，你是否？", text(dialog.getWindow().getDecorView(), R.id.tv));
        ListView options = dialog.findViewById(R.id.lsv);
        row(options, 0);
        return options;
    }

    private static void choose(ListView options, int i) {
        // Clicks with the child view, position and id all set to i, then runs the Looper so the
        // choice takes effect.
        options.performItemClick(options.getChildAt(i), i, i);
        TestSupport.idle();
    }

    private Intent resultIntent() throws Exception {
        // The result video for video 1 holds the text "mixed dub". The upload test compares the
        // server's file against these bytes.
        File mixed = file(AppUtils.DUB_FILE_DIR + "1/result_video.mp4", "mixed dub");
        return DubResultActivity.createIntent(app, new DubDetialEntity(mixed.getAbsolutePath(), "1", "Good Morning Captain",
                "show/cover/v1.png", "show/video/v1.mp4"));
    }
}
