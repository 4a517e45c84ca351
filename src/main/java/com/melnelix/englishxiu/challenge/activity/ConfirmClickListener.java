/*
 * Dialog button handler for the flight screen that closes the dialog first and then makes the
 * activity exit through forceExit.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final FilghtActivity activity;

    ConfirmClickListener(FilghtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.forceExit();
    }

}
