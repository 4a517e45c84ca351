/*
 * One entry of MyCourse's list: read-only, with getters and no setters, so nothing in this class
 * changes its fields.
 */
package com.melnelix.englishxiu.personalCenter.model;

/**
 * A course of the user. expiryTime is "yyyy-MM-dd HH:mm".
 */
public class Mcourse {
    private String courseId;
    private String userId;
    private String courseName;
    private String picture;
    /**
     * Kept as the raw string; nothing here parses it.
     */
    private String expiryTime;

    public String getCourseId() {
        return courseId;
    }

    public String getUserId() {
        return userId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getPicture() {
        return picture;
    }

    public String getExpiryTime() {
        return expiryTime;
    }
}
