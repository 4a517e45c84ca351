/*
 * Forwards a tap on MessageDialog2's negative button to the builder's negativeListener with the
 * dialog and BUTTON_NEGATIVE; create() attaches it only when that listener is non-null.
 */
package com.melnelix.englishxiu.utils;

import android.content.DialogInterface;
import android.view.View;

class NegativeButtonListener implements View.OnClickListener {
    final MessageDialog2.MessageDialogBuilder builder;
    final MessageDialog2 dialog;

    NegativeButtonListener(MessageDialog2.MessageDialogBuilder builder, MessageDialog2 dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
