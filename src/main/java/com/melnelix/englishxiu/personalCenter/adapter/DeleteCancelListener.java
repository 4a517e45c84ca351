/*
 * Negative button of the delete dialog that DownloadingAdapter shows. It only dismisses the
 * dialog, so the list, the database and the files stay unchanged.
 */
package com.melnelix.englishxiu.personalCenter.adapter;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final DownloadingAdapter adapter;

    DeleteCancelListener(DownloadingAdapter downloadingAdapter) {
        super();
        this.adapter = downloadingAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
