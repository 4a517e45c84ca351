// Part of the replacement server: the endpoints of FM programmes and the news, from the seed's "fm"
// section (programmes: id, channel, title, content, cover, voice; news: newsId, newsTitle, newsIcon,
// CreateTime, ReadCount, content). Programme media answer POST and ranged requests, as downloads send them.
package com.melnelix.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FmRoutes {
    static final String MEDIA = "http://media.fmapp.example/";

    private FmRoutes() {
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> section(StubServer s, String key) {
        return (List<Map<String, Object>>) ((Map<String, Object>) s.seed.get("fm")).get(key);
    }

    static int num(Object v) {
        return v == null ? -1 : (int) Double.parseDouble(String.valueOf(v));
    }

    static List<Map<String, Object>> channel(StubServer s, int channel) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : section(s, "programmes")) {
            if (num(p.get("channel")) == channel) {
                out.add(p);
            }
        }
        return out;
    }

    static Map<String, Object> find(List<Map<String, Object>> list, String key, String id) {
        for (Map<String, Object> m : list) {
            if (id != null && num(m.get(key)) == num(id)) {
                return m;
            }
        }
        return null;
    }

    /** The detail shape FMPlayService reads: listen_id, listen_title, listen_content, cover/voice.file_path. */
    static Map<String, Object> detail(Map<String, Object> p) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("listen_id", num(p.get("id")));
        d.put("listen_title", p.get("title"));
        d.put("listen_content", p.get("content"));
        d.put("cover", Collections.singletonMap("file_path", p.get("cover")));
        d.put("voice", Collections.singletonMap("file_path", p.get("voice")));
        return d;
    }

    /** A field of rs[0].page of the json= envelope, else of its pojo (the news list's first page sends it there). */
    static int page(StubServer.Call c, String name, int dflt) {
        try {
            Object v = c.page().get(name);
            v = v == null ? c.pojo().get(name) : v;
            return v == null ? dflt : num(v);
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    static void register(StubServer s) {
        s.route("/api/app/fm/getIdMap", c -> {
            List<Map<String, Object>> list = channel(s, num(c.field("channelId")));
            List<Integer> ids = new ArrayList<>();
            for (Map<String, Object> p : list) {
                ids.add(num(p.get("id")));
            }
            c.ok(ids, list.isEmpty() ? null : detail(list.get(0)));
        });
        s.route("/api/app/fm/listenDetail", c -> {
            Map<String, Object> p = find(section(s, "programmes"), "id", c.field("listenId"));
            if (p == null) {
                c.fail("节目不存在");
            } else {
                c.ok(null, detail(p));
            }
        });
        s.route("/api/app/fm/getListenList", c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> p : channel(s, num(c.field("languageChannelId")))) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("listen_id", num(p.get("id")));
                r.put("listen_title", p.get("title"));
                r.put("cover_path", p.get("cover"));
                rows.add(r);
            }
            c.ok(StubServer.page(rows, page(c, "pageno", 1), page(c, "pagerows", 14)), null);
        });
        s.route("/api/app/fm/listenShare", c -> {
            Map<String, Object> p = find(section(s, "programmes"), "id", c.field("listenId"));
            if (p == null) {
                c.fail("节目不存在");
                return;
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("listen_title", p.get("title"));
            d.put("listen_content", p.get("content"));
            d.put("share_path", "http://www.learn-app.example/fm/share/" + num(p.get("id")) + ".html");
            d.put("voice_path", MEDIA + p.get("voice"));
            d.put("cover_path", MEDIA + p.get("cover"));
            c.ok(null, d);
        });
        s.route("/api/app/news/getNewsList", c -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> n : section(s, "news")) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("newsId", num(n.get("newsId")));
                r.put("newsTitle", n.get("newsTitle"));
                r.put("newsIcon", n.get("newsIcon"));
                r.put("CreateTime", (long) Double.parseDouble(String.valueOf(n.get("CreateTime"))));
                r.put("ReadCount", num(n.get("ReadCount")));
                all.add(r);
            }
            all.sort(Comparator.comparing(r -> -(Long) r.get("CreateTime")));
            int rows = Math.max(1, page(c, "pagerows", 10));
            int no = Math.max(1, page(c, "pageno", 1));
            Map<String, Object> pg = new LinkedHashMap<>();
            pg.put("pageno", no);
            pg.put("pagerows", rows);
            pg.put("pagenoall", Math.max(1, (all.size() + rows - 1) / rows));
            Map<String, Object> rs0 = new LinkedHashMap<>();
            rs0.put("ctl", Collections.singletonMap("rtcode", "0000"));
            rs0.put("page", pg);
            rs0.put("data", Collections.singletonMap("out",
                    Collections.singletonMap("list", StubServer.page(all, no, rows))));
            Map<String, Object> env = new LinkedHashMap<>();
            env.put("id", "0");
            env.put("rs", Collections.singletonList(rs0));
            c.json(env);
        });
        s.route("/api/app/news/detail", c -> {
            Map<String, Object> n = find(section(s, "news"), "newsId", c.field("newsId"));
            if (n == null) {
                c.fail("新闻不存在");
                return;
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("title", n.get("newsTitle"));
            d.put("content", n.get("content"));
            d.put("link", "http://www.newsapp.example/news/detail_wap/" + num(n.get("newsId")) + ".html");
            d.put("image", n.get("newsIcon"));
            c.ok(null, d);
        });
        s.route("/news/detail_wap/", c -> {
            Map<String, Object> n = find(section(s, "news"), "newsId", c.path.replaceAll(".*/|\\.html$", ""));
            if (n == null) {
                c.send(404, "text/plain", "no such news".getBytes(StandardCharsets.UTF_8));
                return;
            }
            c.send(200, "text/html; charset=utf-8", ("<html><body><h3>" + n.get("newsTitle") + "</h3><p>" + n.get("content")
                    + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        });
        StubServer.Route media = c -> {
            for (Map<String, Object> p : section(s, "programmes")) {
                if (c.path.equals("/" + p.get("voice")) || c.path.equals("/" + p.get("cover"))) {
                    c.file(c.path);
                    return;
                }
            }
            c.send(404, "text/plain", "no such programme".getBytes(StandardCharsets.UTF_8));
        };
        s.route("/fm/voice/", media);
        s.route("/fm/cover/", media);
    }
}
