/*
 * Dialog button listener whose click closes the dialog that raised it, whichever button was
 * pressed, and does nothing else.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.content.DialogInterface;

class PkCountDismissListener implements DialogInterface.OnClickListener {
    final PkCountActivity activity;

    PkCountDismissListener(PkCountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
