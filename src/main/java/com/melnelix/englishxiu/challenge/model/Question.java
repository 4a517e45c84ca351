/*
 * Lets quiz code treat a question of any language as one type and read its title, four options,
 * answer, level and category without knowing its table. No fields are declared, so each subclass
 * stores every value and carries its own table mapping. Because the type is Serializable, a
 * subclass instance can go into an Intent or Bundle extra as long as its own fields serialize.
 */
package com.melnelix.englishxiu.challenge.model;

import java.io.Serializable;

/**
 * 词汇题：EnglishQuestion 和 JapaneseQuestion 的共同类型，字段由子类各自保存（每种语言一张表）。
 */
public abstract class Question implements Serializable {
    public abstract int getId();
    public abstract void setId(int id);
    public abstract String getA();
    public abstract void setA(String a);
    public abstract String getB();
    public abstract void setB(String b);
    public abstract String getC();
    public abstract void setC(String c);
    public abstract String getD();
    public abstract void setD(String d);
    public abstract String getAnswer();
    public abstract void setAnswer(String answer);
    public abstract String getLevelType();
    public abstract void setLevelType(String levelType);
    public abstract String getTitle();
    public abstract void setTitle(String title);
    public abstract String getAction();
    public abstract void setAction(String action);
    public abstract String getParaphrase();
    public abstract void setParaphrase(String paraphrase);
    public abstract int getCategoryId();
    public abstract void setCategoryId(int categoryId);
}
