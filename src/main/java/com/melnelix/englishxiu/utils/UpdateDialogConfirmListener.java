/*
 * Confirm handler for the mode-0 update dialog: only when requestStoragePermission returns false
 * does it close the dialog and start the progress dialog and download.
 */
package com.melnelix.englishxiu.utils;

import android.content.DialogInterface;

class UpdateDialogConfirmListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;

    UpdateDialogConfirmListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!AppUtils.requestStoragePermission(manager.context)) {
            dialog.dismiss();
            manager.showProgress();
        }
    }
}
