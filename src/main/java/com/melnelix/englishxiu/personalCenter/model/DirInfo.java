/*
 * Value object for one downloaded course folder, passed whole between screens as a Serializable.
 * download and size are set only by the five-argument constructor, while name and both paths can
 * also change later through setters.
 */
package com.melnelix.englishxiu.personalCenter.model;

import java.io.Serializable;

/**
 * A downloaded course folder: its name, path, cover path, number of .mp4 files and size in MB.
 */
public class DirInfo implements Serializable {
    private String name;
    private String path;
    private String picPath;
    private int download;
    private String size;

    /**
     * Leaves every field null or zero.
     */
    public DirInfo() {
    }

    /**
     * Stores the values as given, with no checks.
     */
    public DirInfo(String name, String path, String picPath, int download, String size) {
        this.name = name;
        this.path = path;
        this.picPath = picPath;
        this.download = download;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public int getDownload() {
        return download;
    }

    public String getSize() {
        return size;
    }
}
