/*
 * Records which media URLs have been played and their saved progress in play_history, through one
 * shared instance that owns a PlayHistoryDbHelper. addPlayRecord inserts a row with progress 0,
 * updateProgress rewrites progress on rows matching the URL, and isPlayed and getProgress query by
 * URL. A record must be added first, because updateProgress only changes existing rows.
 */
package com.melnelix.englishxiu.elective.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class PlayHistoryStore {
	private PlayHistoryDbHelper dbHelper;
	/**
	 * Created lazily by getInstance; only the context from the first call is used to build the
	 * helper, and later contexts are ignored.
	 */
	private static PlayHistoryStore instance;

	public static PlayHistoryStore getInstance(Context context) {
		if (instance == null) {
			instance = new PlayHistoryStore(context);
		}

		return instance;
	}

	private PlayHistoryStore(Context context) {
		dbHelper = new PlayHistoryDbHelper(context);
	}

	public boolean isPlayed(String url) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from play_history where url=?",
				new String[]{String.valueOf(url)});
		// Any row count above zero means played, so duplicate rows from repeated addPlayRecord
		// calls give the same answer.
		int count = cursor.getCount();
		cursor.close();

		//记录>0，说明该url已经存在播放记录
		return count > 0;
	}

	/**
	 * 获取进度，没有记录返回-1，否则返回进度值
	 */
	public int getProgress(String url) {
		// Example: after addPlayRecord(u) and updateProgress(u, 5000) this returns 5000; for a URL
		// never added it returns -1.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from play_history where url=?",
				new String[]{String.valueOf(url)});

		// 有记录存在，那么取progress值返回；否则返回-1
		if (cursor.moveToNext()) {
			int progressIndex = cursor.getColumnIndex("progress");
			int progress = cursor.getInt(progressIndex);
			cursor.close();
			return progress;
		} else {
			cursor.close();
			return -1;
		}
	}

	/**
	 * 增加当前播放的url的播放记录
	 */
	public synchronized void addPlayRecord(String url) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("progress", 0);
		// No existence check is made, so calling this twice for one URL inserts two rows.
		db.insert("play_history", null, values);
	}

	/**
	 * 更新进度
	 */
	public synchronized void updateProgress(String url, int progress) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("progress", progress);
		// Every row whose url matches is updated; if none exists yet, nothing is written and
		// getProgress keeps returning -1.
		db.update("play_history", values, "url=?",
				new String[]{String.valueOf(url)});
	}
}
