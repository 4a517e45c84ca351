/*
 * Dialog button handler for the flight screen that only dismisses the dialog and leaves the
 * activity and its state untouched.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final FilghtActivity activity;

    CancelClickListener(FilghtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
