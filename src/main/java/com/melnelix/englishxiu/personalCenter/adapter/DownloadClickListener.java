/*
 * Handles the action button of a video row by branching on the video's state: a new video is
 * queued, a waiting or downloading one is paused, a paused one is resumed, and any other state
 * opens the downloaded course folder. Queueing and resuming first need requestStoragePermission to
 * return false. Without a network connection they go through the adapter's confirmation dialog
 * instead.
 */
package com.melnelix.englishxiu.personalCenter.adapter;

import android.content.Intent;
import android.view.View;

import com.melnelix.englishxiu.mydownload.service.Downloader;
import com.melnelix.englishxiu.personalCenter.activity.CourseVideoActivity;
import com.melnelix.englishxiu.personalCenter.model.DirInfo;
import com.melnelix.englishxiu.personalCenter.model.Video;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.NetworkUtil;

import java.io.File;

class DownloadClickListener implements View.OnClickListener {
    final VideoAdapter adapter;
    final Video video;

    DownloadClickListener(VideoAdapter adapter, Video video) {
        this.adapter = adapter;
        this.video = video;
    }

    @Override
    public void onClick(View view) {
        if (!"INIT".equals(video.getState())) {
            if (!"WAIT".equals(video.getState()) && !"DOWNLOADING".equals(video.getState())) {
                // Resuming calls startDownload directly, which skips the count check that
                // queueDownload makes for new videos.
                if ("PAUSE".equals(video.getState())) {
                    if (!AppUtils.requestStoragePermission(adapter.context)) {
                        if (NetworkUtil.isNetworkConnected(adapter.context)) {
                            adapter.startDownload(video);
                        } else {
                            adapter.showDownloadDialog("提示", "不在WIFI环境下载会消耗你的流量，是否继续？", "继续", "取消", video);
                        }
                    }
                } else {
                    // Any state besides INIT, WAIT, DOWNLOADING and PAUSE lands here, such as the
                    // FINISH set for videos found on disk. It opens the course's download
                    // directory with its saved cover picture.
                    Intent intent = new Intent(adapter.context, CourseVideoActivity.class);

                    DirInfo info = new DirInfo();
                    info.setName(adapter.course);
                    info.setPicPath(AppUtils.PICTURE_DIR + video.getCourse() + ".jpg");
                    info.setPath((new File(AppUtils.DOWNLOAD_DIR + adapter.course)).getAbsolutePath());
                    intent.putExtra("dirInfo", info);
                    adapter.context.startActivity(intent);

                }
            } else {
                // The state is changed on the shared Video before it is sent, so both the service
                // intent and the redraw show PAUSE.
                video.setState("PAUSE");
                Intent intent = new Intent(adapter.context, Downloader.class);
                intent.putExtra("video", video);
                intent.setAction("PAUSE");
                adapter.context.startService(intent);
                adapter.notifyDataSetChanged();
            }
        } else {
            if (!AppUtils.requestStoragePermission(adapter.context))
                if (NetworkUtil.isNetworkConnected(adapter.context)) {
                    adapter.queueDownload(video);
                } else {
                    adapter.showDownloadDialog("提示", "不在WIFI环境下载会消耗你的流量，是否继续？", "继续", "取消", video);
                }
        }

    }
}
