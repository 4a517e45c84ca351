/*
 * Routes a tap on BottomDialog's take-photo button to takePhotoListener with BUTTON_POSITIVE, the
 * same code the choose button sends.
 */
package com.melnelix.englishxiu.utils;

import android.content.DialogInterface;
import android.view.View;

class TakePhotoClickListener implements View.OnClickListener {
    final BottomDialog.BottomDialogBuilder builder;

    TakePhotoClickListener(BottomDialog.BottomDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        builder.takePhotoListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
