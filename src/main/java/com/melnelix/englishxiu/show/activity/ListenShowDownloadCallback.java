/*
 * Downloads the listening video file for ListenShowActivity through an xUtils callback and shows
 * byte progress on the activity's progress bar. On success the bar is hidden and the player is
 * prepared from the file's absolute path. downloadPending is then set and downloadHandler is
 * cleared. On failure a toast is shown and the screen closes.
 */
package com.melnelix.englishxiu.show.activity;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.io.File;

class ListenShowDownloadCallback extends RequestCallBack<File> {

    final ListenShowActivity activity;

    ListenShowDownloadCallback(ListenShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        activity.progressBar.setVisibility(View.GONE);
        activity.preparePlayer(responseInfo.result.getAbsolutePath());
        activity.downloadPending = true;
        activity.downloadHandler = null;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Logger.error("tabtab_ListenShowActivity", "error=" + msg);
        ToastUtils.showToast(activity, "视频读取失败，请重试~");
        activity.finish();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
        activity.progressBar.setVisibility(View.VISIBLE);
        // Both byte counts are cast to int the same way, so max and progress stay on one scale for
        // the bar.
        activity.progressBar.setMax((int) total);
        activity.progressBar.setProgress((int) current);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.progressBar.setVisibility(View.VISIBLE);
    }
}
