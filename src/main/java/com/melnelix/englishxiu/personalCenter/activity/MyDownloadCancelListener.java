/*
 * Negative button of MyDownloadActivity's clear dialog. It only dismisses the dialog, so no
 * downloaded folder is removed.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.DialogInterface;

/**
 * 取消删除
 */
class MyDownloadCancelListener implements DialogInterface.OnClickListener {
    final MyDownloadActivity activity;

    MyDownloadCancelListener(MyDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
