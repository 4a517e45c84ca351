/*
 * Dialog button handler that finishes the ModifyUserInfo activity and then dismisses the dialog,
 * so choosing it leaves the screen entirely.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {

    final ModifyUserInfo activity;

    FinishActivityListener(ModifyUserInfo modifyUserInfo) {
        activity = modifyUserInfo;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
        dialogInterface.dismiss();
    }
}
