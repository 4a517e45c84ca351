/*
 * Holds one four-option quiz item: the options, answer, level, title, explanation, category,
 * action and two timestamps. It is marked for the xUtils database layer and Serializable. Each
 * accessor overrides a Question method but reads this class's own private fields, so code holding
 * a Question reference gets these values. Two full constructors differ only in whether action is
 * supplied, and the no-argument one leaves every field at its default.
 */
package com.melnelix.englishxiu.challenge.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

public class JapaneseQuestion extends Question implements Serializable {
    @Id
    @NoAutoIncrement
    private int id;
    private String A;//选项内容
    private String B;//选项内容
    private String C;//选项内容
    private String D;//选项内容
    private String answer;//答案
    private String levelType;//游戏等级
    private String title;//题目
    private String paraphrase;//详解
    private int categoryId;//分类ID
    private long updateTime;//题目更新时间戳
    private long createTime;//题目创建时间戳
    private String action;

    /**
     * Leaves id at 0, categoryId at 0 and every String null until setters or the database layer
     * fill them.
     */
    public JapaneseQuestion() {
        super();
    }

    /**
     * The argument order puts action between title and paraphrase, which differs from the field
     * order; several adjacent String parameters mean a swap among them still compiles.
     */
    public JapaneseQuestion(int id, String a, String b, String c, String d, String answer, String levelType, String title, String action, String paraphrase, int categoryId) {
        super();
        this.id = id;
        A = a;
        B = b;
        C = c;
        D = d;
        this.answer = answer;
        this.levelType = levelType;
        this.title = title;
        this.action = action;
        this.paraphrase = paraphrase;
        this.categoryId = categoryId;
    }

    /**
     * Same as the constructor above minus action, which stays null; the overloads are told apart
     * only by having 11 or 10 arguments.
     */
    public JapaneseQuestion(int id, String a, String b, String c, String d, String answer, String levelType, String title, String paraphrase, int categoryId) {
        super();
        this.id = id;
        A = a;
        B = b;
        C = c;
        D = d;
        this.answer = answer;
        this.levelType = levelType;
        this.title = title;
        this.paraphrase = paraphrase;
        this.categoryId = categoryId;
    }

    /**
     * Overriding keeps reads through a Question reference on this class's id field.
     */
    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getA() {
        return A;
    }

    @Override
    public void setA(String a) {
        A = a;
    }

    @Override
    public String getB() {
        return B;
    }

    @Override
    public void setB(String b) {
        B = b;
    }

    @Override
    public String getC() {
        return C;
    }

    @Override
    public void setC(String c) {
        C = c;
    }

    @Override
    public String getD() {
        return D;
    }

    @Override
    public void setD(String d) {
        D = d;
    }

    @Override
    public String getAnswer() {
        return answer;
    }

    @Override
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    public String getLevelType() {
        return levelType;
    }

    @Override
    public void setLevelType(String levelType) {
        this.levelType = levelType;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public String getParaphrase() {
        return paraphrase;
    }

    @Override
    public void setParaphrase(String paraphrase) {
        this.paraphrase = paraphrase;
    }

    @Override
    public int getCategoryId() {
        return categoryId;
    }

    @Override
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * The text is labelled "Question" rather than the class name and leaves out updateTime and
     * createTime, printing null for unset strings.
     */
    @Override
    public String toString() {
        return "Question{" +
                "id=" + id +
                ", A='" + A + '\'' +
                ", B='" + B + '\'' +
                ", C='" + C + '\'' +
                ", D='" + D + '\'' +
                ", answer='" + answer + '\'' +
                ", levelType='" + levelType + '\'' +
                ", title='" + title + '\'' +
                ", action='" + action + '\'' +
                ", paraphrase='" + paraphrase + '\'' +
                ", categoryId=" + categoryId +
                '}';
    }
}
