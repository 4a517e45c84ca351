/*
 * Dialog button handler that only dismisses its dialog; the stored ModifyUserInfo reference is
 * kept but not read here.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {

    final ModifyUserInfo activity;

    CloseDialogListener(ModifyUserInfo modifyUserInfo) {
        activity = modifyUserInfo;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
