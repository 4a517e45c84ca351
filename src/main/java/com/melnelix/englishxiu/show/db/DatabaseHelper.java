/*
 * Opens the local database "dub.db" at schema version 1 and creates two tables. drafts_box_info
 * holds drafts with their maximum and current dub counts. dub_result_info holds finished dubs with
 * their video path and creation time. Neither table declares a key.
 */
package com.melnelix.englishxiu.show.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "dub.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String createTable = "create table if not exists drafts_box_info(" + "video_id integer not null,"
				+ "video_name text not null," + "max_dub integer not null," + "current_dub integer not null,"
				+ "cover_path text not null" + ")";
		db.execSQL(createTable);
		String createTable2 = "create table if not exists dub_result_info(" + "video_id integer not null,"
				+ "video_name text not null," + "creat_time long not null," + "video_path text not null,"
				+ "cover_path text not null" + ")";
		db.execSQL(createTable2);
	}

	/**
	 * The upgrade step is empty, so raising the version number leaves the existing tables as they
	 * are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
