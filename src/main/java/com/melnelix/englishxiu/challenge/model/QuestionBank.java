/*
 * Seeds the local quiz database with generated multiple-choice rows. install opens or creates the
 * file and makes each language table if it is missing. It fills only a table that is still empty,
 * so after the first run a call costs one count query per table.
 */
package com.melnelix.englishxiu.challenge.model;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * 本地题库 question.db：FilghtActivity 和 PKActivity 经 DbUtils 读取的表 EnglishQuestion、JapaneseQuestion。
 * 首次使用时由下面的词表建成：每种语言每个等级 100 道题（最长一轮 100 题），id = 分类ID*1000 + 等级*100 + 序号，
 * 题目为单词，四个选项为释义。服务器的题库（seed "challenge"）用同样的词表和 id。
 */
public class QuestionBank {
    /** 每种语言 18 个词（单词、释义），每个等级 6 个：初级、中级、高级。 */
    static final String[][] WORDS = {
            {"apple", "苹果", "book", "书", "water", "水", "cat", "猫", "dog", "狗", "house", "房子",
                    "journey", "旅程", "weather", "天气", "library", "图书馆", "promise", "承诺", "village", "村庄", "healthy", "健康的",
                    "ambiguous", "模糊的", "diligent", "勤奋的", "inevitable", "不可避免的", "meticulous", "一丝不苟的",
                    "resilient", "有韧性的", "candid", "坦率的"},
            {"りんご", "苹果", "ねこ", "猫", "いぬ", "狗", "みず", "水", "ほん", "书", "やま", "山",
                    "がっこう", "学校", "でんしゃ", "电车", "ともだち", "朋友", "しごと", "工作", "てがみ", "信", "てんき", "天气",
                    "けいけん", "经验", "しゅみ", "爱好", "やくそく", "约定", "じゅんび", "准备", "せつめい", "说明", "かんきょう", "环境"}};

    public static void install(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase("question.db", Context.MODE_PRIVATE, null);
        try {
            for (int category = 1; category <= 2; category++) {
                String table = category == 1 ? "EnglishQuestion" : "JapaneseQuestion";
                db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY, A TEXT, B TEXT, C TEXT,"
                        + " D TEXT, answer TEXT, levelType TEXT, title TEXT, paraphrase TEXT, categoryId INTEGER,"
                        + " updateTime INTEGER, createTime INTEGER, action TEXT)");
                // A table that already has rows is left alone, so its questions are never replaced
                // or duplicated.
                if (DatabaseUtils.queryNumEntries(db, table) > 0) {
                    continue;
                }
                String[] words = WORDS[category - 1];
                // With 18 pairs, total is 18 and perLevel is 6, so the levels use words 0-5, 6-11
                // and 12-17.
                int total = words.length / 2, perLevel = total / 3;
                // One transaction per table commits its 300 inserts (3 levels × 100) together.
                db.beginTransaction();
                for (int level = 1; level <= 3; level++) {
                    for (int n = 0; n < 100; n++) {
                        // Row n uses word n % perLevel of its level, so each word repeats across
                        // the 100 rows, and right = n % 4 cycles the answer position; for level 2
                        // and n 9 this gives word 9 and right 1.
                        int word = (level - 1) * perLevel + n % perLevel, right = n % 4;
                        Object[] row = new Object[10];
                        for (int i = 0; i < 4; i++) {
                            // Option i shows the meaning of word + (i - right) mod 4, so option
                            // right holds the title's own meaning and the others hold the next
                            // three words. For word 9 with right 1, A is word 12, B word 9, C word
                            // 10 and D word 11; % total wraps word 17's distractors to words 0-2.
                            row[1 + i] = words[(word + (i - right + 4) % 4) % total * 2 + 1];
                        }
                        // Category 1, level 3, n 42 gives id 1342; n stays below 100, so ids never
                        // collide between levels or categories.
                        row[0] = category * 1000 + level * 100 + n;
                        row[5] = "ABCD".substring(right, right + 1);
                        row[6] = String.valueOf(level);
                        row[7] = words[word * 2];
                        row[8] = words[word * 2 + 1];
                        row[9] = category;
                        // row fills the ten placeholders in column order; updateTime, createTime
                        // and action stay NULL.
                        db.execSQL("INSERT INTO " + table + " (id, A, B, C, D, answer, levelType, title, paraphrase,"
                                + " categoryId) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", row);
                    }
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        } finally {
            // finally closes the database even when creating or filling a table throws.
            db.close();
        }
    }
}
