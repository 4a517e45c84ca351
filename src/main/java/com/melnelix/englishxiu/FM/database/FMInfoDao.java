/*
 * Wraps the fm_info table as a process-wide singleton. All ten columns are mapped to and from
 * FMEntity, and the rows are split by the integer state column: 0 is waiting, 1 is running, 2 is
 * paused and 3 is finished. The writers are synchronized on the single instance, so inserts,
 * updates and deletes from different threads run one at a time. The readers are not synchronized
 * and open the readable database on each call.
 */
package com.melnelix.englishxiu.FM.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnelix.englishxiu.FM.modle.FMEntity;

import java.util.ArrayList;

/**
 * 电台下载操作类
 *
 */
public class FMInfoDao {

    /**
     * Created lazily by the first getInstance call and kept for the life of the process. Every
     * later call reuses it, along with the helper that holds its Context.
     */
    private static FMInfoDao instance;

    /**
     * The first Context passed in is the one used to build the helper. Contexts passed on later
     * calls are ignored.
     */
    public static FMInfoDao getInstance(Context context) {
        if (instance == null) {
            instance = new FMInfoDao(context);
        }
        return instance;
    }

    private FMDatabaseHelper dbHelper;

    private FMInfoDao(Context context) {
        this.dbHelper = new FMDatabaseHelper(context);
    }

    /**
     * 获取已下载完成列表
     *
     * @return
     */
    public ArrayList<FMEntity> getFinishedList() {
        // State 3 is the only state treated as finished. The result is an empty list, never null,
        // when nothing has finished.
        String sql = "select * from fm_info where state=3";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<FMEntity> entities = new ArrayList<FMEntity>();
        // Reads columns by name through getColumnIndex, so the mapping does not depend on the
        // column order of the table.
        while (cursor.moveToNext()) {
            int listen_id = cursor.getInt(cursor.getColumnIndex("listen_id"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String content = cursor.getString(cursor.getColumnIndex("content"));
            String cover_path = cursor.getString(cursor.getColumnIndex("cover_path"));
            String voice_path = cursor.getString(cursor.getColumnIndex("voice_path"));
            String progress = cursor.getString(cursor.getColumnIndex("progress"));
            String total = cursor.getString(cursor.getColumnIndex("total"));
            int state = cursor.getInt(cursor.getColumnIndex("state"));
            String localVoicePath = cursor.getString(cursor
                    .getColumnIndex("local_voice_path"));
            String localCoverPath = cursor
                    .getString(cursor.getColumnIndex("local_cover_path"));

            FMEntity info = new FMEntity(listen_id, title, content,
                    cover_path, voice_path, progress, total, state,
                    localVoicePath, localCoverPath);
            entities.add(info);
        }
        // Closed only after the loop. An exception inside the loop would leave the cursor open.
        cursor.close();
        return entities;
    }

    /**
     * 获取未下载完成列表
     *
     * @return
     */
    public ArrayList<FMEntity> getUnfinishedList() {
        // Covers states 0, 1 and 2. Together with getFinishedList this splits the rows by state,
        // with 3 as the only finished state.
        String sql = "select * from fm_info where state=0 or state=1 or state=2";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        ArrayList<FMEntity> list = new ArrayList<FMEntity>();
        while (cursor.moveToNext()) {
            int listen_id = cursor.getInt(cursor.getColumnIndex("listen_id"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String content = cursor.getString(cursor.getColumnIndex("content"));
            String cover_path = cursor.getString(cursor
                    .getColumnIndex("cover_path"));
            String voice_path = cursor.getString(cursor
                    .getColumnIndex("voice_path"));
            String progress = cursor.getString(cursor.getColumnIndex("progress"));
            String total = cursor.getString(cursor.getColumnIndex("total"));
            int state = cursor.getInt(cursor.getColumnIndex("state"));
            String localVoicePath = cursor.getString(cursor
                    .getColumnIndex("local_voice_path"));
            String localCoverPath = cursor.getString(cursor
                    .getColumnIndex("local_cover_path"));

            FMEntity info = new FMEntity(listen_id, title, content,
                    cover_path, voice_path, progress, total, state,
                    localVoicePath, localCoverPath);
            list.add(info);
        }
        cursor.close();
        return list;
    }

    /**
     * 插入新的下载项
     *
     * @param info
     */
    public synchronized void insert2(FMEntity info) {
        // Writes the row unconditionally. exists() is the separate check for a listen_id, and a
        // second insert with the same id adds another row.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("listen_id", info.getListen_id());
        values.put("title", info.getTitle());
        values.put("content", info.getContent());
        values.put("cover_path", info.getCover_path());
        values.put("voice_path", info.getVoice_path());
        values.put("progress", info.getProgress());
        values.put("total", info.getTotal());
        values.put("state", info.getState());
        values.put("local_voice_path", info.getLocalVoicePath());
        values.put("local_cover_path", info.getLocalCoverPath());
        db.insert("fm_info", null, values);
    }

    /**
     * 更新下载项的状态
     *
     * @param listenId
     * @param state
     */
    public synchronized void updateState(int listenId, int state) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("state", state);
        // The filter is the raw listen_id number, so every row with that id gets the new state.
        db.update("fm_info", values, "listen_id=" + listenId, null);
    }

    /**
     * 更新下载进度
     *
     * @param listenId
     * @param progress
     * @param total
     */
    public synchronized void updateProgress(int listenId, long progress, long total) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Stored as decimal text. For example, 1048576 of 2097152 bytes becomes the strings
        // "1048576" and "2097152".
        values.put("progress", String.valueOf(progress));
        values.put("total", String.valueOf(total));
        db.update("fm_info", values, "listen_id=" + listenId, null);
    }

    /**
     * 查询等待下载的任务
     *
     * @return
     */
    public FMEntity getPendingEntity() {
        // Only the first row of the cursor is used. The query has no ORDER BY, so which waiting
        // row comes back is left to SQLite.
        String sql = "select * from fm_info where state=0";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        FMEntity entity = null;
        if (cursor.moveToNext()) {
            int listen_id = cursor.getInt(cursor.getColumnIndex("listen_id"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String content = cursor.getString(cursor.getColumnIndex("content"));
            String cover_path = cursor.getString(cursor
                    .getColumnIndex("cover_path"));
            String voice_path = cursor.getString(cursor
                    .getColumnIndex("voice_path"));
            String progress = cursor.getString(cursor.getColumnIndex("progress"));
            String total = cursor.getString(cursor.getColumnIndex("total"));
            int state = cursor.getInt(cursor.getColumnIndex("state"));
            String localVoicePath = cursor.getString(cursor
                    .getColumnIndex("local_voice_path"));
            String localCoverPath = cursor.getString(cursor
                    .getColumnIndex("local_cover_path"));

            entity = new FMEntity(listen_id, title, content, cover_path,
                    voice_path, progress, total, state, localVoicePath, localCoverPath);
            // The cursor is closed in both branches. A null result means no row has state 0.
            cursor.close();
        } else {
            cursor.close();
        }
        return entity;
    }

    /**
     * 根据listen_ID查询
     *
     * @param listenId
     * @return
     */
    public FMEntity getByListenId(int listenId) {
        // Returns the first row with this listen_id, or null when none exists.
        String sql = "select * from fm_info where listen_id=" + listenId;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        FMEntity entity = null;
        if (cursor.moveToNext()) {
            int listen_id = cursor.getInt(cursor.getColumnIndex("listen_id"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String content = cursor.getString(cursor.getColumnIndex("content"));
            String cover_path = cursor.getString(cursor
                    .getColumnIndex("cover_path"));
            String voice_path = cursor.getString(cursor
                    .getColumnIndex("voice_path"));
            String progress = cursor.getString(cursor.getColumnIndex("progress"));
            String total = cursor.getString(cursor.getColumnIndex("total"));
            int state = cursor.getInt(cursor.getColumnIndex("state"));
            String localVoicePath = cursor.getString(cursor
                    .getColumnIndex("local_voice_path"));
            String localCoverPath = cursor.getString(cursor
                    .getColumnIndex("local_cover_path"));

            entity = new FMEntity(listen_id, title, content, cover_path,
                    voice_path, progress, total, state, localVoicePath, localCoverPath);
            cursor.close();
        } else {
            cursor.close();
        }
        return entity;
    }

    /**
     * 数据库中是否已经存在了
     *
     * @param listen_id
     * @return
     */
    public boolean exists(int listen_id) {
        String query = "select * from fm_info where listen_id=" + listen_id;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        // getCount runs the whole query just to count the rows. A count of zero means the id is
        // absent.
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    /**
     * 查询状态为0或1的任务数量
     *
     * @return
     */
    public int countPending() {
        // Counts waiting (0) and running (1) rows. Paused (2) and finished (3) rows are not
        // included.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db
                .rawQuery("select * from fm_info where state=0 OR state=1",
                        null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * 删除指定任务
     *
     * @param listenId
     */
    public synchronized void delete2(int listenId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Removes every row with this listen_id and leaves the other rows in place.
        db.delete("fm_info", "listen_id=" + listenId, null);
    }


    /**
     * 将所有下载项的状态都设为【已暂停】（state==2）
     */
    public synchronized void markAllPaused(){
        // Sets the state to 2, which this class treats as paused.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("state", 2);
        // Only waiting and running rows; finished state-3 rows stay finished.
        db.update("fm_info",values,"state=0 or state=1",null);
    }


}
