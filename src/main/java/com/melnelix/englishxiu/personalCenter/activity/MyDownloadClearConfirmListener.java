/*
 * Positive button of MyDownloadActivity's clear dialog. It deletes the whole download directory
 * through the activity, empties the folder list and its adapter, then refreshes the storage
 * display.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.DialogInterface;

import com.melnelix.englishxiu.utils.AppUtils;

import java.io.File;

/**
 * 确认删除方法
 */
class MyDownloadClearConfirmListener implements DialogInterface.OnClickListener {
    final MyDownloadActivity activity;


    MyDownloadClearConfirmListener(MyDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File file = new File(AppUtils.DOWNLOAD_DIR);
        activity.deleteFile(file);
        activity.dirInfos.clear();
        activity.downloadAdapter.notifyDataSetChanged();
        // Called after the deletion so the figure it shows includes the space just freed.
        activity.refreshStorage();
        dialog.dismiss();
    }
}
