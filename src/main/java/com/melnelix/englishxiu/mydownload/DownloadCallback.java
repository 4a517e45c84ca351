/*
 * Turns the download events of one DownloadThread into changes to the download table, to the
 * shared Video object and to broadcasts. Progress events write total and progress into the row and
 * broadcast DOWNLOADING. Success moves the finished file to its .mp4 name, deletes the row and
 * asks the Downloader service for NEXT_TASK. Failure marks the row and video PAUSE and likewise
 * asks for NEXT_TASK. All state is reached through owner, whose run has set dao before it starts
 * the request.
 */
package com.melnelix.englishxiu.mydownload;

import android.content.ContentValues;
import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.melnelix.englishxiu.mydownload.service.Downloader;
import com.melnelix.englishxiu.utils.Logger;

import java.io.File;

/**
 * Bound to a single DownloadThread for its whole life.
 */
class DownloadCallback extends RequestCallBack<File> {
    final DownloadThread owner;

    DownloadCallback(DownloadThread owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        File f = responseInfo.result;
        // The download target has no extension, so it is renamed beside itself: course "c1" and
        // name "v1" turn ".../c1/v1" into ".../c1/v1.mp4".
        f.renameTo(new File(DownloadThread.baseDir + owner.video.getCourse() + "/" + owner.video.getVideoName() + ".mp4"));
        // Finished downloads leave the table; the row is matched by course_id, so every row with
        // that id goes.
        owner.dao.delete("course_id=?", new String[]{owner.video.getId()});
        // Cleared before NEXT_TASK is sent, so the shared slot is already empty when the service
        // is started.
        Downloader.currentThread = null;
        Intent intent = new Intent("FINISH");
        owner.video.setState("FINISH");
        intent.putExtra("video", owner.video);
        owner.context.sendBroadcast(intent);
        Intent i = new Intent(owner.context, Downloader.class);
        i.setAction("NEXT_TASK");
        owner.context.startService(i);
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Logger.info("tabtab", "e=" + e.toString());
        Logger.info("tabtab", "s=" + s);
        // The failed download is kept as paused, so NEXT_TASK moves on past it and it can be
        // resumed later.
        ContentValues values = new ContentValues();
        values.put("state", "PAUSE");
        owner.dao.update(values, "course_id=?", new String[]{owner.video.getId()});
        Intent intent = new Intent("DOWNLOADING");
        owner.video.setState("PAUSE");
        intent.putExtra("video", owner.video);
        owner.context.sendBroadcast(intent);
        Downloader.currentThread = null;
        Intent i = new Intent(owner.context, Downloader.class);
        i.setAction("NEXT_TASK");
        owner.context.startService(i);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        Logger.info("tabtab", "load=current" + current);

        if (total <= current) {
            owner.video.setState("FINISH");
        } else {
            owner.video.setState("DOWNLOADING");
        }
        // Both counts are kept as decimal strings to match the text columns of download_info.
        owner.video.setProgress(String.valueOf(current));
        owner.video.setTotal(String.valueOf(total));

        ContentValues values = new ContentValues();
        values.put("total", String.valueOf(total));
        values.put("progress", String.valueOf(current));
        // Persisted on each event so a later queryAll or getNextTask sees the latest byte counts.
        owner.dao.update(values, "course_id=?", new String[]{owner.video.getId()});

        Intent intent = new Intent("DOWNLOADING");
        owner.video.setState("DOWNLOADING");
        intent.putExtra("video", owner.video);
        owner.context.sendBroadcast(intent);
    }


    @Override
    public void onCancelled() {
        super.onCancelled();
        Logger.info("tabtab", "oncalcelled");
    }
}
