/*
 * Negative-button listener for the draft-delete dialog that only dismisses it, so the draft list
 * stays unchanged.
 */
package com.melnelix.englishxiu.show.adapter;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final DraftsAdapter owner;

    CancelDialogListener(DraftsAdapter adapter) {
        this.owner = adapter;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
