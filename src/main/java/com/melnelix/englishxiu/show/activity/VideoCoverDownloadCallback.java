/*
 * After a video cover image downloads, stores its local path as cover_path in the given
 * ContentValues and writes them to the drafts table. The row for videoId is updated if a draft
 * already exists; otherwise a new row is inserted. Download failures do nothing.
 */
package com.melnelix.englishxiu.show.activity;

import android.content.ContentValues;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.melnelix.englishxiu.show.db.DraftsBoxDao;

import java.io.File;

class VideoCoverDownloadCallback extends RequestCallBack<File> {
    final DubActivity activity;
    final ContentValues contentValues;
    final String videoId;

    VideoCoverDownloadCallback(DubActivity activity, ContentValues contentValues, String videoId) {
        this.activity = activity;
        this.contentValues = contentValues;
        this.videoId = videoId;
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        contentValues.put("cover_path", responseInfo.result.getAbsolutePath());
        // hasDraft is checked first, so a later download for the same video updates its row
        // instead of inserting another.
        if (DraftsBoxDao.getInstance(activity).hasDraft(videoId))
            DraftsBoxDao.getInstance(activity).update(contentValues, "video_id=" + videoId, null);
        else
            DraftsBoxDao.getInstance(activity).insert(contentValues);
    }

    @Override
    public void onFailure(HttpException e, String s) {
    }
}
