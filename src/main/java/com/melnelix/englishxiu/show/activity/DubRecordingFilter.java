/*
 * A FilenameFilter whose accept call restores existing recordings. Each name that passes
 * isNumericWithUnit is copied into the video's dub directory and accepted. The matching
 * dubEntities entry is then marked as recorded with progress 100.
 */
package com.melnelix.englishxiu.show.activity;

import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.FileUtils;

import java.io.File;
import java.io.FilenameFilter;

class DubRecordingFilter implements FilenameFilter {
    final DubActivity activity;

    DubRecordingFilter(DubActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File dir, String filename) {
        boolean result = false;
        if (AppUtils.isNumericWithUnit(filename)) {
            FileUtils.copyFile(
                    dir.getAbsolutePath() + "/" + filename,
                    AppUtils.DUB_FILE_DIR + activity.videoId + "/" + filename);
            // The number before ".pcm" is the list index: "3.pcm" splits to "3" and marks
            // dubEntities.get(3). An index past the list size throws IndexOutOfBoundsException.
            int index = Integer.parseInt(filename.split(".pcm")[0]);
            activity.dubEntities.get(index).setProgress(100);
            activity.dubEntities.get(index).setRecord(true);
            result = true;
        }
        return result;
    }
}
