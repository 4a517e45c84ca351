/*
 * Handles DubActivity's video download. onStart shows the progress layout and onLoading maps bytes
 * onto the progress bar. onSuccess sets mediaPlayerReady and hands the file path to
 * startVideoIfReady. A failed download shows a toast and finishes the activity.
 */
package com.melnelix.englishxiu.show.activity;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.io.File;

class VideoDownloadCallback extends RequestCallBack<File> {
    final DubActivity activity;

    VideoDownloadCallback(DubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        // The flag is set before startVideoIfReady runs, so that method already sees the video as
        // downloaded.
        activity.mediaPlayerReady = true;
        activity.startVideoIfReady(responseInfo.result.getAbsolutePath());
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Logger.info("tabtab_DubActivity", "error=" + s);
        ToastUtils.showToast(activity, "视频下载失败，请重试~");
        activity.finish();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
        // A total of 4,000,000 bytes with 1,000,000 received shows the bar a quarter full.
        activity.videoProgressBar.setMax((int) total);
        activity.videoProgressBar.setProgress((int) current);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.videoProgressLayout.setVisibility(View.VISIBLE);
    }
}
