/*
 * Tracks the background-music download for DubActivity. onStart shows the progress layout and
 * onLoading copies byte counts into the progress bar. onSuccess hides the layout, records the
 * track's duration and hands the file to an AudioConvertThread. A failed download shows a toast
 * and finishes the activity.
 */
package com.melnelix.englishxiu.show.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.io.File;

class AudioDownloadCallback extends RequestCallBack<File> {
    final DubActivity activity;

    AudioDownloadCallback(DubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        activity.bgmProgressLayout.setVisibility(View.INVISIBLE);

        // A short-lived MediaPlayer is created only to read the file's duration in milliseconds
        // into selectedIndex. It is released at once.
        MediaPlayer player = MediaPlayer.create(activity, Uri.fromFile(new File(responseInfo.result.getAbsolutePath())));
        activity.selectedIndex = player.getDuration();
        player.release();

        // Conversion runs on its own thread, so this callback returns without waiting for it.
        AudioConvertThread convertThread = new AudioConvertThread(this, responseInfo);
        convertThread.start();
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Logger.info("tabtab_DubActivity", "error=" + s);
        ToastUtils.showToast(activity, "音频下载失败，请重试~");
        activity.finish();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
        // Max and progress use the same byte units: 500 of 2000 bytes shows the bar a quarter
        // full.
        activity.bgmProgressBar.setMax((int) total);
        activity.bgmProgressBar.setProgress((int) current);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.bgmProgressLayout.setVisibility(View.VISIBLE);
    }
}
