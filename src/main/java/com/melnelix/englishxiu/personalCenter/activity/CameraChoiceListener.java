/*
 * Dialog click handler for ModifyUserInfo that calls ImageUtils.startPickImage with request code 3
 * and then dismisses the dialog it was clicked in.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.DialogInterface;

import com.melnelix.englishxiu.utils.ImageUtils;

class CameraChoiceListener implements DialogInterface.OnClickListener {

    final ModifyUserInfo activity;

    CameraChoiceListener(ModifyUserInfo modifyUserInfo) {
        activity = modifyUserInfo;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ImageUtils.startPickImage(activity, 3);
        dialogInterface.dismiss();
    }
}
