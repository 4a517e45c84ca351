// Part of the replacement server: the endpoints of the vocabulary challenge. Posted results are
// stored (with their wrong word ids) and feed the history pages, the rankings and the wrong-question
// book; the PK leader of each language and size is stored and replaced by a better posted result.
// The question bank is the seed's "challenge" word lists with the ids the app's question.db uses:
// id = categoryId*1000 + levelType*100 + n, word = list[(levelType-1)*perLevel + n % perLevel].
package com.melnelix.stubserver;

import static com.melnelix.stubserver.StubServer.row;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class ChallengeRoutes {
    private ChallengeRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void register(StubServer s) {
        final Map<String, Object> seed = (Map<String, Object>) s.seed.get("challenge");
        final List<List<String>> words = (List<List<String>>) seed.get("words");
        final List<Map<String, Object>> exams = new CopyOnWriteArrayList<>();
        for (Map<String, Object> e : (List<Map<String, Object>>) seed.get("exams")) {
            exams.add(exam(e.get("userName"), e.get("categoryId"), e.get("levelType"), e.get("examName"),
                    e.get("num"), e.get("errorCount"), e.get("time"), ((Number) e.get("createTime")).longValue(),
                    (List<Object>) e.get("wrong")));
        }
        final Map<String, Map<String, Object>> kings = new ConcurrentHashMap<>();
        for (Map<String, Object> k : (List<Map<String, Object>>) seed.get("kings")) {
            kings.put(str(k.get("categoryId")) + "/" + k.get("pkType"), king(k.get("username"), k.get("accuracyrate"), k.get("usedtime")));
        }
        seed.put("stored", exams);
        seed.put("leaders", kings);

        s.route("/api/app/work/exams", c -> {
            String user = c.field("userName");
            if (user == null || user.isEmpty() || s.userByName(user) == null) {
                c.fail("你没有登录，无法进行同步~");
                return;
            }
            List<Object> wrong = new ArrayList<>();
            for (Map<String, Object> item : (List<Map<String, Object>>) in(c, "list")) {
                if ("0".equals(item.get("flag"))) {
                    wrong.add(item.get("wordId"));
                }
            }
            exams.add(exam(user, c.field("categoryId"), c.field("levelType"), c.field("examName"), c.field("num"),
                    c.field("errorCount"), c.field("time"), System.currentTimeMillis(), wrong));
            c.ok(null, null);
        });

        s.route("/api/app/work/kingList", c -> {
            String pkType = c.field("pkType");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String type : pkType != null ? new String[]{pkType} : new String[]{"30", "60", "100"}) {
                Map<String, Object> k = kings.get(c.field("categoryId") + "/" + type);
                if (k != null) {
                    rows.add(k);
                }
            }
            c.ok(rows, null);
        });

        s.route("/api/app/work/king", c -> {
            Map<String, Object> user = s.user(c.field("userId"));
            if (user == null || !user.get("username").equals(c.field("userName"))) {
                c.fail("请先登录");
                return;
            }
            int num = num(c.field("num")), rate = num == 0 ? 0 : Math.round((num - num(c.field("errorCount"))) * 10000f / num);
            int time = num(c.field("time"));
            String key = c.field("categoryId") + "/" + c.field("pkType");
            Map<String, Object> old = kings.get(key);
            if (old != null && ((Integer) old.get("accuracyrate") > rate
                    || (Integer) old.get("accuracyrate") == rate && (Integer) old.get("usedtime") <= time)) {
                c.rs("0001", "未能超过擂主", null, null);
                return;
            }
            kings.put(key, king(user.get("username"), rate, time));
            c.rs("0000", "恭喜你成为新擂主！", null, null);
        });

        s.route("/api/app/work/ranking", c -> {
            Map<String, int[]> totals = new LinkedHashMap<>();
            for (Map<String, Object> e : exams) {
                if (e.get("categoryId").equals(c.field("categoryId"))) {
                    int[] t = totals.computeIfAbsent((String) e.get("userName"), u -> new int[2]);
                    t[0] += (Integer) e.get("num");
                    t[1] += (Integer) e.get("num") - (Integer) e.get("errorCount");
                }
            }
            List<String> byCount = new ArrayList<>(totals.keySet());
            byCount.sort(Comparator.comparingInt((String u) -> -totals.get(u)[0]));
            List<String> byPrecision = new ArrayList<>(totals.keySet());
            byPrecision.sort(Comparator.comparingDouble((String u) -> -precision(totals.get(u))));
            List<Map<String, Object>> countRanking = new ArrayList<>(), precisionRanking = new ArrayList<>();
            for (String u : byCount) {
                countRanking.add(row("username", u, "num", totals.get(u)[0]));
            }
            for (String u : byPrecision) {
                precisionRanking.add(row("username", u, "precisions", precision(totals.get(u))));
            }
            String me = c.field("userName");
            Map<String, Object> pojo = new LinkedHashMap<>();
            pojo.put("cuntRank", byCount.contains(me) ? byCount.indexOf(me) + 1 : "暂无排名");
            pojo.put("precisionRank", byPrecision.contains(me) ? byPrecision.indexOf(me) + 1 : "暂无排名");
            pojo.put("countRanking", countRanking);
            pojo.put("precisionRanking", precisionRanking);
            c.ok(null, pojo);
        });

        s.route("/api/app/work/examslist", c -> {
            String category = c.field("categoryId"), sort = c.field("sort");
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> e : exams) {
                if (e.get("userName").equals(c.field("userName")) && ("all".equals(category) || category == null
                        || category.isEmpty() || category.equals(e.get("categoryId")))) {
                    mine.add(row("examName", e.get("examName"), "createTime", e.get("createTime"), "errorCount", e.get("errorCount"),
                            "num", e.get("num"), "time", e.get("time")));
                }
            }
            Comparator<Map<String, Object>> order = Comparator.comparingDouble(r -> "accuracy".equals(sort)
                    ? 1 - (Integer) r.get("errorCount") / (double) (Integer) r.get("num")
                    : "time".equals(sort) ? (Integer) r.get("time") : (double) (Long) r.get("createTime"));
            // "1" asks for ascending order; "0" (the first request) and "" (paging) for descending
            mine.sort("1".equals(c.field("sortKey")) ? order : order.reversed());
            paged(c, mine, 10, null);
        });

        s.route("/api/app/work/errorworklist", c -> {
            String category = c.field("categoryId");
            LinkedHashSet<Integer> ids = new LinkedHashSet<>();
            for (int i = exams.size() - 1; i >= 0; i--) {
                Map<String, Object> e = exams.get(i);
                if (e.get("userName").equals(c.field("userName")) && ("all".equals(category) || category.equals(e.get("categoryId")))) {
                    for (Object id : (List<Object>) e.get("wrong")) {
                        ids.add(num(id));
                    }
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            LinkedHashSet<String> seen = new LinkedHashSet<>();
            for (int id : ids) {
                List<String> list = words.get(id / 1000 - 1);
                int perLevel = list.size() / 6, w = (id / 100 % 10 - 1) * perLevel + id % 100 % perLevel;
                // questions on the same word are one entry of the book
                if (seen.add(id / 1000 + list.get(w * 2))) {
                    rows.add(row("wordId", id, "categoryId", id / 1000, "word", list.get(w * 2), "paraphrase", list.get(w * 2 + 1)));
                }
            }
            List<Map<String, Object>> categories = new ArrayList<>();
            categories.add(row("categoryId", "1", "name", "英语"));
            categories.add(row("categoryId", "2", "name", "日语"));
            paged(c, rows, 15, row("categoryList", categories));
        });
    }

    /** Answers a page of rows in the RecordStore envelope, with the page block the app reads. */
    @SuppressWarnings("unchecked")
    private static void paged(StubServer.Call c, List<Map<String, Object>> all, int defaultRows, Map<String, Object> pojo)
            throws java.io.IOException {
        Map<String, Object> page = c.page();
        int pageno = page.get("pageno") == null ? 1 : num(page.get("pageno"));
        int rows = page.get("pagerows") == null ? defaultRows : num(page.get("pagerows"));
        Map<String, Object> out = row("list", StubServer.page(all, pageno, rows), "pojo", pojo == null ? new LinkedHashMap<>() : pojo);
        Map<String, Object> rs0 = row("ctl", row("rtcode", "0000", "rtnote", "成功"), "data", row("out", out),
                "page", row("pageno", pageno, "pagerows", rows, "pagenoall", (all.size() + rows - 1) / rows, "rowsall", all.size()));
        c.json(row("id", "0", "rs", java.util.Collections.singletonList(rs0)));
    }

    /** A list of the request envelope's in side (rs[0].data.in.<part>); empty when absent. */
    @SuppressWarnings("unchecked")
    private static Object in(StubServer.Call c, String part) {
        try {
            Map<String, Object> rs0 = (Map<String, Object>) ((List<Object>) StubServer.GSON.fromJson(c.param("json"), Map.class).get("rs")).get(0);
            Object v = ((Map<String, Object>) ((Map<String, Object>) rs0.get("data")).get("in")).get(part);
            if (v != null) {
                return v;
            }
        } catch (RuntimeException e) {
            // no such part
        }
        return new ArrayList<Object>();
    }

    private static Map<String, Object> exam(Object user, Object category, Object level, Object name, Object num, Object errors,
                                            Object time, long createTime, List<Object> wrong) {
        return row("userName", user, "categoryId", str(category), "levelType", str(level), "examName", name, "num", num(num),
                "errorCount", num(errors), "time", num(time), "createTime", createTime, "wrong", wrong);
    }

    private static Map<String, Object> king(Object username, Object rate, Object time) {
        return row("username", username, "accuracyrate", num(rate), "usedtime", num(time));
    }

    private static double precision(int[] t) {
        return t[0] == 0 ? 0.0 : t[1] / (double) t[0];
    }

    /** Whole numbers as Integer, whatever form they came in ("30", 30.0). */
    private static int num(Object v) {
        return v == null || "".equals(v) ? 0 : v instanceof Number ? ((Number) v).intValue() : (int) Double.parseDouble(v.toString());
    }

    private static String str(Object v) {
        return v instanceof Number ? String.valueOf(((Number) v).intValue()) : String.valueOf(v);
    }

}
