/*
 * A FilenameFilter whose accept call has a side effect. Each name that passes
 * AppUtils.isNumericWithUnit is copied from the listed directory into the drafts folder named by
 * fileName, and only those names are accepted. Names that fail the check are rejected without
 * copying.
 */
package com.melnelix.englishxiu.show.activity;

import java.io.File;
import java.io.FilenameFilter;

import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.FileUtils;

class DubFileCopyFilter implements FilenameFilter {
    final DubActivity activity;
    final String fileName;

    DubFileCopyFilter(DubActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public boolean accept(File dir, String filename) {
        boolean result = true;

        if (AppUtils.isNumericWithUnit(filename)) {
            FileUtils.copyFile(
                    dir.getAbsolutePath() + "/" + filename,
                    AppUtils.DRAFTS_DIR + fileName + "/" + filename);
        } else {
            result = false;
        }

        return result;
    }
}
