/*
 * Dialog choice handler that calls PhotoPicker.takePhoto on ModifyUserInfo with request code 1,
 * then dismisses the dialog; request code 3 goes to the other picker choice.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.DialogInterface;

import com.melnelix.englishxiu.utils.PhotoPicker;

class GalleryChoiceListener implements DialogInterface.OnClickListener {

    final ModifyUserInfo activity;

    GalleryChoiceListener(ModifyUserInfo modifyUserInfo) {
        activity = modifyUserInfo;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        PhotoPicker.takePhoto(activity, 1);
        dialogInterface.dismiss();
    }
}
