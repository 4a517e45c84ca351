/*
 * Opens "download.db" at version 1 and creates the download_info table the first time the file is
 * opened. Every value column is text not null, so progress and total are stored as strings.
 */
package com.melnelix.englishxiu.mydownload.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {

    public DownloadDbHelper(Context context) {
        super(context, "download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is the only key; course_id is not unique, so the table can hold several rows for one
        // video.
        String sql = "create table if not exists download_info(" +
                "_id integer PRIMARY KEY AUTOINCREMENT, course_dir text not null," +
                " course_id text not null,course text not null,course_url text not null," +
                "progress text not null,total text not null,state text not null)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
