/*
 * Dialog button handler that just dismisses its dialog; it holds the ModifyUserInfo reference
 * without using it.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final ModifyUserInfo activity;

    DismissDialogListener(ModifyUserInfo modifyUserInfo) {
        activity = modifyUserInfo;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
