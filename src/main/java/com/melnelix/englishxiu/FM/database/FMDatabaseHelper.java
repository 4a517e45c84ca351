/*
 * Defines and creates the SQLite table that holds one row per radio download: the remote paths,
 * the local file paths, the progress and the numeric state. FMInfoDao builds one instance of this
 * helper and uses it for every read and write.
 */
package com.melnelix.englishxiu.FM.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 电台下载相关的数据库Helper
 *
 */
public class FMDatabaseHelper extends SQLiteOpenHelper {

    public FMDatabaseHelper(Context context) {
        // Opens fm_download.db at schema version 1. Because onUpgrade is empty, a higher version
        // number would not change the table.
        super(context, "fm_download.db", null, 1);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite
     * .SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is NOT NULL, so SQLite rejects a row that lacks any of the ten values.
        // Progress and total are text columns, which is why updateProgress turns its longs into
        // strings.
        String sql = "create table if not exists fm_info(" + "_id integer PRIMARY KEY AUTOINCREMENT,"
                + "listen_id integer not null,title text not null,content text not null,"
                + "cover_path text not null,voice_path text not null,"
                + "progress text not null," + "total text not null," + "state integer not null,"
                + "local_voice_path text not null," + "local_cover_path text not null"
                + ")";
        db.execSQL(sql);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite
     * .SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
