/*
 * Drives the FM download feature end to end under Robolectric. Programmes are queued from the
 * player, fetched by FMDownloadService from the stub server, recorded in FMInfoDao and listed on
 * the downloads screen. Each test begins with FmHost.setUp, which resets the static player, DAO
 * and download-thread state. The tests then work through real clicks, with FmHost.pump and
 * FmHost.until making sure the services the app asks for actually start and run. Row states seen
 * here are 3 for finished and 2 for paused, and resumes, failures, deletions and service shutdown
 * are all checked against the DAO and the files on disk.
 */
package com.melnelix.englishxiu.fm;

import static com.melnelix.englishxiu.fm.FmHost.adapter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.melnelix.englishxiu.FM.activity.FMActivity;
import com.melnelix.englishxiu.FM.activity.FMDownloadActivity;
import com.melnelix.englishxiu.FM.database.FMInfoDao;
import com.melnelix.englishxiu.FM.modle.FMEntity;
import com.melnelix.englishxiu.FM.service.FMDownloadService;
import com.melnelix.englishxiu.FM.service.FMPlayService;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.registerOrLogin.activity.LoginActivity;
import com.melnelix.englishxiu.utils.AppUtils;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FmDownloadTest {
    private FMInfoDao dao;

    @Before
    public void setUp() {
        FmHost.setUp();
        // Fetched only after FmHost.setUp has cleared FMInfoDao's static instance field, so it is
        // not left over from an earlier test.
        dao = FMInfoDao.getInstance(FmHost.app());
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Builds a row in the given state whose voice and cover paths are the download or picture
     * directory plus the title, the same paths the tests then check on disk.
     */
    private static FMEntity row(int id, String title, int state) {
        return new FMEntity(id, title, "text", "http://media.fmapp.example/fm/cover/" + id + ".jpg",
                "http://media.fmapp.example/fm/voice/" + id + ".mp3", "10", "35", state,
                AppUtils.FM_DOWNLOAD_DIR + title + ".mp3", AppUtils.PICTURE_DIR + title + ".jpg");
    }

    @Test
    public void addingProgrammesDownloadsAudioAndCoverOneAfterAnother() throws Exception {
        FmHost.login();
        FMActivity a = FmHost.open(1, 101);
        // Resets the two-second toast throttle right before the click, so the confirmation toast
        // is not swallowed by a toast shown moments earlier.
        FmHost.toastReady();
        a.findViewById(R.id.iv_download).performClick();
        assertEquals("已添加到我的下载", FmHost.lastToast());
        // Starts the download service the click asked for before the player switches programmes.
        FmHost.pump();
        // One mode tap gives order play (the player test sees the same toast), so next lands on
        // 102, Asking for Directions, rather than a random programme.
        a.findViewById(R.id.iv_mode).performClick();
        a.findViewById(R.id.iv_next).performClick();
        FmHost.until(() -> "Asking for Directions".equals(FMPlayService.getTitle()));
        a.findViewById(R.id.iv_download).performClick();
        // The second programme is queued while the first may still be downloading; both must reach
        // the finished list.
        FmHost.until(() -> dao.getFinishedList().size() == 2);

        File voice = new File(AppUtils.FM_DOWNLOAD_DIR + "Morning Coffee Talk.mp3");
        // The stub server's voice body names the requested path, so the file content shows which
        // URL was fetched.
        assertEquals("placeholder media /fm/voice/101.mp3", read(voice));
        assertTrue(new File(AppUtils.FM_DOWNLOAD_DIR + "Asking for Directions.mp3").exists());
        File cover = new File(AppUtils.PICTURE_DIR + "Morning Coffee Talk.jpg");
        // The cover can appear after the row is marked finished, so it is waited for on its own.
        FmHost.until(cover::exists);
        // The cover holds binary image data rather than a text body like the voice files; only its
        // first byte is checked.
        assertEquals(0x89, Files.readAllBytes(cover.toPath())[0] & 0xff);
        assertTrue(dao.getUnfinishedList().isEmpty());

        // Tapping download on a programme that is already downloaded opens the downloads screen
        // instead; FmHost.next asserts that this activity was the one started.
        a.findViewById(R.id.iv_download).performClick();
        FmHost.next(a, FMDownloadActivity.class);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aProgrammeAddedLaterDownloadsAndFinishes() {
        FmHost.login();
        ((List<Map<String, Object>>) ((Map<String, Object>) TestSupport.server().seed.get("fm")).get("programmes")).add(Map.of(
                "id", 301, "channel", 3, "title", "Late Show", "content", "Hello", "cover", "fm/cover/301.jpg", "voice", "fm/voice/301.mp3"));
        FMActivity a = FmHost.open(3, 301);
        a.findViewById(R.id.iv_download).performClick();
        // Waits for both the finished row and the cover file, since the cover can land after the
        // row is finished.
        FmHost.until(() -> dao.getFinishedList().size() == 1 && new File(AppUtils.PICTURE_DIR + "Late Show.jpg").exists());
        a.findViewById(R.id.iv_download).performClick();
        FMDownloadActivity d = FmHost.next(a, FMDownloadActivity.class);
        assertEquals(1, adapter((ListView) d.findViewById(R.id.lsv)).getCount());
        // ll_download stays hidden because nothing is unfinished; it shows only while unfinished
        // rows exist, as the resume test checks.
        assertEquals(View.GONE, d.findViewById(R.id.ll_download).getVisibility());
    }

    @Test
    public void downloadsNeedALogin() {
        // No login here, so the download tap must be refused before anything is queued.
        FMActivity a = FmHost.open(1, 101);
        a.findViewById(R.id.iv_download).performClick();
        assertEquals("请先登录或注册", FmHost.lastToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Any service the tap asked for is run before the check, so the missing row cannot be
        // explained by a service that never ran.
        FmHost.pump();
        assertFalse(dao.exists(101));
    }

    @Test
    public void myDownloadsResumeDeletePlayShareAndRemoveProgrammes() throws Exception {
        FmHost.login();
        // Two paused rows (state 2) are seeded directly in the DAO.
        dao.insert2(row(102, "Asking for Directions", 2));
        dao.insert2(row(103, "At the Airport", 2));
        File part = new File(AppUtils.FM_DOWNLOAD_DIR + "Asking for Directions.mp3");
        part.getParentFile().mkdirs();
        // A 10-byte partial file for 102, so resuming must continue from byte 10 rather than start
        // over.
        Files.write(part.toPath(), "PLACEHOLDE".getBytes(StandardCharsets.UTF_8));

        FMActivity player = FmHost.open(1, 101);
        player.findViewById(R.id.tv_my_download).performClick();
        FMDownloadActivity a = FmHost.next(player, FMDownloadActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_download).getVisibility());
        ListView running = a.findViewById(R.id.lsv_download);
        ListView done = a.findViewById(R.id.lsv);
        assertEquals(2, adapter(running).getCount());
        View first = adapter(running).getView(0, null, running);
        // Progress comes from the row's size fields: 10 of 35 is 28.57 percent, shown as 28.
        assertEquals(28, ((ProgressBar) first.findViewById(R.id.pb)).getProgress());
        assertEquals(R.mipmap.fm_download_pause, shadowOf(((ImageView) first.findViewById(R.id.iv_cover)).getDrawable()).getCreatedFromResId());

        // Deleting the second row (103) removes it from the list and from the DAO.
        adapter(running).getView(1, null, running).findViewById(R.id.iv_delete).performClick();
        FmHost.until(() -> adapter(running).getCount() == 1);
        assertFalse(dao.exists(103));

        // Tapping the cover of the paused row resumes its download.
        adapter(running).getView(0, null, running).findViewById(R.id.iv_cover).performClick();
        FmHost.until(() -> adapter(done).getCount() == 1);
        assertEquals(View.GONE, a.findViewById(R.id.ll_download).getVisibility());
        // The server body is 35 bytes long. The first 10 bytes stay as the partial file wrote
        // them, and the rest is appended from the body's eleventh byte onward, starting with its
        // lowercase r.
        assertEquals("PLACEHOLDEr media /fm/voice/102.mp3", read(part));
        // A resumed row that completes moves to state 3 and into the finished list.
        assertEquals(3, dao.getByListenId(102).getState());

        ListAdapter finished = adapter(done);
        finished.getView(0, null, done).findViewById(R.id.iv_share).performClick();
        FmHost.until(() -> OnekeyShare.last != null);
        assertEquals("Asking for Directions", OnekeyShare.last.title);

        // Tapping a finished row plays it. The play source becomes 1, against the 0 that
        // FmHost.setUp resets it to.
        finished.getView(0, null, done).performClick();
        FmHost.until(() -> FMPlayService.getCurrentId() == 102 && "states_play".equals(FMPlayService.getPlayState()));
        assertEquals(1, FMPlayService.getPlaySource());
        // Each row is rebuilt with a null convertView after a change, so it reflects the adapter's
        // current state.
        View playing = finished.getView(0, null, done);
        assertEquals(View.VISIBLE, playing.findViewById(R.id.v_state).getVisibility());

        playing.findViewById(R.id.iv_more).performClick();
        View row = finished.getView(0, null, done);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_more).getVisibility());
        // Deleting a finished row removes the audio file, the cover file and the DAO row together.
        row.findViewById(R.id.iv_delete).performClick();
        assertEquals(0, finished.getCount());
        assertFalse(part.exists());
        assertFalse(new File(AppUtils.PICTURE_DIR + "Asking for Directions.jpg").exists());
        assertNull(dao.getByListenId(102));
    }

    @Test
    public void aFailedDownloadIsPausedAndTheNextOneStillDownloads() {
        FmHost.login();
        // Row 102 is queued in state 0 with a voice path under /fm/gone/, which this test expects
        // to fail.
        dao.insert2(new FMEntity(102, "Asking for Directions", "text", "http://media.fmapp.example/fm/cover/102.jpg",
                "http://media.fmapp.example/fm/gone/102.mp3", "0", "0", 0,
                AppUtils.FM_DOWNLOAD_DIR + "Asking for Directions.mp3", AppUtils.PICTURE_DIR + "Asking for Directions.jpg"));
        FMActivity a = FmHost.open(1, 101);
        a.findViewById(R.id.iv_download).performClick();
        // Reset after the tap so the failure toast is shown whenever it arrives.
        FmHost.toastReady();
        FmHost.until(() -> dao.getFinishedList().size() == 1);
        assertEquals(3, dao.getByListenId(101).getState());
        // The failed row ends paused (2) rather than finished, while 101, queued after it, still
        // finishes (3).
        assertEquals(2, dao.getByListenId(102).getState());
        assertEquals("下载失败，可能文件已经存在或检查你的网络~", FmHost.lastToast());
    }

    @Test
    public void aDownloadTappedAgainAfterSkippingToAnotherPlaysAgain() {
        FmHost.login();
        // Both rows start finished (state 3), so both appear in the finished list.
        dao.insert2(row(101, "Morning Coffee Talk", 3));
        dao.insert2(row(102, "Asking for Directions", 3));
        FMActivity player = FmHost.open(1, 101);
        // Order mode, so next goes from 101 to 102.
        player.findViewById(R.id.iv_mode).performClick();
        player.findViewById(R.id.tv_my_download).performClick();
        FMDownloadActivity a = FmHost.next(player, FMDownloadActivity.class);
        ListView done = a.findViewById(R.id.lsv);
        adapter(done).getView(0, null, done).performClick();
        FmHost.until(() -> FMPlayService.getCurrentId() == 101 && "states_play".equals(FMPlayService.getPlayState()));
        player.findViewById(R.id.iv_next).performClick();
        FmHost.until(() -> FMPlayService.getCurrentId() == 102 && "states_play".equals(FMPlayService.getPlayState()));
        // Row 0 (101), tapped again now that 102 is playing, must switch back to 101.
        adapter(done).getView(0, null, done).performClick();
        FmHost.until(() -> FMPlayService.getCurrentId() == 101 && "states_play".equals(FMPlayService.getPlayState()));
    }

    @Test
    public void stoppingTheDownloadServiceKeepsFinishedDownloadsFinished() {
        dao.insert2(row(101, "Morning Coffee Talk", 3));
        dao.insert2(row(102, "Asking for Directions", 1));
        // Creating and then destroying the service, with no download started, is enough for its
        // teardown to change row states.
        Robolectric.buildService(FMDownloadService.class).create().destroy();
        assertEquals(3, dao.getByListenId(101).getState());
        // The row in state 1 is set to paused (2) on destroy; the finished row keeps 3.
        assertEquals(2, dao.getByListenId(102).getState());
    }
}
