/*
 * Carries one stored dub record together with its upload state in the list. The five record fields
 * are fixed at construction, while send, max and progress change as the list item updates.
 */
package com.melnelix.englishxiu.show.model;

/**
 * One finished dub not yet uploaded (a row of dub_result_info), plus its upload state in the list.
 */
public class DubResultEntity {
    private int video_id;
    private String video_name;
    private long creat_time;
    private String cover_path;
    private String video_path;
    /**
     * false until setSend(true) is called.
     */
    private boolean send;
    /**
     * With the default max of 100, a progress of 40 fills 40 percent of the bar scale; setMax
     * changes that scale.
     */
    private int max = 100;
    /**
     * Starts at 0 and is only changed through setProgress.
     */
    private int progress;

    public DubResultEntity(int video_id, String video_name, long creat_time, String cover_path, String video_path) {
        this.video_id = video_id;
        this.video_name = video_name;
        this.creat_time = creat_time;
        this.cover_path = cover_path;
        this.video_path = video_path;
    }

    public int getVideo_id() {
        return video_id;
    }

    public String getVideo_name() {
        return video_name;
    }

    public long getCreat_time() {
        return creat_time;
    }

    public String getCover_path() {
        return cover_path;
    }

    public String getVideo_path() {
        return video_path;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
