/*
 * Background thread started by CourseDetailHandler that saves the course cover under
 * AppUtils.PICTURE_DIR as the course name plus .jpg, through the activity's saveToFile. The save
 * proceeds only when requestStoragePermission returns false and the resolved path stays inside the
 * picture directory.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import com.melnelix.englishxiu.personalCenter.model.MyCourseInfo;
import com.melnelix.englishxiu.utils.AppUtils;

import java.io.File;
import java.io.IOException;

/**
 * 下载课程封面图
 */
class CoverImageThread extends Thread {
    final CourseDetailHandler handler;
    final MyCourseInfo courseInfo;

    CoverImageThread(CourseDetailHandler courseDetailHandler, MyCourseInfo myCourseInfo) {
        handler = courseDetailHandler;
        courseInfo = myCourseInfo;
    }

    @Override
    public void run() {
        if (!AppUtils.requestStoragePermission(handler.activity)) {
            String url = "http://media.courses.example/Image/course/middle/" + courseInfo.getPicture();
            String path = AppUtils.PICTURE_DIR + courseInfo.getCourseName() + ".jpg";
            // The course name comes from the server and may contain path parts such as "..", so
            // the target is checked before writing.
            if (isInsideDir(AppUtils.PICTURE_DIR, path)) {
                handler.activity.saveToFile(url, path);
            }
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links; adding a trailing separator
     * keeps a sibling such as pictures2 from matching a base of pictures. An IOException counts as
     * outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
