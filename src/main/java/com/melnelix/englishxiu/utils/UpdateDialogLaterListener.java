/*
 * Later handler for the mode-0 update dialog; it only dismisses, because MessageDialog2 buttons
 * never close the dialog themselves.
 */
package com.melnelix.englishxiu.utils;

import android.content.DialogInterface;

class UpdateDialogLaterListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;

    UpdateDialogLaterListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
