/*
 * Positive button of CourseVideoActivity's delete dialog. It deletes every file the user ticked,
 * reloads the video list, and returns the screen from check mode to its normal layout.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.DialogInterface;
import android.view.View;

import com.melnelix.englishxiu.personalCenter.model.DownFile;
import com.melnelix.englishxiu.utils.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * 确认删除
 */
class DeleteVideosConfirmListener implements DialogInterface.OnClickListener {
    final CourseVideoActivity activity;

    DeleteVideosConfirmListener(CourseVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ArrayList<DownFile> arrayList = activity.adapter.getFiles();
        // Only entries whose select flag is set are removed, and the result of File.delete is not
        // checked.
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).isSelect()) {
                File file = new File(arrayList.get(i).getPath());
                Logger.info("tabtab", "path=" + arrayList.get(i).getPath());
                file.delete();
            }
        }
        // Runs after the deletion loop, so the reload sees the files as they now are.
        activity.loadVideoFiles();
        // Restores the non-editing toolbar: the delete button and the bottom bar are hidden and
        // the edit button is shown.
        activity.deleteButton.setVisibility(View.GONE);
        activity.editButton.setVisibility(View.VISIBLE);
        activity.bottomButtons.setVisibility(View.GONE);
        activity.adapter.exitCheckMode();
        activity.adapter.setFiles(activity.videoList);
        dialog.dismiss();
    }
}
