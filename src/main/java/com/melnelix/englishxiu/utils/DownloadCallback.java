/*
 * Reports UpdateManager's APK download: progress goes to the progress dialog, success hands off to
 * installApk, failure shows a retry toast, and cancellation removes the partial file.
 */
package com.melnelix.englishxiu.utils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {
    final UpdateManager manager;

    DownloadCallback(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // Whole percent, e.g. 512 of 2048 bytes gives 51200 / 2048 = 25.
        int percent = (int)(100 * current / total);
        manager.progressBuilder.setProgress(percent);
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        // installApk ends the process once it launches the installer, so the lines below run only
        // when no install was started.
        manager.installApk();
        manager.downloadHandler = null;
        manager.progressDialog.dismiss();
        Logger.info("tabtab_updateManager", "onSuccess");
    }

    @Override
    public void onFailure(HttpException e, String s) {
        ToastUtils.showToast(manager.context, "下载失败，请重试~");
        manager.progressDialog.dismiss();
    }

    @Override
    public void onCancelled() {
        File file = new File(UpdateManager.apkPath);
        if (file.exists())
            file.delete();
    }
}
