/*
 * Holds the champion entries for three fixed groups, keyed by the field suffixes 30, 60 and 100,
 * each with a name, a percent and a time. All nine values are plain Strings, so any formatting or
 * numeric parsing is left to whoever reads them. The getters and setters read and write each field
 * directly with no checks, and toString prints all nine for logging.
 */
package com.melnelix.englishxiu.challenge.model;

import java.io.Serializable;

/**
 * PK擂主列表信息Bean
 */
public class KingInfo implements Serializable {
    /**
     * name30   用户名
     * percent30 正确率
     * time30 排名时间
     */
    private String name30;
    private String percent30;
    private String time30;
    /**
     * The 60 group repeats the name, percent and time triple described above for 30.
     */
    private String name60;
    private String percent60;
    private String time60;
    /**
     * The 100 group follows the same name, percent and time pattern as the 30 and 60 groups.
     */
    private String name100;
    private String percent100;
    private String time100;

    /**
     * Leaves all nine fields null until the setters fill them, so toString prints "null" for each.
     */
    public KingInfo() {
    }

    /**
     * Arguments go in group order 30, 60 and 100, and within each group name, percent and time.
     * Since all nine are Strings, a swapped pair compiles without error and only shows up as wrong
     * data.
     */
    public KingInfo(String name30, String percent30, String time30, String name60, String percent60, String time60, String name100, String percent100, String time100) {
        this.name30 = name30;
        this.percent30 = percent30;
        this.time30 = time30;
        this.name60 = name60;
        this.percent60 = percent60;
        this.time60 = time60;
        this.name100 = name100;
        this.percent100 = percent100;
        this.time100 = time100;
    }

    public String getName30() {
        return name30;
    }

    public void setName30(String name30) {
        this.name30 = name30;
    }

    public String getPercent30() {
        return percent30;
    }

    public void setPercent30(String percent30) {
        this.percent30 = percent30;
    }

    public String getTime30() {
        return time30;
    }

    public void setTime30(String time30) {
        this.time30 = time30;
    }

    public String getName60() {
        return name60;
    }

    public void setName60(String name60) {
        this.name60 = name60;
    }

    public String getPercent60() {
        return percent60;
    }

    public void setPercent60(String percent60) {
        this.percent60 = percent60;
    }

    public String getTime60() {
        return time60;
    }

    public void setTime60(String time60) {
        this.time60 = time60;
    }

    public String getName100() {
        return name100;
    }

    public void setName100(String name100) {
        this.name100 = name100;
    }

    public String getPercent100() {
        return percent100;
    }

    public void setPercent100(String percent100) {
        this.percent100 = percent100;
    }

    public String getTime100() {
        return time100;
    }

    public void setTime100(String time100) {
        this.time100 = time100;
    }

    /**
     * Prints the fields in the same group order as the constructor, showing null for any field not
     * yet set.
     */
    @Override
    public String toString() {
        return "KingInfo{" +
                "name30='" + name30 + '\'' +
                ", percent30='" + percent30 + '\'' +
                ", time30='" + time30 + '\'' +
                ", name60='" + name60 + '\'' +
                ", percent60='" + percent60 + '\'' +
                ", time60='" + time60 + '\'' +
                ", name100='" + name100 + '\'' +
                ", percent100='" + percent100 + '\'' +
                ", time100='" + time100 + '\'' +
                '}';
    }
}
