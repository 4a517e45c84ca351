/*
 * Later handler for the mode-1 update dialog; it dismisses the dialog and starts nothing.
 */
package com.melnelix.englishxiu.utils;

import android.content.DialogInterface;

class UpdateLaterListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;

    UpdateLaterListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
