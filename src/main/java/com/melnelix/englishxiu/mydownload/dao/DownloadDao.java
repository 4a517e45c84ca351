/*
 * Gives one shared access point to the download_info table, where each row is one video keyed by
 * course_id, with state WAIT, DOWNLOADING or PAUSE and progress and total as text. Writes are
 * synchronized on the single instance; reads are not. Each query turns rows into Video objects
 * through the same seven-argument constructor (id, course, url, progress, state, total, dir). The
 * download queue works on these states: getNextTask picks a WAIT or DOWNLOADING row, while
 * pauseActive and resumePaused switch states across the whole table.
 */
package com.melnelix.englishxiu.mydownload.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnelix.englishxiu.mydownload.db.DownloadDbHelper;
import com.melnelix.englishxiu.personalCenter.model.Video;

import java.util.ArrayList;

public class DownloadDao {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static DownloadDao instance = null;
    private final DownloadDbHelper dbHelper;
    /**
     * Must match the table created by DownloadDbHelper.onCreate.
     */
    private final String tableName = "download_info";

    private DownloadDao(Context context) {
        dbHelper = new DownloadDbHelper(context);
    }

    /**
     * Only the first caller's context builds the helper; later calls return the same object
     * whatever context they pass.
     */
    public static DownloadDao getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDao(context);
            return instance;
        } else {
            return instance;
        }
    }


    /**
     * New rows start at progress and total "0". There is no duplicate check, so inserting an id
     * twice gives two rows that later course_id updates and deletes both hit.
     */
    public synchronized void insert(String courseDir, String id, String course,
                                    String courseUrl, String state) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("course_dir", courseDir);
        values.put("course_id", id);
        values.put("course", course);
        values.put("course_url", courseUrl);
        values.put("state", state);
        values.put("progress", "0");
        values.put("total", "0");
        db.insert(tableName, null, values);
    }

    /**
     * True when at least one row has this course_id.
     */
    public boolean isExist(String id) {
        boolean flag = false;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + tableName + " where course_id=?", new String[]{id});
        if (cursor.moveToNext()) {
            cursor.close();
            flag = true;
        } else {
            cursor.close();
        }
        return flag;
    }

    public ArrayList<Video> queryAll() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + tableName, null);
        ArrayList<Video> list = new ArrayList<Video>();
        // A row whose read throws IllegalStateException is skipped, and the loop goes on with the
        // rest.
        while (cursor.moveToNext()) {
            try {
                String courseId = cursor.getString(cursor.getColumnIndex("course_id"));
                String course = cursor.getString(cursor.getColumnIndex("course"));
                String courseUrl = cursor.getString(cursor.getColumnIndex("course_url"));
                String progress = cursor.getString(cursor.getColumnIndex("progress"));
                String state = cursor.getString(cursor.getColumnIndex("state"));
                String total = cursor.getString(cursor.getColumnIndex("total"));
                String courseDir = cursor.getString(cursor.getColumnIndex("course_dir"));
                list.add(new Video(courseId, course, courseUrl, progress, state, total, courseDir));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return list;
    }

    /**
     * True when any row is in WAIT; getCount runs the query to find out.
     */
    public boolean hasWaiting() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + tableName + " where state=?", new String[]{"WAIT"});
        boolean flag = false;
        if (cursor.getCount() > 0) {
            cursor.close();
            flag = true;
        } else {
            cursor.close();
        }
        return flag;
    }


    /**
     * True when the table has at least one row of any state.
     */
    public boolean hasAny() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + tableName, null);
        boolean flag = false;
        if (cursor.getCount() > 0) {
            cursor.close();
            flag = true;
        } else {
            cursor.close();
        }
        return flag;
    }

    /**
     * Number of rows of any state.
     */
    public int countAll() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from " + tableName, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Number of rows in PAUSE.
     */
    public int countPaused() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + tableName + " where state=?", new String[]{"PAUSE"});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Both DOWNLOADING and WAIT count as active.
     */
    public int countActive() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + tableName + " where state=? or state=?",
                new String[]{"DOWNLOADING", "WAIT"});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Every row whose course_dir equals the argument exactly, or an empty list.
     */
    public ArrayList<Video> queryByDir(String courseDir) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + tableName + " where course_dir=?", new String[]{courseDir});
        ArrayList<Video> list = new ArrayList<Video>();
        while (cursor.moveToNext()) {
            String course_dir = cursor.getString(cursor.getColumnIndex("course_dir"));
            String courseId = cursor.getString(cursor.getColumnIndex("course_id"));
            String course = cursor.getString(cursor.getColumnIndex("course"));
            String courseUrl = cursor.getString(cursor.getColumnIndex("course_url"));
            String progress = cursor.getString(cursor.getColumnIndex("progress"));
            String total = cursor.getString(cursor.getColumnIndex("total"));
            String state = cursor.getString(cursor.getColumnIndex("state"));
            list.add(new Video(courseId, course, courseUrl, progress, state, total, course_dir));
        }
        cursor.close();
        return list;
    }

    /**
     * First row in WAIT or DOWNLOADING. There is no ORDER BY, so which one comes first is the
     * order SQLite returns. Null when none is found.
     */
    public Video getNextTask() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + tableName + " where state=? or state=?"
                , new String[]{"WAIT", "DOWNLOADING"});
        Video video = null;
        if (cursor.moveToFirst()) {
            String courseDir = cursor.getString(cursor.getColumnIndex("course_dir"));
            String id = cursor.getString(cursor.getColumnIndex("course_id"));
            String course = cursor.getString(cursor.getColumnIndex("course"));
            String courseUrl = cursor.getString(cursor.getColumnIndex("course_url"));
            String progress = cursor.getString(cursor.getColumnIndex("progress"));
            String total = cursor.getString(cursor.getColumnIndex("total"));
            String state = cursor.getString(cursor.getColumnIndex("state"));
            video = new Video(id, course, courseUrl, progress, state, total, courseDir);
            cursor.close();
        } else {
            cursor.close();
        }
        return video;
    }

    /**
     * First row in DOWNLOADING, or null.
     */
    public Video getDownloadingTask() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + tableName + " where state=?", new String[]{"DOWNLOADING"});
        Video video = null;
        if (cursor.moveToFirst()) {
            String courseDir = cursor.getString(cursor.getColumnIndex("course_dir"));
            String id = cursor.getString(cursor.getColumnIndex("course_id"));
            String course = cursor.getString(cursor.getColumnIndex("course"));
            String courseUrl = cursor.getString(cursor.getColumnIndex("course_url"));
            String progress = cursor.getString(cursor.getColumnIndex("progress"));
            String total = cursor.getString(cursor.getColumnIndex("total"));
            String state = cursor.getString(cursor.getColumnIndex("state"));
            video = new Video(id, course, courseUrl, progress, state, total, courseDir);
            cursor.close();
        } else {
            cursor.close();
        }
        return video;
    }


    /**
     * First row of any state, or null when the table is empty.
     */
    public Video getFirstVideo() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + tableName, null);
        Video video = null;
        if (cursor.moveToFirst()) {
            String courseDir = cursor.getString(cursor.getColumnIndex("course_dir"));
            String id = cursor.getString(cursor.getColumnIndex("course_id"));
            String course = cursor.getString(cursor.getColumnIndex("course"));
            String courseUrl = cursor.getString(cursor.getColumnIndex("course_url"));
            String progress = cursor.getString(cursor.getColumnIndex("progress"));

            String total = cursor.getString(cursor.getColumnIndex("total"));
            String state = cursor.getString(cursor.getColumnIndex("state"));
            video = new Video(id, course, courseUrl, progress, state, total, courseDir);
            cursor.close();
        } else cursor.close();
        return video;
    }

    /**
     * Same rows as queryAll, but a failing read throws instead of being skipped.
     */
    public ArrayList<Video> queryAllRecords() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + tableName, null);
        ArrayList<Video> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex("course_id"));
            String course_dir = cursor.getString(cursor.getColumnIndex("course_dir"));
            String course = cursor.getString(cursor.getColumnIndex("course"));
            String url = cursor.getString(cursor.getColumnIndex("course_url"));
            String progress = cursor.getString(cursor.getColumnIndex("progress"));
            String total = cursor.getString(cursor.getColumnIndex("total"));
            String state = cursor.getString(cursor.getColumnIndex("state"));
            list.add(new Video(id, course, url, progress, state, total, course_dir));
        }
        cursor.close();
        return list;
    }

    /**
     * Callers pass "course_id=?" with the id. The count of changed rows is dropped.
     */
    public synchronized void update(ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.update(tableName, values, where, whereArgs);
    }

    /**
     * Turns every PAUSE row into WAIT with one update per id. With A in PAUSE and B in
     * DOWNLOADING, only A becomes WAIT. update takes the same lock again, which Java monitors
     * allow.
     */
    public synchronized void resumePaused() {

        ArrayList<Video> videos = queryAllRecords();
        for (int i = 0; i < videos.size(); i++) {
            if ("PAUSE".equals(videos.get(i).getState())) {
                ContentValues values = new ContentValues();
                values.put("state", "WAIT");
                update(values, "course_id=?", new String[]{videos.get(i).getId()});
            }
        }
    }

    /**
     * Turns every WAIT or DOWNLOADING row into PAUSE, so afterwards countActive gives 0 and
     * getNextTask gives null until a row is switched back.
     */
    public synchronized void pauseActive() {
        ArrayList<Video> videos = queryAllRecords();
        for (int i = 0; i < videos.size(); i++) {
            if ("WAIT".equals(videos.get(i).getState()) || "DOWNLOADING".equals(videos.get(i).getState())) {
                ContentValues values = new ContentValues();
                values.put("state", "PAUSE");
                update(values, "course_id=?", new String[]{videos.get(i).getId()});
            }
        }
    }

    /**
     * A null where clause removes every row.
     */
    public synchronized void delete(String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(tableName, where, whereArgs);
    }

    public synchronized void deleteAll() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(tableName, null, null);
    }


}
