/*
 * Maps one row of the EnglishQuestion table onto the Question accessors, so quiz code can handle
 * English items through the abstract base type. The xUtils DbUtils annotations make id the primary
 * key and take it as given rather than generating it. That matches the fixed ids
 * QuestionBank.install writes.
 */
package com.melnelix.englishxiu.challenge.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

/**
 * 英语词汇题，表 EnglishQuestion（question.db）
 */
public class EnglishQuestion extends Question implements Serializable {
    @Id
    @NoAutoIncrement
    private int id;
    /**
     * In rows written by QuestionBank.install, A to D hold four meanings, one of which belongs to
     * the title word.
     */
    private String A;//选项内容
    private String B;//选项内容
    private String C;//选项内容
    private String D;//选项内容
    /**
     * A single letter from "A" to "D"; install cycles it with the row number, so rows 0, 4 and 8
     * of a level have "A".
     */
    private String answer;//答案
    /**
     * "1", "2" or "3" as text in rows written by install.
     */
    private String levelType;//游戏等级
    private String title;//题目
    private String paraphrase;//详解
    private int categoryId;//分类ID
    /**
     * updateTime and createTime have no accessors, and install does not fill either column.
     */
    private long updateTime;//题目更新时间戳
    private long createTime;//题目创建时间戳
    private String action;

    public EnglishQuestion() {
        super();
    }

    @Override
    public int getId() { return id; }

    @Override
    public void setId(int id) { this.id = id; }

    @Override
    public String getA() { return A; }

    @Override
    public void setA(String a) { A = a; }

    @Override
    public String getB() { return B; }

    @Override
    public void setB(String b) { B = b; }

    @Override
    public String getC() { return C; }

    @Override
    public void setC(String c) { C = c; }

    @Override
    public String getD() { return D; }

    @Override
    public void setD(String d) { D = d; }

    @Override
    public String getAnswer() { return answer; }

    @Override
    public void setAnswer(String answer) { this.answer = answer; }

    @Override
    public String getLevelType() { return levelType; }

    @Override
    public void setLevelType(String levelType) { this.levelType = levelType; }

    @Override
    public String getTitle() { return title; }

    @Override
    public void setTitle(String title) { this.title = title; }

    @Override
    public String getAction() { return action; }

    @Override
    public void setAction(String action) { this.action = action; }

    @Override
    public String getParaphrase() { return paraphrase; }

    @Override
    public void setParaphrase(String paraphrase) { this.paraphrase = paraphrase; }

    @Override
    public int getCategoryId() { return categoryId; }

    @Override
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }

    @Override
    public String toString() {
        // The text is labelled "Question" and leaves out updateTime and createTime.
        return "Question{id=" + id + ", A='" + A + "', B='" + B + "', C='" + C + "', D='" + D
                + "', answer='" + answer + "', levelType='" + levelType + "', title='" + title
                + "', action='" + action + "', paraphrase='" + paraphrase + "', categoryId=" + categoryId + '}';
    }
}
