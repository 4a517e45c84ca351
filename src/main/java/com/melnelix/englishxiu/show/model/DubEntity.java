/*
 * Serializable record for one subtitle segment to be dubbed: its begin and end times, its text, a
 * progress value, and play and record flags. The four field-taking constructors each add one field
 * to the previous one's arguments. Any field a constructor leaves out keeps the Java default of 0,
 * false or null.
 */
package com.melnelix.englishxiu.show.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields changes the derived one and breaks
 * reading older serialized instances.
 */
public class DubEntity implements Serializable {
    private int beginTime;//开始时间
    private int endTime;//结束时间
    private String subTitleContent;//需要配音的内容
    private int progress;
    private boolean isPlay;//是否播放
    private boolean isRecord;//是否录制了配音

    public DubEntity() {

    }


    /**
     * progress stays 0 and both flags stay false.
     */
    public DubEntity(int beginTime, int endTime, String subTitleContent) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.subTitleContent = subTitleContent;
    }

    public DubEntity(int beginTime, int endTime, String subTitleContent, int progress) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.subTitleContent = subTitleContent;
        this.progress = progress;
    }

    /**
     * isPlay stays false with this constructor.
     */
    public DubEntity(int beginTime, int endTime, String subTitleContent, int progress, boolean isRecord) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.subTitleContent = subTitleContent;
        this.progress = progress;
        this.isRecord = isRecord;
    }

    public DubEntity(int beginTime, int endTime, String subTitleContent, int progress, boolean isRecord, boolean isPlay) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.subTitleContent = subTitleContent;
        this.progress = progress;
        this.isRecord = isRecord;
        this.isPlay = isPlay;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getSubTitleContent() {
        return subTitleContent;
    }

    public void setSubTitleContent(String subTitleContent) {
        this.subTitleContent = subTitleContent;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * The setter drops the "is" prefix, so the bean property is named record, and setRecord(true)
     * sets isRecord.
     */
    public boolean isRecord() {
        return isRecord;
    }

    public void setRecord(boolean record) {
        isRecord = record;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    /**
     * toString lists every field except isPlay, so two entities that differ only in play state
     * print the same.
     */
    @Override
    public String toString() {
        return "DubEntity{" +
                "beginTime=" + beginTime +
                ", endTime=" + endTime +
                ", subTitleContent='" + subTitleContent + '\'' +
                ", progress=" + progress +
                ", isRecord=" + isRecord +
                '}';
    }
}
