/*
 * Negative button of the mobile-data dialog. It only dismisses the dialog, so the video stays in
 * PAUSE.
 */
package com.melnelix.englishxiu.personalCenter.adapter;

import android.content.DialogInterface;

class ResumeCancelListener implements DialogInterface.OnClickListener{
    final DownloadingAdapter adapter;

    ResumeCancelListener(DownloadingAdapter downloadingAdapter) {
        super();
        this.adapter = downloadingAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
