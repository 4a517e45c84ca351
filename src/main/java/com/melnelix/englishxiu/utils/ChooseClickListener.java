/*
 * Routes a tap on BottomDialog's choose button to the builder's chooseListener with the dialog and
 * BUTTON_POSITIVE, looking the listener up at click time.
 */
package com.melnelix.englishxiu.utils;

import android.content.DialogInterface;
import android.view.View;

class ChooseClickListener implements View.OnClickListener {
    final BottomDialog.BottomDialogBuilder builder;

    ChooseClickListener(BottomDialog.BottomDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        builder.chooseListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
