/*
 * Holds the result of one game round: language, level and count as Strings, plus right and wrong
 * answer tallies and elapsed seconds as ints. It only stores values and computes nothing. No
 * total, accuracy or consistency between count and the tallies is derived or checked here.
 */
package com.melnelix.englishxiu.challenge.model;

import java.io.Serializable;

public class Summary implements Serializable {
    private String language;
    private String levelType;
    /**
     * count is a String while the tallies are ints, so comparing it with currentRight +
     * currentWrong needs a parse by the caller.
     */
    private String count;
    private int currentRight;//当前答对的题目数
    private int currentWrong;//当前答错的题目数
    /**
     * The ints default to 0 under the no-argument constructor, so an unset Summary reads as zero
     * right, zero wrong and zero seconds.
     */
    private int seconds;//当前游戏花费时间  为秒数

    public Summary() {
    }

    /**
     * Arguments follow the field order. The three leading String parameters can be swapped without
     * a compile error, and so can the three trailing ints.
     */
    public Summary(String language, String levelType, String count, int currentRight, int currentWrong, int seconds) {
        this.language = language;
        this.levelType = levelType;
        this.count = count;
        this.currentRight = currentRight;
        this.currentWrong = currentWrong;
        this.seconds = seconds;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLevelType() {
        return levelType;
    }

    public void setLevelType(String levelType) {
        this.levelType = levelType;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getCurrentRight() {
        return currentRight;
    }

    public void setCurrentRight(int currentRight) {
        this.currentRight = currentRight;
    }

    public int getCurrentWrong() {
        return currentWrong;
    }

    public void setCurrentWrong(int currentWrong) {
        this.currentWrong = currentWrong;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    @Override
    public String toString() {
        return "Summary{" +
                "language='" + language + '\'' +
                ", levelType='" + levelType + '\'' +
                ", count='" + count + '\'' +
                ", currentRight=" + currentRight +
                ", currentWrong=" + currentWrong +
                ", seconds=" + seconds +
                '}';
    }
}
