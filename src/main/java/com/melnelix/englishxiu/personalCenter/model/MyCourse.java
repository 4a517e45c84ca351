/*
 * Holds one page of Mcourse entries with its paging counters; comparing currentPage with totalPage
 * tells whether another page exists.
 */
package com.melnelix.englishxiu.personalCenter.model;

import java.util.ArrayList;

/**
 * One page of the user's courses.
 */
public class MyCourse {
    private ArrayList<Mcourse> myCoursesList;
    private int currentPage;
    private int totalPage;

    public ArrayList<Mcourse> getMyCoursesList() {
        return myCoursesList;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
