/*
 * Negative button of CourseVideoActivity's delete dialog. It only closes the dialog, so no file is
 * deleted and the screen state stays as it was.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.DialogInterface;

/**
 * 取消删除
 */
class DeleteVideosCancelListener implements DialogInterface.OnClickListener {
    final CourseVideoActivity activity;


    DeleteVideosCancelListener(CourseVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
