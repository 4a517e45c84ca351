/*
 * Exercises the my-downloads list, the download queue and a course's downloaded-file list, using
 * real files under AppUtils.DOWNLOAD_DIR and rows in DownloadDao. Each test starts with an empty
 * download table and inserts rows giving course, id, lesson name, server path and a state of
 * "DOWNLOADING" or "PAUSE". Where needed, write() adds partial files, and the test then drives the
 * screens and checks the table, the files and the text shown. A partial file is named after the
 * lesson with no extension, while a complete one carries ".mp4". Transfers happen only when a test
 * hands queued service intents to runService, so the waits run any pending start before checking
 * whether the work is done.
 */
package com.melnelix.englishxiu.personal;

import static com.melnelix.englishxiu.personal.CourseDetailTest.runService;
import static com.melnelix.englishxiu.personal.CourseDetailTest.wifi;
import static com.melnelix.englishxiu.personal.PersonalHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.melnelix.englishxiu.IndexActivity;
import com.melnelix.englishxiu.MediaPlayerActivity2;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.mydownload.dao.DownloadDao;
import com.melnelix.englishxiu.personalCenter.activity.CourseVideoActivity;
import com.melnelix.englishxiu.personalCenter.activity.DownLoadingActivity;
import com.melnelix.englishxiu.personalCenter.activity.MyDownloadActivity;
import com.melnelix.englishxiu.personalCenter.model.DirInfo;
import com.melnelix.englishxiu.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/** Jobs 5, 6 and 7: my downloads, the download queue, and a course's downloaded files. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private static final String COURSE = "Travel English in 20 Lessons";
    /**
     * The trailing slash lets file names be appended directly.
     */
    private static final String DIR = AppUtils.DOWNLOAD_DIR + COURSE + "/";
    private final PersonalHost p = new PersonalHost();
    private DownloadDao dao;

    @Before
    public void setUp() {
        p.setUp();
        dao = DownloadDao.getInstance(p.app);
        // Clears rows left by earlier tests, so each test sees only the rows it inserts.
        dao.deleteAll();
    }

    @After
    public void tearDown() {
        p.tearDown();
    }

    @Test
    public void myDownloadsListsCourseFoldersAndTheQueueThenDeletesAll() throws IOException {
        // While logged out, tapping my downloads starts no MyDownloadActivity.
        IndexActivity index = p.open(IndexActivity.class, null);
        index.findViewById(R.id.ll_my_download).performClick();
        assertNull(next(index, MyDownloadActivity.class));
        login(p.app, "normal");
        // The index is reopened after login so the tap below runs with the user set.
        index = p.open(IndexActivity.class, null);

        // One complete 1 MiB video gives the course row a count of "1" and a size of "1.00". The
        // extension-less file below is partial and not counted.
        write(DIR + "Lesson 1 Warm-up and new words.mp4", 1024 * 1024, 0);
        write(DIR + "Lesson 2 Dialogue practice", 1000, 0);
        // A folder with no videos yields no row, so the list has exactly one course.
        new File(AppUtils.DOWNLOAD_DIR + "Empty").mkdirs();
        new File(AppUtils.PICTURE_DIR).mkdirs();
        // A real 4×4 PNG is saved under the cover's .jpg name so the course row's image gets a
        // drawable.
        try (FileOutputStream out = new FileOutputStream(AppUtils.PICTURE_DIR + COURSE + ".jpg")) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A single paused queue row. The update has no selection, so it sets every row, here just
        // this one, to 524288 of 1048576 bytes, shown as 0.50M/1.00M and 50%.
        dao.insert(COURSE, "105-2", "Lesson 2 Dialogue practice", "/course/5/lesson2.mp4", "PAUSE");
        dao.update(values("progress", "524288", "total", "1048576"), null, null);

        index.findViewById(R.id.ll_my_download).performClick();
        MyDownloadActivity my = p.open(MyDownloadActivity.class, started(index, MyDownloadActivity.class));
        assertEquals("我的下载", text(my, R.id.titleTt));
        ListView lv = my.findViewById(R.id.downloadLv);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals(COURSE, text(row(lv, 0), R.id.tv_course_name));
        assertEquals("1", text(row(lv, 0), R.id.tv_download));
        assertEquals("1.00", text(row(lv, 0), R.id.tv_size));
        assertNotNull(((ImageView) row(lv, 0).findViewById(R.id.img_course)).getDrawable());
        // Free space is shown in GB with exactly two decimals.
        assertTrue(text(my, R.id.tv_ram).matches("剩余\\d+\\.\\d\\dGB可用"));
        assertEquals(View.VISIBLE, my.findViewById(R.id.ll_header).getVisibility());
        assertEquals("Lesson 2 Dialogue practice", text(my, R.id.tv_course));
        assertEquals("正在暂停(1)", text(my, R.id.tv_count));
        assertEquals("0.50M/1.00M", text(my, R.id.tv_size));
        assertEquals(50, ((ProgressBar) my.findViewById(R.id.pb_download)).getProgress());

        // The queue header opens the download queue, and a course row opens its folder as a
        // DirInfo.
        my.findViewById(R.id.ll_header).performClick();
        assertNotNull(started(my, DownLoadingActivity.class));
        lv.performItemClick(row(lv, 0), 0, 0);
        DirInfo dir = (DirInfo) started(my, CourseVideoActivity.class).getSerializableExtra("dirInfo");
        assertEquals(new File(DIR).getAbsolutePath(), dir.getPath());

        // Confirming the delete-all removes the whole DOWNLOAD_DIR and empties the list; a later
        // tap on edit with nothing listed only shows a toast.
        my.findViewById(R.id.tv_edit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("你是否删除下载的全部课程？", text(confirm.getWindow().getDecorView(), R.id.message));
        confirm.findViewById(R.id.positiveButton).performClick();
        assertFalse(new File(AppUtils.DOWNLOAD_DIR).exists());
        assertEquals(0, lv.getAdapter().getCount());
        my.findViewById(R.id.tv_edit).performClick();
        assertEquals("你的列表为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void queuePausesAllThenStartsAllAndResumesAPartialFile() throws IOException {
        wifi(p.app, true);
        // One row downloading and one paused, with a 100 KiB partial file of byte value 1 for the
        // paused one.
        dao.insert(COURSE, "105", "Lesson 1 Warm-up and new words", "/course/5/lesson1.mp4", "DOWNLOADING");
        dao.insert(COURSE, "105-2", "Lesson 2 Dialogue practice", "/course/5/lesson2.mp4", "PAUSE");
        write(DIR + "Lesson 2 Dialogue practice", 100 * 1024, 1);
        DownLoadingActivity queue = p.open(DownLoadingActivity.class, null);
        ListView lv = queue.findViewById(R.id.lsv_download);
        // Row -1 is the header row, whose label toggles between pause all and start all.
        assertEquals("全部暂停", text(row(lv, -1), R.id.tv_header));
        assertEquals("Lesson 1 Warm-up and new words", text(row(lv, 0), R.id.tv_name));
        assertEquals("继续", text(row(lv, 1), R.id.bt_state));

        // The first header click pauses everything: no active rows remain, and row 0 offers to
        // continue.
        lv.performItemClick(row(lv, -1), 0, 0);
        assertEquals(0, dao.countActive());
        assertEquals("全部开始", text(row(lv, -1), R.id.tv_header));
        assertEquals("继续", text(row(lv, 0), R.id.bt_state));

        // The second header click starts both rows.
        lv.performItemClick(row(lv, -1), 0, 0);
        assertEquals(2, dao.countActive());
        File second = new File(DIR + "Lesson 2 Dialogue practice.mp4");
        // Each poll runs any pending service start, and stops once the table is empty and the
        // second lesson's .mp4 exists.
        TestSupport.idleUntil(() -> {
            if (shadowOf(p.app).peekNextStartedService() != null) {
                runService(p.app);
            }
            return dao.countAll() == 0 && second.exists();
        });
        // Only the header remains in the adapter.
        assertEquals(0, lv.getAdapter().getCount() - 1);
        assertTrue(new File(DIR + "Lesson 1 Warm-up and new words.mp4").isFile());
        // Byte 0 is the partial file's 1, and offset 204800 lies past its 102400 bytes and reads
        // 0, so the transfer resumed after the partial data instead of rewriting from byte 0.
        byte[] got = new byte[2];
        try (RandomAccessFile f = new RandomAccessFile(second, "r")) {
            f.read(got, 0, 1);
            f.seek(200 * 1024);
            f.read(got, 1, 1);
            assertEquals(256 * 1024, f.length());
        }
        assertTrue(Arrays.equals(new byte[]{1, 0}, got));
    }

    @Test
    public void aFailedDownloadIsPausedAndTheQueueGoesOn() {
        wifi(p.app, true);
        // The stub answers lesson 1's URL-encoded path with HTTP 500, so that download fails.
        p.s.route("/Video%2Fcourse%2F5%2Flesson1.mp4", c -> c.send(500, "text/plain", new byte[0]));
        dao.insert(COURSE, "105", "Lesson 1 Warm-up and new words", "/course/5/lesson1.mp4", "PAUSE");
        dao.insert(COURSE, "105-2", "Lesson 2 Dialogue practice", "/course/5/lesson2.mp4", "PAUSE");
        DownLoadingActivity queue = p.open(DownLoadingActivity.class, null);
        ListView lv = queue.findViewById(R.id.lsv_download);
        lv.performItemClick(row(lv, -1), 0, 0);
        // Waits until only the failed row remains and lesson 2 has finished.
        TestSupport.idleUntil(() -> {
            if (shadowOf(p.app).peekNextStartedService() != null) {
                runService(p.app);
            }
            return dao.countAll() == 1 && new File(DIR + "Lesson 2 Dialogue practice.mp4").exists();
        });
        // The failed row is kept as paused, still first in the list and offering to continue.
        assertEquals(1, dao.countPaused());
        assertEquals("Lesson 1 Warm-up and new words", text(row(lv, 0), R.id.tv_name));
        assertEquals("继续", text(row(lv, 0), R.id.bt_state));
    }

    @Test
    public void aQueueRowPausesAndAnotherResumesOnItsOwn() throws InterruptedException {
        wifi(p.app, true);
        dao.insert(COURSE, "105", "Lesson 1 Warm-up and new words", "/course/5/lesson1.mp4", "DOWNLOADING");
        dao.insert(COURSE, "105-2", "Lesson 2 Dialogue practice", "/course/5/lesson2.mp4", "PAUSE");
        DownLoadingActivity queue = p.open(DownLoadingActivity.class, null);
        ListView lv = queue.findViewById(R.id.lsv_download);
        // Pausing row 0 sends the Downloader an intent, which runService must deliver before the
        // table shows no active rows.
        row(lv, 0).findViewById(R.id.bt_state).performClick();
        assertEquals("继续", text(row(lv, 0), R.id.bt_state));
        runService(p.app);
        assertEquals(0, dao.countActive());

        // Resuming row 1 starts a real transfer, which the loop below lets reach the full 256 KiB
        // partial size for up to 500 × 10 ms.
        row(lv, 1).findViewById(R.id.bt_state).performClick();
        runService(p.app);
        File part = new File(DIR + "Lesson 2 Dialogue practice");
        for (int i = 0; i < 500 && part.length() < 256 * 1024; i++) { // its progress is posted, not yet shown, at the pause
            Thread.sleep(10);
        }
        // Pausing everything at that moment must leave row 1 paused once the posted messages are
        // processed by idle().
        lv.performItemClick(row(lv, -1), 0, 0);
        TestSupport.idle();
        assertEquals("继续", text(row(lv, 1), R.id.bt_state));
        // Resuming once more completes lesson 2, leaving only lesson 1's row, which is never
        // active or downloaded.
        row(lv, 1).findViewById(R.id.bt_state).performClick();
        runService(p.app);
        TestSupport.idleUntil(() -> dao.countAll() == 1 && new File(DIR + "Lesson 2 Dialogue practice.mp4").exists());
        assertEquals(0, dao.countActive());
        assertFalse(new File(DIR + "Lesson 1 Warm-up and new words.mp4").exists());
    }

    @Test
    public void aPausedRowAsksBeforeResumingOnADeviceWithoutWifi() {
        ConnectivityManager cm = (ConnectivityManager) p.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no Wi-Fi NetworkInfo at all, resuming a paused row still asks before using mobile
        // data.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        dao.insert(COURSE, "105", "Lesson 1 Warm-up and new words", "/course/5/lesson1.mp4", "PAUSE");
        DownLoadingActivity queue = p.open(DownLoadingActivity.class, null);
        ListView lv = queue.findViewById(R.id.lsv_download);
        row(lv, 0).findViewById(R.id.bt_state).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("不在WIFI环境下载会消耗你的流量，是否继续？", text(ask.getWindow().getDecorView(), R.id.message));
    }

    @Test
    public void queueEditModeDeletesOneThenAll() throws IOException {
        dao.insert(COURSE, "105", "Lesson 1 Warm-up and new words", "/course/5/lesson1.mp4", "PAUSE");
        dao.insert(COURSE, "105-2", "Lesson 2 Dialogue practice", "/course/5/lesson2.mp4", "PAUSE");
        write(DIR + "Lesson 1 Warm-up and new words", 1000, 0);
        DownLoadingActivity queue = p.open(DownLoadingActivity.class, null);
        ListView lv = queue.findViewById(R.id.lsv_download);
        // Edit mode shows the bottom buttons and hides each row's state button.
        queue.findViewById(R.id.iv_edit).performClick();
        assertEquals(View.VISIBLE, queue.findViewById(R.id.ll_bottom_button).getVisibility());
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.bt_state).getVisibility());

        // Confirming a single delete removes that row and its partial file, and the next row moves
        // up to row 0.
        row(lv, 0).findViewById(R.id.iv_delete).performClick();
        Dialog one = ShadowDialog.getLatestDialog();
        assertEquals("是否删除下载？", text(one.getWindow().getDecorView(), R.id.message));
        one.findViewById(R.id.positiveButton).performClick();
        assertEquals(1, dao.countAll());
        assertFalse(new File(DIR + "Lesson 1 Warm-up and new words").exists());
        assertEquals("Lesson 2 Dialogue practice", text(row(lv, 0), R.id.tv_name));

        // Deleting all empties the table, leaving only the header in the adapter.
        queue.findViewById(R.id.bt_all).performClick();
        Dialog all = ShadowDialog.getLatestDialog();
        assertEquals("你确定要删除全部下载吗？", text(all.getWindow().getDecorView(), R.id.message));
        all.findViewById(R.id.positiveButton).performClick();
        assertEquals(0, dao.countAll());
        assertEquals(1, lv.getAdapter().getCount());
    }

    @Test
    public void courseFilesPlayLocallyAndCheckedOnesAreDeleted() throws IOException {
        // Two videos and a .txt file are written, but only the two .mp4 files are listed. Lesson 1
        // is expected at row 0 even though it was written second.
        write(DIR + "Lesson 2 Dialogue practice.mp4", 10, 0);
        write(DIR + "Lesson 1 Warm-up and new words.mp4", 10, 0);
        write(DIR + "notes.txt", 10, 0);
        // The DirInfo is passed in directly, with name, folder path, cover path, video count 2 and
        // size "0.00".
        DirInfo info = new DirInfo(COURSE, new File(DIR).getAbsolutePath(), AppUtils.PICTURE_DIR + COURSE + ".jpg", 2, "0.00");
        CourseVideoActivity files = p.open(CourseVideoActivity.class, new Intent(p.app, CourseVideoActivity.class).putExtra("dirInfo", info));
        assertEquals(COURSE, text(files, R.id.tv_title));
        ListView lv = files.findViewById(R.id.lsv_finish);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("Lesson 1 Warm-up and new words.mp4", text(row(lv, 0), R.id.tv_finish));
        // Tapping row 1 plays the file from its absolute path, marked "LOCAL_VIDEO".
        lv.performItemClick(row(lv, 1), 1, 1);
        Intent play = started(files, MediaPlayerActivity2.class);
        assertEquals(new File(DIR + "Lesson 2 Dialogue practice.mp4").getAbsolutePath(), play.getStringExtra("videoUrl"));
        assertEquals("LOCAL_VIDEO", play.getStringExtra("title"));

        files.findViewById(R.id.iv_edit).performClick();
        assertEquals(View.VISIBLE, files.findViewById(R.id.ll_bottom_button).getVisibility());
        // Pressing delete with nothing checked only shows a toast.
        files.findViewById(R.id.iv_delete).performClick();
        assertEquals("你没有选择视频！", ShadowToast.getTextOfLatestToast());
        // The select-all button toggles between checking every row and clearing them, and its
        // label changes each time.
        files.findViewById(R.id.bt_all).performClick();
        assertEquals("全部取消", text(files, R.id.bt_all));
        assertTrue(((CheckBox) row(lv, 1).findViewById(R.id.cb)).isChecked());
        files.findViewById(R.id.bt_all).performClick();
        assertEquals("全部选择", text(files, R.id.bt_all));

        ((CheckBox) row(lv, 0).findViewById(R.id.cb)).setChecked(true);
        files.findViewById(R.id.iv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("你是否删除选中视频？", text(confirm.getWindow().getDecorView(), R.id.message));
        confirm.findViewById(R.id.positiveButton).performClick();
        assertFalse(new File(DIR + "Lesson 1 Warm-up and new words.mp4").exists());
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Lesson 2 Dialogue practice.mp4", text(row(lv, 0), R.id.tv_finish));
        assertEquals(View.GONE, files.findViewById(R.id.ll_bottom_button).getVisibility());
    }

    /**
     * Creates parent folders, then writes size bytes, each set to the low 8 bits of fill; an
     * existing file is overwritten.
     */
    private static void write(String path, int size, int fill) throws IOException {
        new File(path).getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        Arrays.fill(bytes, (byte) fill);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(bytes);
        }
    }

    /**
     * Reads the arguments as key, value pairs, so it expects an even count: ("progress", "524288")
     * puts one entry.
     */
    private static android.content.ContentValues values(String... kv) {
        android.content.ContentValues v = new android.content.ContentValues();
        for (int i = 0; i < kv.length; i += 2) {
            v.put(kv[i], kv[i + 1]);
        }
        return v;
    }
}
