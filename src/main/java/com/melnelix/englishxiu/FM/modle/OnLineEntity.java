/*
 * Holds the light view of an online listening item: its id, title, cover URL and a play state kept
 * as a string. It is Serializable so it can be passed as a whole, and it offers plain getters and
 * setters only.
 */
package com.melnelix.englishxiu.FM.modle;

import java.io.Serializable;

public class OnLineEntity implements Serializable {

    private int listen_id;

    private String listen_title;

    private String cover_path;

    /**
     * The "states_init" default is always overwritten by the only constructor, so passing null
     * there leaves playState null.
     */
    private String playState = "states_init";

    public OnLineEntity(int listen_id, String listen_title, String cover_path,String playState) {
        this.listen_id = listen_id;
        this.listen_title = listen_title;
        this.cover_path = cover_path;
        this.playState = playState;
    }

    public int getListen_id() {
        return listen_id;
    }

    public void setListen_id(int listen_id) {
        this.listen_id = listen_id;
    }

    public String getListen_title() {
        return listen_title;
    }

    public void setListen_title(String listen_title) {
        this.listen_title = listen_title;
    }

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public String getPlayState() {
        return playState;
    }

    public void setPlayState(String playState) {
        this.playState = playState;
    }
}
