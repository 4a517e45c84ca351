/*
 * Positive button of the delete dialog. It removes a video's database rows by course_id, deletes
 * its local file and drops it from the adapter's list. If that video belongs to the running
 * download thread, the thread's handler is cancelled, Downloader.currentThread is cleared and the
 * service is told to start its next task. Otherwise the bottom bar is hidden once the list is
 * empty.
 */
package com.melnelix.englishxiu.personalCenter.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.melnelix.englishxiu.mydownload.dao.DownloadDao;
import com.melnelix.englishxiu.mydownload.service.Downloader;
import com.melnelix.englishxiu.personalCenter.model.Video;
import com.melnelix.englishxiu.utils.AppUtils;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DownloadingAdapter adapter;
    final int position;

    DeleteConfirmListener(DownloadingAdapter downloadingAdapter,int position) {
        super();
        this.adapter = downloadingAdapter;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DownloadDao dao = DownloadDao.getInstance(adapter.activity);
        // position was fixed when the row was bound, so it indexes the list as it stood at that
        // time.
        Video video = adapter.videos.get(position);
        String course_id = video.getId();
        // The running download is matched to this video by id.
        if (Downloader.currentThread != null && Downloader.currentThread.getVideo().getId().equals(course_id)) {
            Downloader.currentThread.getHandler().cancel();
            Downloader.currentThread = null;
            dao.delete("course_id=?", new String[]{course_id});
            // The path is DOWNLOAD_DIR, then the course, a slash and the video name; for course
            // "A" and video "b.mp4" it ends in "A/b.mp4".
            File file = new File(AppUtils.DOWNLOAD_DIR + video.getCourse() + "/" + video.getVideoName()); // 本地已下载好的文件
            if (file.exists()) {
                file.delete();
            }
            adapter.videos.remove(position);
            adapter.notifyDataSetChanged();
            Intent intent = new Intent(adapter.activity, Downloader.class);
            // NEXT_TASK is sent only in this branch, after the current download is cancelled.
            intent.setAction("NEXT_TASK");
            adapter.activity.startService(intent);

        } else {
            dao.delete("course_id=?", new String[]{course_id});
            File file = new File(AppUtils.DOWNLOAD_DIR + video.getCourse() + "/" + video.getVideoName());
            if (file.exists()) {
                file.delete();
            }
            adapter.videos.remove(position);
            // Only this branch checks for an empty list and hides the bottom bar.
            if (adapter.videos.size() == 0) {
                adapter.activity.hideBottomBar();
            }
            adapter.notifyDataSetChanged();
        }
        // The dialog is dismissed in both branches.
        dialog.dismiss();
    }
}
