/*
 * Holds one statement of a speaking topic, with its text, translation, audio file, collect id and
 * a count. It also carries playback state for a normal-speed and a slow-speed track. Being
 * Serializable, it can be put into Intent extras or a Bundle. The snake_case field names line up
 * with the JSON keys when Gson fills the fields by name.
 */
package com.melnelix.englishxiu.speak.model;

import java.io.Serializable;

public class TopicEntity implements Serializable {
    /**
     * Gson's default mapping writes JSON values straight into these fields by name, so renaming a
     * field breaks parsing unless the key changes with it.
     */
    private String statement_id;
    private String statement_content;
    private String topic_id;
    private String file_id;
    private String file_path;
    /**
     * A primitive int stays 0 when the JSON has no such key, so callers cannot tell a missing
     * collect id from zero.
     */
    private int collect_id;
    private String statement_chinese;
    /**
     * Also a primitive, so it defaults to 0.
     */
    private int count;
    private long progress;//文件播放进度
    private long max;//文件总时长
    private boolean isPlaying;//是否正在播放
    /**
     * The slow-speed fields mirror progress, max and isPlaying. They let the normal and slow
     * tracks keep separate state on the same entity.
     */
    private long progressSlow;//文件播放进度
    private long maxSlow;//文件总时长
    private boolean isPlayingSlow;//是否正在播放

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getStatement_chinese() {
        return statement_chinese;
    }

    public void setStatement_chinese(String statement_chinese) {
        this.statement_chinese = statement_chinese;
    }

    public int getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(int collect_id) {
        this.collect_id = collect_id;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getStatement_content() {
        return statement_content;
    }

    public void setStatement_content(String statement_content) {
        this.statement_content = statement_content;
    }

    public String getStatement_id() {
        return statement_id;
    }

    public void setStatement_id(String statement_id) {
        this.statement_id = statement_id;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getMax() {
        return max;
    }

    public void setMax(long max) {
        this.max = max;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public long getProgressSlow() {
        return progressSlow;
    }

    public void setProgressSlow(long progressSlow) {
        this.progressSlow = progressSlow;
    }

    public long getMaxSlow() {
        return maxSlow;
    }

    public void setMaxSlow(long maxSlow) {
        this.maxSlow = maxSlow;
    }

    public boolean isPlayingSlow() {
        return isPlayingSlow;
    }

    public void setPlayingSlow(boolean playingSlow) {
        isPlayingSlow = playingSlow;
    }
}
