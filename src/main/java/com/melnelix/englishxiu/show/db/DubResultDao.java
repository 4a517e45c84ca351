/*
 * Lazily created singleton over dub_result_info. insert stores one finished dub, getAll reads
 * every row into DubResultEntity objects, and deleteByPath removes rows by video file path. Only
 * insert is synchronized.
 */
package com.melnelix.englishxiu.show.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnelix.englishxiu.show.model.DubResultEntity;

import java.util.ArrayList;

public class DubResultDao {

	private static DubResultDao instance;

	private DubResultDao(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	private DatabaseHelper dbHelper;
	private String tableName = "dub_result_info";

	/**
	 * The first call's context is kept, and the arguments of later calls are ignored.
	 */
	public static DubResultDao getInstance(Context context) {
		if (instance == null) {
			instance = new DubResultDao(context);
		}
		return instance;
	}

	public synchronized void insert(ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.insert(tableName, null, values);
	}
	
	//每次获得全部
	public ArrayList<DubResultEntity> getAll() {
		ArrayList<DubResultEntity> list = new ArrayList<DubResultEntity>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// There is no ordering clause, so rows come back in the database's own order. An empty
		// table gives an empty list, never null.
		Cursor cursor = db.rawQuery("select * from " + tableName, null);
		while (cursor.moveToNext()) {
			try {
				// The constructor takes cover_path before video_path, the reverse of the order the
				// table declares them.
				DubResultEntity entity = new DubResultEntity(cursor.getInt(cursor.getColumnIndex("video_id")),
						cursor.getString(cursor.getColumnIndex("video_name")),
						cursor.getLong(cursor.getColumnIndex("creat_time")),
						cursor.getString(cursor.getColumnIndex("cover_path")),
						cursor.getString(cursor.getColumnIndex("video_path")));
				list.add(entity);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		return list;
	}

	public void deleteByPath(String path) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Every row whose video_path matches exactly is removed, and an unknown path deletes
		// nothing.
		db.delete(tableName, "video_path=?", new String[]{path});//按路径删除
	}
}
