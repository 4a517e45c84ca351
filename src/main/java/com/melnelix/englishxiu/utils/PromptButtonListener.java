/*
 * Passes a negative-button click to the prompt builder's listener, with the dialog and
 * BUTTON_NEGATIVE. Dismissing is left to that listener.
 */
package com.melnelix.englishxiu.utils;

import android.content.DialogInterface;
import android.view.View;

class PromptButtonListener implements View.OnClickListener {
    final PromptDialog.PromptDialogBuilder builder;
    final PromptDialog dialog;

    PromptButtonListener(PromptDialog.PromptDialogBuilder promptDialogBuilder, PromptDialog promptDialog) {
        this.builder = promptDialogBuilder;
        this.dialog = promptDialog;
    }

    @Override
    public void onClick(View v) {
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
