/*
 * Dialog button listener that only dismisses the dialog, leaving the UnuploadedDubAdapter's list
 * and files unchanged.
 */
package com.melnelix.englishxiu.show.adapter;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final UnuploadedDubAdapter owner;

    CloseDialogListener(UnuploadedDubAdapter adapter) {
        this.owner = adapter;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
