/*
 * Cancel handler for the progress dialog: closes it and, if a download was started, cancels it
 * through UpdateManager's handler, which stays assigned afterwards.
 */
package com.melnelix.englishxiu.utils;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;

    CancelDownloadListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (manager.downloadHandler != null)
            manager.downloadHandler.cancel();
    }
}
