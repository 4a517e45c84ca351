/*
 * Serializable value holder for one country entry: a display title, an int photo value, an English
 * name and a categoryid string tied to a course category. It has only accessors and a toString,
 * with no validation.
 */
package com.melnelix.englishxiu.elective.model;

import java.io.Serializable;

/**
 * 封装每一个国家的信息
 *
 */
public class CountryInfo implements Serializable {
    private String title;
    private int CountryPhoto;
    private String EnglishName;//记录每一个国家的英文名
    /**
     * Held as a String, while Course stores categoryid as an int, so comparing the two needs a
     * conversion.
     */
    private String categoryid;//对应categoryid的值

    public CountryInfo() {

    }

    /**
     * Arguments are stored as given; no null or format check is made on any of them.
     */
    public CountryInfo(String title, int countryPhoto, String englishName, String categoryid) {
        this.title = title;
        CountryPhoto = countryPhoto;
        EnglishName = englishName;
        this.categoryid = categoryid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCountryPhoto() {
        return CountryPhoto;
    }

    public void setCountryPhoto(int countryPhoto) {
        CountryPhoto = countryPhoto;
    }

    public String getEnglishName() {
        return EnglishName;
    }

    public void setEnglishName(String englishName) {
        EnglishName = englishName;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    @Override
    public String toString() {
        // categoryid is printed without quotes, unlike the other string fields.
        return "CountryInfo{" +
                "title='" + title + '\'' +
                ", CountryPhoto=" + CountryPhoto +
                ", EnglishName='" + EnglishName + '\'' +
                ", categoryid=" + categoryid +
                '}';
    }
}
