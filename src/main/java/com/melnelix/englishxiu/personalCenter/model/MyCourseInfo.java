/*
 * Read-only header of a course detail, exposing only getters.
 */
package com.melnelix.englishxiu.personalCenter.model;

/**
 * Header of a course detail. picture is a file name under Image/course/middle/.
 */
public class MyCourseInfo {
    private String courseName;
    private String picture;
    private String lecturer;
    /**
     * classHours and commentCount are held as text, not numbers, so they are shown as received.
     */
    private String classHours;
    private String commentCount;
    /**
     * The only numeric field of the header.
     */
    private int favour;

    public String getCourseName() {
        return courseName;
    }

    public String getPicture() {
        return picture;
    }

    public String getLecturer() {
        return lecturer;
    }

    public String getClassHours() {
        return classHours;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public int getFavour() {
        return favour;
    }
}
