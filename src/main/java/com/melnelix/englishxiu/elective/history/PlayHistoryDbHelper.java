/*
 * Opens the SQLite database that holds playback history and creates its one play_history table,
 * with an autoincrement _id, a non-null url and a non-null integer progress per row.
 */
package com.melnelix.englishxiu.elective.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PlayHistoryDbHelper extends SQLiteOpenHelper {
	private final static String NAME = "course_play_history.db";
	/**
	 * Changing VERSION makes the framework call onUpgrade for databases already on the device.
	 */
	private final static int VERSION = 1;

	public PlayHistoryDbHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// url carries no unique constraint, so several rows may share one URL.
		String sql = "create table if not exists play_history(_id " +
				"integer PRIMARY KEY AUTOINCREMENT,url text not " +
				"null,progress integer not null)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
	                      int newVersion) {

	}
}
