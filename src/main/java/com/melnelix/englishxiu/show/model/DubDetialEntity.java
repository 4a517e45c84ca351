/*
 * Serializable holder for five string fields describing one dub result. The fields can be set one
 * by one or all together through the five-argument constructor, whose parameters follow the field
 * order.
 */
package com.melnelix.englishxiu.show.model;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, Java computes one from the class, so changing the fields
 * breaks reading instances serialized before the change.
 */
public class DubDetialEntity implements Serializable {

    private String resultVideoPath;//结果视频路径
    private String videoId;
    private String videoName;
    private String coverPath;//封面路径
    private String videoNetPath;//网络视频路径

    /**
     * All fields stay null when this constructor is used.
     */
    public DubDetialEntity() {
    }

    /**
     * All five parameters are strings, so arguments passed in the wrong order still compile. Keep
     * the order resultVideoPath, videoId, videoName, coverPath, videoNetPath.
     */
    public DubDetialEntity(String resultVideoPath, String videoId, String videoName, String coverPath, String videoNetPath) {
        this.resultVideoPath = resultVideoPath;
        this.videoId = videoId;
        this.videoName = videoName;
        this.coverPath = coverPath;
        this.videoNetPath = videoNetPath;
    }

    public String getResultVideoPath() {
        return resultVideoPath;
    }

    public void setResultVideoPath(String resultVideoPath) {
        this.resultVideoPath = resultVideoPath;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getVideoNetPath() {
        return videoNetPath;
    }

    public void setVideoNetPath(String videoNetPath) {
        this.videoNetPath = videoNetPath;
    }

    @Override
    public String toString() {
        return "DubDetialEntity{" +
                "resultVideoPath='" + resultVideoPath + '\'' +
                ", videoId='" + videoId + '\'' +
                ", videoName='" + videoName + '\'' +
                ", coverPath='" + coverPath + '\'' +
                ", videoNetPath='" + videoNetPath + '\'' +
                '}';
    }
}
