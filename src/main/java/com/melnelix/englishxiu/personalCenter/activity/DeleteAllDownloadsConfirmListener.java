/*
 * Positive button of DownLoadingActivity's delete-everything dialog. It cancels any running
 * download, removes each recorded video file from disk, then empties the download records and the
 * on-screen list.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.DialogInterface;

import com.melnelix.englishxiu.mydownload.service.Downloader;
import com.melnelix.englishxiu.personalCenter.model.Video;
import com.melnelix.englishxiu.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 确认删除所有下载中的和已下载的
 */
class DeleteAllDownloadsConfirmListener implements DialogInterface.OnClickListener {
    final DownLoadingActivity activity;

    DeleteAllDownloadsConfirmListener(DownLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The running download is cancelled and cleared before its records and files are removed.
        if (Downloader.currentThread != null) {
            Downloader.currentThread.getHandler().cancel();
            Downloader.currentThread = null;
        }
        // 删除视频文件
        ArrayList<Video> videos = activity.downloadManager.queryAllRecords();
        for (int i = 0; i < videos.size(); i++) {
            // Each file sits at DOWNLOAD_DIR plus its course folder plus its video name. For
            // example, course "c1" and name "a.mp4" give DOWNLOAD_DIR + "c1/a.mp4".
            File path = new File(AppUtils.DOWNLOAD_DIR + videos.get(i).getCourse() + "/" + videos.get(i).getVideoName());
            if (path.exists()) {
                path.delete();
            }
        }
        // 删除下载中列表
        activity.downloadManager.deleteAll();
        // Clearing the adapter's backing list and notifying it keeps the view in step with the
        // emptied records.
        activity.videos.clear();
        activity.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
