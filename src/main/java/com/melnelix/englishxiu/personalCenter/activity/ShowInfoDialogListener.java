/*
 * Confirm handler on ModifyUserInfo: an empty email submits the user info, else an empty phone
 * submits the phone; the dialog then closes and a new loading dialog is shown.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.DialogInterface;

import com.melnelix.englishxiu.utils.LoadingDialog2;

class ShowInfoDialogListener implements DialogInterface.OnClickListener {

    final ModifyUserInfo activity;

    ShowInfoDialogListener(ModifyUserInfo modifyUserInfo) {
        activity = modifyUserInfo;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Email is checked first, so when both are empty only submitUserInfo runs.
        if ("".equals(activity.email)) {
            activity.submitUserInfo();
        } else if ("".equals(activity.phone)) {
            activity.submitPhone();
        }
        dialogInterface.dismiss();
        activity.loadingDialog = new LoadingDialog2(activity);
        activity.loadingDialog.show();
    }
}
