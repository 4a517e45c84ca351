/*
 * Handler for BottomDialog's cancel button; it only dismisses the builder's dialog and calls
 * nothing back.
 */
package com.melnelix.englishxiu.utils;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final BottomDialog.BottomDialogBuilder builder;

    CancelClickListener(BottomDialog.BottomDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        builder.dialog.dismiss();
    }
}
