/*
 * Confirm listener for PKActivity that closes the dialog first and then calls exitPk, whichever
 * button index was pressed.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.content.DialogInterface;

class PkExitConfirmListener implements DialogInterface.OnClickListener {
    final PKActivity activity;

    PkExitConfirmListener(PKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.exitPk();
    }
}
