/*
 * Confirm button of a DownLoadingActivity dialog that starts the queued downloads through
 * startDownloads and then closes the dialog.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.DialogInterface;

class ResumeDownloadListener implements DialogInterface.OnClickListener {
    final DownLoadingActivity activity;


    ResumeDownloadListener(DownLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startDownloads();
        dialog.dismiss();
    }
}
