/*
 * Lazily created singleton over the drafts_box_info table. It offers lookups by video_id, inserts
 * and updates of raw ContentValues, and deletes. Every call opens the database through its own
 * DatabaseHelper. hasDraft and getDraft run the same query: the first only counts the rows, the
 * second maps the first row to a DraftsBoxEntity. update, deleteDraft and clear are synchronized
 * on the instance, while the reads and insert are not.
 */
package com.melnelix.englishxiu.show.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnelix.englishxiu.show.model.DraftsBoxEntity;

/** 数据库操作类 */
public class DraftsBoxDao {

	private static DraftsBoxDao instance;

	private final DatabaseHelper dbHelper;
	private String tableName = "drafts_box_info";

	private DraftsBoxDao(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * The first call fixes the context used for the database, and later calls ignore their
	 * argument.
	 */
	public static DraftsBoxDao getInstance(Context context) {
		if (instance == null) {
			instance = new DraftsBoxDao(context);
		}
		return instance;
	}

	public boolean hasDraft(String videoId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// video_id is bound as a query argument, and any number of matching rows, one or more,
		// counts as a draft.
		Cursor cursor = db.rawQuery("select * from " + tableName + " where video_id=?", new String[]{videoId});
		if (cursor.getCount() == 0) {
			cursor.close();
			return false;
		} else {
			cursor.close();
			return true;
		}
	}

	public void insert(ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.insert(tableName, null, values);
	}

	public synchronized void update(ContentValues values, String whereClause, String[] whereArgsArray) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.update(tableName, values, whereClause, whereArgsArray);
	}

	public DraftsBoxEntity getDraft(String videoId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from " + tableName + " where video_id=?", new String[]{videoId});
		DraftsBoxEntity draft = null;
		// Only the first matching row is used, since the break after closing the cursor ends the
		// loop. If there is no match, null is returned.
		while (cursor.moveToNext()) {
			try {
				draft = new DraftsBoxEntity(cursor.getInt(cursor.getColumnIndex("video_id")),
						cursor.getString(cursor.getColumnIndex("video_name")),
						cursor.getInt(cursor.getColumnIndex("max_dub")),
						cursor.getInt(cursor.getColumnIndex("current_dub")),
						cursor.getString(cursor.getColumnIndex("cover_path")));
				cursor.close();
				break;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		return draft;
	}

	public synchronized void deleteDraft(String videoId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.delete(tableName, "video_id=?", new String[]{videoId});
	}

	public synchronized void clear() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete(tableName, null, null);
	}
}
