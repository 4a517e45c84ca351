// Part of the replacement server: the endpoints of dubbing browse (videos, sets, search, dub shows, users, follows, collections).
// Data: the seed's "show" section, normalised at start (whole numbers become Integer/Long, "days_ago" becomes create_time in
// ms, media paths are filled in) and kept there, so other areas can share it (lock the section while touching it):
// show.videos, show.dubs (dub_id, video_id, create_id, create_time, praise: userids, video_path), show.listens (userId,
// videoId, select_right, select_error, create_time), show.follows ([follower, followee]), show.collects (userId -> videoIds),
// show.videoComments / show.dubComments (videoId|dubId, userId, comment_text, create_time).
package com.melnelix.stubserver;

import static com.melnelix.stubserver.StubServer.row;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ShowRoutes {
    private static final long DAY = 86400000L;

    private ShowRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void register(final StubServer s) {
        final Map<String, Object> show = (Map<String, Object>) norm(s.seed.get("show"), System.currentTimeMillis());
        s.seed.put("show", show);
        for (Map<String, Object> u : list(show, "users")) {
            Map<String, Object> user = new ConcurrentHashMap<>(u);
            user.put("password", s.user("1001").get("password"));
            s.users.putIfAbsent((String) u.get("userid"), user);
        }
        s.list("ads").addAll(list(show, "ads"));
        for (Map<String, Object> v : list(show, "videos")) {
            String id = (String) v.get("video_id");
            v.put("cover_path", "show/cover/v" + id + ".png");
            v.put("video_path", "show/video/v" + id + ".mp4");
            v.put("bgMusic_path", "show/bgm/v" + id + ".mp3");
        }
        for (Map<String, Object> set : list(show, "sets")) {
            set.put("set_cover_path", "show/set/" + set.get("set_id") + ".png");
        }
        for (Map<String, Object> d : list(show, "dubs")) {
            d.put("video_path", "show/dub/" + d.get("dub_id") + ".mp4");
        }
        final String p = "/api/app/vshow/";

        s.route(p + "index", c -> {
            Map<String, Object> pojo = new HashMap<>();
            synchronized (show) {
                List<Map<String, Object>> dubs = new ArrayList<>();
                for (Map<String, Object> d : newest(list(show, "dubs"))) {
                    dubs.add(row("dub_id", d.get("dub_id"), "userName", name(s, d.get("create_id")), "cover_path", video(show, d).get("cover_path")));
                }
                List<Map<String, Object>> sections = new ArrayList<>();
                for (Map<String, Object> t : list(show, "types")) {
                    List<Map<String, Object>> items = new ArrayList<>();
                    for (Map<String, Object> set : list(show, "sets")) {
                        if (set.get("type_id").equals(t.get("type_id"))) {
                            items.add(row("id", set.get("set_id"), "play_count", plays(show, set), "type", "set",
                                    "cover_path", set.get("set_cover_path"), "name", set.get("set_name")));
                        }
                    }
                    for (Map<String, Object> v : sorted(list(show, "videos"), "video_play_count")) {
                        if (v.get("type_id").equals(t.get("type_id"))) {
                            items.add(row("id", v.get("video_id"), "play_count", v.get("video_play_count"), "type", "video",
                                    "cover_path", v.get("cover_path"), "name", v.get("video_name")));
                        }
                    }
                    sections.add(row("id", String.valueOf(t.get("type_id")), "search", "video", "name", t.get("type_name"),
                            "value", items.subList(0, Math.min(4, items.size()))));
                }
                pojo.put("dubList", dubs);
                pojo.put("typeItemList", sections);
            }
            c.ok(null, pojo);
        });
        s.route(p + "video", c -> {
            Map<String, Object> pojo = new HashMap<>();
            synchronized (show) {
                Map<String, Object> v = find(list(show, "videos"), "video_id", c.field("videoId"));
                if (v == null) {
                    c.fail("视频不存在");
                    return;
                }
                v.put("video_play_count", (Integer) v.get("video_play_count") + 1);
                Map<String, Object> video = new LinkedHashMap<>(v);
                video.remove("labels");
                if (collects(show, c.field("userId")).contains(v.get("video_id"))) {
                    video.put("collect_id", v.get("video_id"));
                }
                List<Map<String, Object>> sales = new ArrayList<>();
                for (Map<String, Object> d : byPraise(list(show, "dubs"))) {
                    if (d.get("video_id").equals(v.get("video_id")) && sales.size() < 4) {
                        sales.add(row("headPicture", head(s, d.get("create_id")), "count", praise(d).size(),
                                "userName", name(s, d.get("create_id")), "dub_id", d.get("dub_id")));
                    }
                }
                video.put("sales", sales);
                pojo.put("video", video);
            }
            c.ok(null, pojo);
        });
        s.route(p + "ShowCommentList", c -> comments(s, show, c, "videoComments", "videoId"));
        s.route(p + "ShowDubCommentList", c -> comments(s, show, c, "dubComments", "dubId"));
        s.route(p + "addVideoComment", c -> addComment(s, show, c, "videoComments", "videoId", "videos", "video_id"));
        s.route(p + "addDubShowComment", c -> addComment(s, show, c, "dubComments", "dubId", "dubs", "dub_id"));
        s.route(p + "addShowCollect", c -> {
            String userId = c.field("userId");
            String videoId = c.field("videoId");
            String result;
            synchronized (show) {
                if (s.user(userId) == null || find(list(show, "videos"), "video_id", videoId) == null) {
                    c.fail("收藏失败");
                    return;
                }
                List<String> mine = collects(show, userId);
                result = mine.remove(videoId) ? "取消收藏成功" : "收藏成功";
                if (result.equals("收藏成功")) {
                    mine.add(0, videoId);
                }
                ((Map<String, Object>) show.get("collects")).put(userId, mine);
            }
            Map<String, Object> in = new LinkedHashMap<>(c.pojo());
            in.put("result", result);
            reply(c, null, 0, 0, null, in);
        });
        s.route(p + "userCollectList", c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (show) {
                for (String id : collects(show, c.field("userId"))) {
                    Map<String, Object> v = find(list(show, "videos"), "video_id", id);
                    rows.add(row("videoId", id, "video_name", v.get("video_name"), "cover_path", v.get("cover_path")));
                }
            }
            reply(c, rows, page(c, "pageno"), page(c, "pagerows"), null, null);
        });
        s.route(p + "set", c -> {
            Map<String, Object> pojo = new HashMap<>();
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (show) {
                Map<String, Object> set = find(list(show, "sets"), "set_id", c.field("setId"));
                if (set == null) {
                    c.fail("专辑不存在");
                    return;
                }
                pojo.put("set", row("set_name", set.get("set_name"), "set_desc", set.get("set_desc"),
                        "set_cover_path", set.get("set_cover_path"), "difficulty_level", set.get("difficulty_level")));
                for (Map<String, Object> v : list(show, "videos")) {
                    if (set.get("set_id").equals(v.get("set_id"))) {
                        rows.add(videoRow(v));
                    }
                }
            }
            c.ok(rows, pojo);
        });
        s.route(p + "search", c -> {
            boolean sets = "set".equals(c.field("type"));
            String typeId = c.field("typeId");
            String name = c.field("name");
            Map<String, Object> pojo = new HashMap<>();
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (show) {
                List<Map<String, Object>> all = list(show, sets ? "sets" : "videos");
                if ("top".equals(c.field("order"))) {
                    all = sorted(all, "video_play_count");
                } else if ("new".equals(c.field("order"))) {
                    all = newest(all);
                }
                for (Map<String, Object> v : all) {
                    String vName = (String) v.get(sets ? "set_name" : "video_name");
                    if ((typeId == null || typeId.isEmpty() || typeId.equals(String.valueOf(v.get("type_id"))))
                            && (c.field("labelId") == null || ((List<Object>) v.get("labels")).contains(Integer.valueOf(c.field("labelId"))))
                            && (c.field("level") == null || c.field("level").equals(v.get("difficulty_level")))
                            && (name == null || vName.toLowerCase().contains(name.trim().toLowerCase()))) {
                        rows.add(sets ? row("set_id", v.get("set_id"), "set_name", vName, "set_cover_path", v.get("set_cover_path"))
                                : videoRow(v));
                    }
                }
                if ("0".equals(c.field("queryData"))) {
                    List<Map<String, Object>> types = new ArrayList<>();
                    for (Map<String, Object> t : list(show, "types")) {
                        types.add(row("type_id", t.get("type_id"), "type_name", t.get("type_name")));
                    }
                    List<Map<String, Object>> labels = new ArrayList<>();
                    for (Map<String, Object> l : list(show, "labels")) {
                        if (String.valueOf(l.get("type_id")).equals(typeId)) {
                            labels.add(row("label_id", l.get("label_id"), "label_name", l.get("label_name")));
                        }
                    }
                    pojo.put("typeList", types);
                    pojo.put("labelList", labels);
                }
            }
            reply(c, rows, page(c, "pageno"), page(c, "pagerows"), pojo, null);
        });
        s.route(p + "dubShowList", c -> {
            String viewer = c.field("userId");
            String videoName = c.field("videoName");
            String userName = c.field("userName");
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (show) {
                for (Map<String, Object> d : newest(list(show, "dubs"))) {
                    Map<String, Object> v = video(show, d);
                    if ((videoName == null || lower(v.get("video_name")).contains(videoName.toLowerCase()))
                            && (userName == null || lower(name(s, d.get("create_id"))).contains(userName.toLowerCase()))) {
                        rows.add(row("dub_id", d.get("dub_id"), "video_name", v.get("video_name"), "cover_path", v.get("cover_path"),
                                "headPicture", head(s, d.get("create_id")), "userName", name(s, d.get("create_id")),
                                "create_id", d.get("create_id"), "create_time", d.get("create_time"), "praiseCount", praise(d).size(),
                                "isFollow", follows(show, viewer, d.get("create_id")) ? "0" : "1"));
                    }
                }
            }
            reply(c, rows, page(c, "pageno"), page(c, "pagerows"), null, null);
        });
        s.route(p + "searchUserDub", c -> {
            String viewer = c.field("userId");
            Map<String, Object> pojo;
            synchronized (show) {
                Map<String, Object> d = find(list(show, "dubs"), "dub_id", c.field("dubId"));
                if (d == null) {
                    c.fail("配音不存在");
                    return;
                }
                Map<String, Object> v = video(show, d);
                pojo = row("createTime", d.get("create_time"), "praiseCount", praise(d).size(),
                        "praiseIden", praise(d).contains(viewer) ? "0" : "1", "headPicture", head(s, d.get("create_id")),
                        "videoPath", d.get("video_path"), "coverPath", v.get("cover_path"), "userName", name(s, d.get("create_id")),
                        "videoName", v.get("video_name"), "videoId", v.get("video_id"), "createId", d.get("create_id"),
                        "isFollow", follows(show, viewer, d.get("create_id")) ? "0" : "1");
            }
            c.ok(null, pojo);
        });
        s.route(p + "userDubPraise", c -> {
            String userId = c.field("userId");
            synchronized (show) {
                Map<String, Object> d = find(list(show, "dubs"), "dub_id", c.field("dubId"));
                if (d == null || s.user(userId) == null) {
                    c.fail("点赞失败");
                    return;
                }
                if (!praise(d).remove(userId)) {
                    praise(d).add(userId);
                }
            }
            c.ok(null, null);
        });
        s.route(p + "addAttention", c -> {
            String follower = c.field("createId");
            String followee = c.field("userId");
            synchronized (show) {
                if (s.user(follower) == null || s.user(followee) == null || follower.equals(followee)) {
                    c.fail("关注失败");
                    return;
                }
                List<List<String>> all = (List<List<String>>) show.get("follows");
                if (!all.removeIf(f -> f.get(0).equals(follower) && f.get(1).equals(followee))) {
                    all.add(new ArrayList<>(java.util.Arrays.asList(follower, followee)));
                }
            }
            c.ok(null, null);
        });
        s.route(p + "attentionList", c -> {
            String userId = c.field("userId");
            boolean fans = "1".equals(c.field("type"));
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (show) {
                for (List<String> f : (List<List<String>>) show.get("follows")) {
                    if (f.get(fans ? 1 : 0).equals(userId)) {
                        String other = f.get(fans ? 0 : 1);
                        rows.add(row("userId", other, "userName", name(s, other), "headPicture", head(s, other),
                                "isFollow", follows(show, userId, other) ? "0" : "1"));
                    }
                }
            }
            reply(c, rows, page(c, "pageno"), page(c, "pagerows"), null, null);
        });
        s.route(p + "userFocus", c -> {
            String userId = c.field("userId");
            if (s.user(userId) == null) {
                c.fail("用户不存在");
                return;
            }
            int fans = 0;
            int follow = 0;
            synchronized (show) {
                for (List<String> f : (List<List<String>>) show.get("follows")) {
                    fans += f.get(1).equals(userId) ? 1 : 0;
                    follow += f.get(0).equals(userId) ? 1 : 0;
                }
                c.ok(null, row("fans", fans, "follow", follow, "userName", name(s, userId), "headPicture", head(s, userId),
                        "isFollow", follows(show, c.field("formUserId"), userId) ? "0" : "1"));
            }
        });
        s.route(p + "searchUserDubList", c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (show) {
                for (Map<String, Object> d : newest(list(show, "dubs"))) {
                    if (d.get("create_id").equals(c.field("userId"))) {
                        int comments = 0;
                        for (Map<String, Object> m : list(show, "dubComments")) {
                            comments += m.get("dubId").equals(d.get("dub_id")) ? 1 : 0;
                        }
                        Map<String, Object> v = video(show, d);
                        rows.add(row("dub_id", d.get("dub_id"), "cover_path", v.get("cover_path"), "video_name", v.get("video_name"),
                                "create_time", d.get("create_time"), "commentCount", comments, "praiseCount", praise(d).size()));
                    }
                }
            }
            reply(c, rows, page(c, "pageno"), page(c, "pagerows"), null, null);
        });
        s.route(p + "selectUserListen", c -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (show) {
                for (Map<String, Object> l : newest(list(show, "listens"))) {
                    if (l.get("userId").equals(c.field("userId"))) {
                        Map<String, Object> v = find(list(show, "videos"), "video_id", String.valueOf(l.get("videoId")));
                        rows.add(row("cover_path", v.get("cover_path"), "video_name", v.get("video_name"), "create_time", l.get("create_time"),
                                "select_right", l.get("select_right"), "select_error", l.get("select_error")));
                    }
                }
            }
            reply(c, rows, page(c, "pageno"), page(c, "pagerows"), null, null);
        });
        s.route(p + "billboard", c -> {
            long since = "1".equals(c.field("type")) ? 30 * DAY : "2".equals(c.field("type")) ? 7 * DAY : Long.MAX_VALUE;
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (show) {
                for (Map<String, Object> d : byPraise(list(show, "dubs"))) {
                    if (System.currentTimeMillis() - (Long) d.get("create_time") <= since) {
                        rows.add(row("dub_id", d.get("dub_id"), "video_name", video(show, d).get("video_name"),
                                "userName", name(s, d.get("create_id")), "headPicture", head(s, d.get("create_id")), "count", praise(d).size()));
                    }
                }
            }
            c.ok(rows, null);
        });
    }

    @SuppressWarnings("unchecked")
    private static void comments(StubServer s, Map<String, Object> show, StubServer.Call c, String key, String idKey) throws IOException {
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (show) {
            for (Map<String, Object> m : newest(list(show, key))) {
                if (m.get(idKey).equals(c.field(idKey))) {
                    rows.add(row("comment_text", m.get("comment_text"), "create_time", m.get("create_time"),
                            "headPicture", head(s, m.get("userId")), "userName", name(s, m.get("userId"))));
                }
            }
        }
        reply(c, rows, page(c, "pageno"), page(c, "pagerows"), null, null);
    }

    private static void addComment(StubServer s, Map<String, Object> show, StubServer.Call c, String key, String idKey,
                                   String targets, String targetKey) throws IOException {
        String text = c.field("commentText");
        synchronized (show) {
            if (s.user(c.field("userId")) == null || text == null || text.trim().isEmpty()
                    || find(list(show, targets), targetKey, c.field(idKey)) == null) {
                c.fail("评论失败");
                return;
            }
            list(show, key).add(row(idKey, c.field(idKey), "userId", c.field("userId"), "comment_text", text.trim(),
                    "create_time", System.currentTimeMillis()));
        }
        c.ok(null, null);
    }

    /** Answers in the RecordStore envelope with a page block (pageno, pagenoall) and, when given, the echoed in-pojo. */
    private static void reply(StubServer.Call c, List<?> all, int pageNo, int rows, Map<String, ?> pojo, Map<String, Object> in)
            throws IOException {
        List<?> list = all == null ? new ArrayList<>() : rows > 0 ? StubServer.page(all, pageNo, rows) : all;
        Map<String, Object> data = row("out", row("list", list, "pojo", pojo == null ? new HashMap<>() : pojo));
        if (in != null) {
            data.put("in", row("pojo", in));
        }
        int pages = all == null || rows <= 0 ? 1 : Math.max(1, (all.size() + rows - 1) / rows);
        Map<String, Object> rs0 = row("ctl", row("rtcode", "0000", "rtnote", "成功"), "data", data,
                "page", row("pageno", pageNo, "pagerows", rows, "pagenoall", pages));
        c.json(row("id", "0", "rs", Collections.singletonList(rs0)));
    }

    private static int page(StubServer.Call c, String key) {
        Object v = c.page().get(key);
        return v instanceof Number ? ((Number) v).intValue() : "pageno".equals(key) ? 1 : 0;
    }

    /** Whole numbers to Integer or Long, containers to mutable copies, "days_ago" to "create_time" (ms). */
    @SuppressWarnings("unchecked")
    private static Object norm(Object o, long now) {
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                if ("days_ago".equals(e.getKey())) {
                    m.put("create_time", now - ((Number) e.getValue()).longValue() * DAY);
                } else {
                    m.put(e.getKey(), norm(e.getValue(), now));
                }
            }
            return m;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object x : (List<Object>) o) {
                l.add(norm(x, now));
            }
            return l;
        }
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) {
            long v = ((Double) o).longValue();
            return v == (int) v ? (Object) (int) v : (Object) v;
        }
        return o;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> show, String key) {
        return (List<Map<String, Object>>) show.get(key);
    }


    private static Map<String, Object> find(List<Map<String, Object>> all, String key, String value) {
        for (Map<String, Object> m : all) {
            if (String.valueOf(m.get(key)).equals(value)) {
                return m;
            }
        }
        return null;
    }

    private static Map<String, Object> videoRow(Map<String, Object> v) {
        return row("video_id", v.get("video_id"), "video_name", v.get("video_name"), "cover_path", v.get("cover_path"),
                "video_play_count", v.get("video_play_count"));
    }

    private static Map<String, Object> video(Map<String, Object> show, Map<String, Object> dub) {
        return find(list(show, "videos"), "video_id", String.valueOf(dub.get("video_id")));
    }

    private static int plays(Map<String, Object> show, Map<String, Object> set) {
        int n = 0;
        for (Map<String, Object> v : list(show, "videos")) {
            n += set.get("set_id").equals(v.get("set_id")) ? (Integer) v.get("video_play_count") : 0;
        }
        return n;
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> all, String key) {
        List<Map<String, Object>> l = new ArrayList<>(all);
        l.sort(Comparator.comparing((Map<String, Object> m) -> m.get(key) == null ? 0L : ((Number) m.get(key)).longValue()).reversed());
        return l;
    }

    private static List<Map<String, Object>> newest(List<Map<String, Object>> all) {
        List<Map<String, Object>> l = new ArrayList<>(all);
        l.sort(Comparator.comparing((Map<String, Object> m) -> m.get("create_time") == null ? 0L : ((Number) m.get("create_time")).longValue()).reversed());
        return l;
    }

    private static List<Map<String, Object>> byPraise(List<Map<String, Object>> all) {
        List<Map<String, Object>> l = new ArrayList<>(all);
        l.sort(Comparator.comparing((Map<String, Object> m) -> praise(m).size()).reversed());
        return l;
    }

    @SuppressWarnings("unchecked")
    private static List<String> praise(Map<String, Object> dub) {
        return (List<String>) dub.computeIfAbsent("praise", k -> new ArrayList<String>());
    }

    @SuppressWarnings("unchecked")
    private static List<String> collects(Map<String, Object> show, String userId) {
        List<String> l = ((Map<String, List<String>>) show.get("collects")).get(userId);
        return l == null ? new ArrayList<>() : l;
    }

    @SuppressWarnings("unchecked")
    private static boolean follows(Map<String, Object> show, String follower, Object followee) {
        for (List<String> f : (List<List<String>>) show.get("follows")) {
            if (f.get(0).equals(follower) && f.get(1).equals(followee)) {
                return true;
            }
        }
        return false;
    }

    private static String name(StubServer s, Object userId) {
        Map<String, Object> u = s.user(String.valueOf(userId));
        return u == null ? "" : String.valueOf(u.get("username"));
    }

    /** The user's portrait as a path on the media host. */
    private static String head(StubServer s, Object userId) {
        Map<String, Object> u = s.user(String.valueOf(userId));
        return u == null || u.get("portrait") == null ? "" : String.valueOf(u.get("portrait"));
    }

    private static String lower(Object o) {
        return String.valueOf(o).toLowerCase();
    }
}
