/*
 * Negative button of a DownLoadingActivity dialog. It only dismisses the dialog and changes no
 * download state or records.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.DialogInterface;

/**
 * 取消删除
 */
class DownloadCancelListener implements DialogInterface.OnClickListener {
    final DownLoadingActivity activity;


    DownloadCancelListener(DownLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
