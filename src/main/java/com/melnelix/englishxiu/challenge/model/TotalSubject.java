/*
 * Holds one question item as a full record: title, four options, answer, level, action,
 * explanation, category and parent ids, its own id and a creation time. Unlike JapaneseQuestion it
 * extends nothing and has no persistence annotations. Each value is written and read directly
 * through a setter and getter pair with no validation. createTime is the one field whose write
 * type and stored type differ.
 */
package com.melnelix.englishxiu.challenge.model;

import java.io.Serializable;

public class TotalSubject implements Serializable {


    /**
     * title	题目
     * A	选项内容
     * B	选项内容
     * C	选项内容
     * D	选项内容
     * answer	答案
     * createTime	创建时间戳
     * categoryId	分类id
     * parent	父级id
     * id		题目id
     * levelType	游戏等级
     * action	动画
     * paraphrase	详解
     */
    private String title;//题目
    private String A;//选项内容
    private String B;//选项内容
    private String C;//选项内容
    private String D;//选项内容
    private String answer;//答案
    /**
     * createTime is stored as a long, but both the constructor and setCreateTime take an int, so
     * only values up to 2,147,483,647 can be written through them, and they are widened on
     * assignment.
     */
    private long createTime;
    private int categoryId;
    private int parent;//父级id
    private int id;//题目id
    private String levelType;//游戏等级
    private String action;//动画
    private String paraphrase;//详解

    public TotalSubject() {
    }

    /**
     * Arguments follow the field and Javadoc order. categoryId, parent and id are three adjacent
     * int parameters, so swapping any of them compiles and only shows up as wrong data.
     */
    public TotalSubject(String title, String a, String b, String c, String d, String answer, int createTime, int categoryId, int parent, int id, String levelType, String action, String paraphrase) {
        this.title = title;
        A = a;
        B = b;
        C = c;
        D = d;
        this.answer = answer;
        // The int argument is widened to long here, with no loss.
        this.createTime = createTime;
        this.categoryId = categoryId;
        this.parent = parent;
        this.id = id;
        this.levelType = levelType;
        this.action = action;
        this.paraphrase = paraphrase;
    }

    public void setD(String d) {
        D = d;
    }

    public String getD() {
        return D;
    }

    /**
     * This setter takes an int while the getter returns a long, so a value read back cannot always
     * be passed back in without a cast.
     */
    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setA(String a) {
        A = a;
    }

    public String getA() {
        return A;
    }

    public void setB(String b) {
        B = b;
    }

    public String getB() {
        return B;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setC(String c) {
        C = c;
    }

    public String getC() {
        return C;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public int getParent() {
        return parent;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setLevelType(String levelType) {
        this.levelType = levelType;
    }

    public String getLevelType() {
        return levelType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setParaphrase(String paraphrase) {
        this.paraphrase = paraphrase;
    }

    public String getParaphrase() {
        return paraphrase;
    }

    /**
     * Prints every field in declaration order, including parent and createTime, with null for
     * unset strings and 0 for unset numbers.
     */
    @Override
    public String toString() {
        return "TotalSubject{" +
                "title='" + title + '\'' +
                ", A='" + A + '\'' +
                ", B='" + B + '\'' +
                ", C='" + C + '\'' +
                ", D='" + D + '\'' +
                ", answer='" + answer + '\'' +
                ", createTime=" + createTime +
                ", categoryId=" + categoryId +
                ", parent=" + parent +
                ", id=" + id +
                ", levelType='" + levelType + '\'' +
                ", action='" + action + '\'' +
                ", paraphrase='" + paraphrase + '\'' +
                '}';
    }
}
