/*
 * Handles a tap on a row's state button. A WAIT or DOWNLOADING video is marked PAUSE, sent to the
 * Downloader service with a PAUSE action, and the list is refreshed. A PAUSE video resumes only if
 * the storage-permission check returns false. It resumes at once when a network is connected;
 * otherwise a confirm dialog appears first. Other states do nothing.
 */
package com.melnelix.englishxiu.personalCenter.adapter;

import android.content.Intent;
import android.view.View;

import com.melnelix.englishxiu.mydownload.service.Downloader;
import com.melnelix.englishxiu.personalCenter.model.Video;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.NetworkUtil;

class PauseClickListener implements View.OnClickListener {
    final DownloadingAdapter adapter;
    final Video video;

    PauseClickListener(DownloadingAdapter downloadingAdapter,Video video) {
        super();
        this.adapter = downloadingAdapter;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        boolean b = "WAIT".equals(video.getState()) || "DOWNLOADING".equals(video.getState());
        if (b) {
            Intent intent = new Intent(adapter.activity, Downloader.class);
            intent.setAction("PAUSE");
            // The state is set before putExtra, so the service receives a video already marked
            // PAUSE.
            video.setState("PAUSE");
            intent.putExtra("video", video);
            adapter.activity.startService(intent);
            adapter.notifyDataSetChanged();
        } else {
            if ("PAUSE".equals(video.getState())) {
                // When this returns true, the tap ends without resuming.
                if (AppUtils.requestStoragePermission(adapter.activity)) {
                    return;
                }
                if (NetworkUtil.isNetworkConnected(adapter.activity)) {
                    adapter.queueDownload(video);
                } else {
                    // Confirming goes to ResumeConfirmListener, which calls queueDownload.
                    adapter.showWifiDialog("提示", "不在WIFI环境下载会消耗你的流量，是否继续？", "继续", "取消", video);
                }
            }
        }
    }
}
