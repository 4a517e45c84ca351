/*
 * Handler for the area around BottomDialog's buttons: a tap there dismisses the builder's dialog.
 */
package com.melnelix.englishxiu.utils;

import android.view.View;

class DismissLayoutClickListener implements View.OnClickListener {
    final BottomDialog.BottomDialogBuilder builder;

    DismissLayoutClickListener(BottomDialog.BottomDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        builder.dialog.dismiss();
    }
}
