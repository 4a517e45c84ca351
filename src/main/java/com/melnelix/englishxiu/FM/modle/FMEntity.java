/*
 * Defines one FM audio item as stored and downloaded: its listen_id, remote cover and voice URLs,
 * local file paths, progress and total as strings, a download state and a play state. The class is
 * Serializable so that FMDownloadService can read it from an Intent extra and put it back into the
 * broadcasts it sends. The service keys every database lookup, update and delete on listen_id. It
 * drives the item through the integer state values 0, 1 and 2.
 */
package com.melnelix.englishxiu.FM.modle;

import java.io.Serializable;

public class FMEntity implements Serializable {

    /**
     * The key the download service passes to the DAO and compares to decide whether an item is the
     * one currently being downloaded.
     */
    private int listen_id;

    private String title;

    private String content;

    private String cover_path;

    private String voice_path;

    /**
     * Progress and total are kept as strings, so any numeric comparison must parse them first.
     */
    private String progress;

    private String total;

    private String localVoicePath;

    private String localCoverPath;

    /**
     * Starts at 0 and changes only through the eleven-argument constructor or the setter.
     */
    private int playState = 0;

    /**
     * FMDownloadService branches on 0, 1 and 2 here: toggling from 0 or 1 sets 2, and toggling
     * from 2 sets 0 or 1 depending on how many items are pending.
     */
    private int state;

    public FMEntity() {
    }

    /**
     * Leaves playState at its default of 0; use the longer constructor to set it.
     */
    public FMEntity(int listen_id, String title, String content, String cover_path, String voice_path, String progress, String total, int state, String localVoicePath, String localCoverPath) {
        this.listen_id = listen_id;
        this.title = title;
        this.content = content;
        this.cover_path = cover_path;
        this.voice_path = voice_path;
        this.progress = progress;
        this.total = total;
        this.state = state;
        this.localVoicePath = localVoicePath;
        this.localCoverPath = localCoverPath;
    }

    /**
     * Same as the ten-argument constructor, but also sets playState.
     */
    public FMEntity(int listen_id, String title, String content, String cover_path, String voice_path, String progress, String total, int state, String localVoicePath, String localCoverPath, int playState) {
        this.listen_id = listen_id;
        this.title = title;
        this.content = content;
        this.cover_path = cover_path;
        this.voice_path = voice_path;
        this.progress = progress;
        this.total = total;
        this.state = state;
        this.localVoicePath = localVoicePath;
        this.localCoverPath = localCoverPath;
        this.playState = playState;
    }

    public int getListen_id() {
        return listen_id;
    }

    public void setListen_id(int listen_id) {
        this.listen_id = listen_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover_path() {
        return cover_path;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public String getVoice_path() {
        return voice_path;
    }

    public void setVoice_path(String voice_path) {
        this.voice_path = voice_path;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getLocalVoicePath() {
        return localVoicePath;
    }

    public void setLocalVoicePath(String localVoicePath) {
        this.localVoicePath = localVoicePath;
    }

    public String getLocalCoverPath() {
        return localCoverPath;
    }

    public void setLocalCoverPath(String localCoverPath) {
        this.localCoverPath = localCoverPath;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    /**
     * Prints only the id, title, state and playState, not the paths or progress, which keeps the
     * service's log lines short.
     */
    @Override
    public String toString() {
        return "FMEntity{" +
                "listen_id=" + listen_id +
                ", title='" + title + '\'' +
                ", state=" + state +
                ", playState=" + playState +
                '}';
    }
}
