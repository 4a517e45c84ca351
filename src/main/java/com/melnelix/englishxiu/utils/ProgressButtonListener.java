/*
 * Forwards a click on the progress dialog's negative button to the builder's listener as
 * BUTTON_NEGATIVE, along with the dialog. It does not dismiss the dialog itself.
 */
package com.melnelix.englishxiu.utils;

import android.content.DialogInterface;
import android.view.View;

class ProgressButtonListener implements View.OnClickListener{
    final ProgressDialog.ProgressDialogBuilder builder;
    final ProgressDialog dialog;

    ProgressButtonListener(ProgressDialog.ProgressDialogBuilder progressDialogBuilder, ProgressDialog progressDialog) {
        this.builder = progressDialogBuilder;
        this.dialog = progressDialog;
    }

    @Override
    public void onClick(View v) {
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
