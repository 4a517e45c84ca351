// Part of the replacement server: the endpoints of speaking practice. Scenes, topics and phrases
// come from the seed's "speak" section; play counts live on the phrases, and each user's plays
// ("speakPlays") and collected phrases ("speakCollects": statement id -> collect id) on the user.
// A normal user's preview is used up (isPlay "0") after the seed's previewPlays plays. Each
// phrase's audio is held as a one-second silent clip (served on both the speak and media hosts).
package com.melnelix.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the speak section once at registration, turns each statement's count into an Integer
 * (which the later casts to Integer need), and stores one shared clip under every statement's
 * file_path. Each route filters the seed lists by an id taken from the request's pojo fields and
 * shapes rows with pick and row, which also adds the user's collect id, or 0 when there is none.
 * Routes that read or change counts, plays or collects lock on the server object. isPlay builds
 * the pojo sent with statement lists, play logs and the collect list.
 */
final class SpeakRoutes {
    private SpeakRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void register(StubServer s) {
        final Map<String, Object> speak = (Map<String, Object>) s.seed.get("speak");
        final List<Map<String, Object>> scenes = (List<Map<String, Object>>) speak.get("scenes");
        final List<Map<String, Object>> topics = (List<Map<String, Object>>) speak.get("topics");
        final List<Map<String, Object>> statements = (List<Map<String, Object>>) speak.get("statements");
        final int previewPlays = ((Number) speak.get("previewPlays")).intValue();
        byte[] clip = silentWav();
        for (Map<String, Object> st : statements) {
            st.put("count", ((Number) st.get("count")).intValue());
            s.files.put("/" + st.get("file_path"), clip);
        }

        s.route("/api/app/speak/tongueScene", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> sc : scenes) {
                if (sc.get("language_id").equals(call.field("languageId"))) {
                    rows.add(pick(sc, "scene_id", "scene_type", "file_path"));
                }
            }
            call.ok(rows, null);
        });
        s.route("/api/app/speak/tongueTopic", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (s) {
                for (Map<String, Object> t : topics) {
                    if (t.get("scene_id").equals(call.field("sceneId"))) {
                        Map<String, Object> row = pick(t, "topic_id", "topic_name", "topic_tag", "file_path");
                        int count = 0;
                        for (Map<String, Object> st : statements) {
                            count += st.get("topic_id").equals(t.get("topic_id")) ? (Integer) st.get("count") : 0;
                        }
                        row.put("count", count);
                        rows.add(row);
                    }
                }
            }
            call.ok(rows, null);
        });
        s.route("/api/app/speak/tongueStatement", call -> {
            Map<String, Object> user = s.user(call.field("userId"));
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (s) {
                for (Map<String, Object> st : statements) {
                    if (st.get("topic_id").equals(call.field("topicId"))) {
                        rows.add(row(st, user));
                    }
                }
            }
            call.ok(rows, isPlay(user, previewPlays));
        });
        s.route("/api/app/speak/updatePlayLog", call -> {
            Map<String, Object> user = s.user(call.field("userId"));
            Map<String, Object> st = find(statements, call.field("statementId"));
            if (st == null) {
                call.fail("没有这个句子");
                return;
            }
            synchronized (s) {
                st.put("count", (Integer) st.get("count") + 1);
                if (user != null) {
                    user.put("speakPlays", plays(user) + 1);
                }
            }
            call.ok(null, isPlay(user, previewPlays));
        });
        s.route("/api/app/speak/statementCollect", call -> {
            Map<String, Object> user = s.user(call.field("userId"));
            String id = call.field("statementId");
            if (user == null || find(statements, id) == null) {
                call.fail("请先登录");
                return;
            }
            boolean collected;
            synchronized (s) {
                Map<String, Integer> collects = collects(user);
                collected = collects.remove(id) == null;
                if (collected) {
                    int next = 1;
                    for (Integer c : collects.values()) {
                        next = Math.max(next, c + 1);
                    }
                    collects.put(id, next);
                }
            }
            call.rs("0000", collected ? "收藏成功" : "取消收藏成功", null, null);
        });
        s.route("/api/app/speak/checkStatementCollect", call -> {
            Map<String, Object> user = s.user(call.field("userId"));
            List<Map<String, Object>> rows = new ArrayList<>();
            if (user != null) {
                synchronized (s) {
                    for (String id : collects(user).keySet()) {
                        rows.add(row(find(statements, id), user));
                    }
                }
            }
            Map<String, Object> page = call.page();
            call.ok(StubServer.page(rows, number(page.get("pageno"), 1), number(page.get("pagerows"), 14)),
                    isPlay(user, previewPlays));
        });
    }

    /** One second of silence: RIFF/WAVE, 8 kHz, mono, 8-bit. */
    private static byte[] silentWav() {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + 8000).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 8000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(8000);
        while (b.hasRemaining()) {
            b.put((byte) 0x80);
        }
        return b.array();
    }

    private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String k : keys) {
            row.put(k, from.get(k));
        }
        return row;
    }

    private static Map<String, Object> row(Map<String, Object> st, Map<String, Object> user) {
        Map<String, Object> row = pick(st, "statement_id", "statement_content", "statement_chinese", "topic_id",
                "file_id", "file_path", "count");
        Integer collectId = user == null ? null : collects(user).get(st.get("statement_id"));
        row.put("collect_id", collectId == null ? 0 : collectId);
        return row;
    }

    private static Map<String, Object> find(List<Map<String, Object>> statements, String id) {
        for (Map<String, Object> st : statements) {
            if (st.get("statement_id").equals(id)) {
                return st;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Integer> collects(Map<String, Object> user) {
        return (Map<String, Integer>) user.computeIfAbsent("speakCollects", k -> new LinkedHashMap<String, Integer>());
    }

    private static int plays(Map<String, Object> user) {
        return number(user.get("speakPlays"), 0);
    }

    private static Map<String, Object> isPlay(Map<String, Object> user, int previewPlays) {
        boolean usedUp = user != null && !"vip".equals(user.get("identity")) && plays(user) >= previewPlays;
        Map<String, Object> pojo = new LinkedHashMap<>();
        pojo.put("isPlay", usedUp ? "0" : "1");
        return pojo;
    }

    private static int number(Object v, int otherwise) {
        return v instanceof Number ? ((Number) v).intValue() : otherwise;
    }
}
