/*
 * Forwards a tap on MessageDialog2's positive button to the builder's positiveListener with the
 * dialog and BUTTON_POSITIVE; create() attaches it only when that listener is non-null.
 */
package com.melnelix.englishxiu.utils;

import android.content.DialogInterface;
import android.view.View;

class PositiveButtonListener implements View.OnClickListener {
    final MessageDialog2.MessageDialogBuilder builder;
    final MessageDialog2 dialog;

    PositiveButtonListener(MessageDialog2.MessageDialogBuilder builder, MessageDialog2 dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
