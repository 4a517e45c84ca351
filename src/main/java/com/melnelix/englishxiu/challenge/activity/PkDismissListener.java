/*
 * Dialog button listener for PKActivity whose click only closes the dialog that raised it, for any
 * button index.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.content.DialogInterface;

class PkDismissListener implements DialogInterface.OnClickListener {
    final PKActivity activity;

    PkDismissListener(PKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
