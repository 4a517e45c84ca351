/*
 * Button handler for a DownLoadingActivity dialog that only dismisses it, leaving downloads and
 * their records untouched.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.DialogInterface;

class DownloadDialogDismissListener implements DialogInterface.OnClickListener {
    final DownLoadingActivity activity;


    DownloadDialogDismissListener(DownLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
