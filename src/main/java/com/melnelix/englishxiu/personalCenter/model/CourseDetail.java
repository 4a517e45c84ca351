package com.melnelix.englishxiu.personalCenter.model;

import java.util.ArrayList;

/**
 * The course detail reply: the course header and its videos.
 */
public class CourseDetail {
    private MyCourseInfo myCourseInfo;
    private ArrayList<Video> videoList;

    public MyCourseInfo getMyCourseInfo() {
        return myCourseInfo;
    }

    public ArrayList<Video> getVideoList() {
        return videoList;
    }
}
