package com.melnelix.englishxiu.personalCenter.model;

/**
 * A downloaded video file and whether it is checked in the edit list.
 */
public class DownFile {
    private String name;
    private String path;
    private boolean isSelect;

    public DownFile(String name, String path, boolean isSelect) {
        this.name = name;
        this.path = path;
        this.isSelect = isSelect;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
