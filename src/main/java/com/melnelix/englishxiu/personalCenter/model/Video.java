package com.melnelix.englishxiu.personalCenter.model;

import java.io.Serializable;

/**
 * One course video: a row of the course detail reply and of the download_info table. state is
 * INIT, WAIT, DOWNLOADING, PAUSE or FINISH; progress and total are byte counts as decimal text;
 * course is the course folder name.
 */
public class Video implements Serializable {
    private String id;
    private String videoName;
    private String url;
    private String progress = "0";
    private String state = "INIT";
    private String total;
    private String course;
    private int position;

    public Video() {
    }

    public Video(String id, String videoName, String url, String progress, String state, String total, String course) {
        this.id = id;
        this.videoName = videoName;
        this.url = url;
        this.progress = progress;
        this.state = state;
        this.total = total;
        this.course = course;
    }

    public String getId() {
        return id;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getUrl() {
        return url;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "Video{id=" + id + ", videoName=" + videoName + ", url=" + url + ", progress=" + progress
                + ", state=" + state + ", total=" + total + ", course=" + course + "}";
    }
}
