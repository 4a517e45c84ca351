/*
 * Plain Serializable value holder with five fields. It is filled either field by field through the
 * setters or all at once through the five-argument constructor, and toString prints every field.
 */
package com.melnelix.englishxiu.show.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * renaming a field makes earlier serialized instances fail to deserialize.
 */
public class DraftsBoxEntity implements Serializable {
    private int video_id;
    private String video_name;
    private int max_dub;
    private int current_dub;
    private String cover_path;

    /**
     * Leaves the ints at 0 and the strings null until the setters are called.
     */
    public DraftsBoxEntity() {
    }

    public DraftsBoxEntity(int video_id, String video_name, int max_dub, int current_dub, String cover_path) {
        this.video_id = video_id;
        this.video_name = video_name;
        this.max_dub = max_dub;
        this.current_dub = current_dub;
        this.cover_path = cover_path;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public int getMax_dub() {
        return max_dub;
    }

    public void setMax_dub(int max_dub) {
        this.max_dub = max_dub;
    }

    public int getCurrent_dub() {
        return current_dub;
    }

    public void setCurrent_dub(int current_dub) {
        this.current_dub = current_dub;
    }

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    @Override
    public String toString() {
        return "DraftsBoxEntity{" +
                "video_id=" + video_id +
                ", video_name='" + video_name + '\'' +
                ", max_dub=" + max_dub +
                ", current_dub=" + current_dub +
                ", cover_path='" + cover_path + '\'' +
                '}';
    }
}
