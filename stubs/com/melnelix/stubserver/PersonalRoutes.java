// Part of the replacement server: the endpoints of the personal centre (my courses, downloads, settings).
package com.melnelix.stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

final class PersonalRoutes {
    private PersonalRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void register(StubServer s) {
        final Map<String, Object> p = (Map<String, Object>) s.seed.get("personal");
        final int size = ((Number) p.get("pageSize")).intValue();
        final List<Map<String, Object>> courses = (List<Map<String, Object>>) p.get("courses");
        final List<Map<String, Object>> mine = new CopyOnWriteArrayList<>((List<Map<String, Object>>) p.get("myCourses"));
        final List<Map<String, Object>> comments = new CopyOnWriteArrayList<>();
        p.put("myCourses", mine);
        for (Map<String, Object> c : (List<Map<String, Object>>) p.get("comments")) {
            Map<String, Object> m = new LinkedHashMap<>(c);
            m.put("createTime", ((Number) c.get("createTime")).longValue());
            comments.add(m);
        }
        p.put("comments", comments);
        // Each course video is held as a file of 256 KB, under the path the download engine asks for.
        for (Map<String, Object> c : courses) {
            for (Map<String, Object> v : (List<Map<String, Object>>) c.get("videos")) {
                s.files.put("/Video" + enc((String) v.get("url")), new byte[256 * 1024]);
            }
        }

        // My courses of a status ("1" learning, "2" finished), paged.
        s.route("/api/app/course/my", c -> {
            String user = c.param("param['userid']");
            String status = c.param("param['status']");
            int page = c.param("pagination.currentPage") == null ? 1 : Integer.parseInt(c.param("pagination.currentPage"));
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> m : mine) {
                Map<String, Object> course = find(courses, "courseId", m.get("courseId"));
                if (m.get("userId").equals(user) && m.get("status").equals(status) && course != null) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("courseId", m.get("courseId"));
                    row.put("userId", user);
                    row.put("courseName", course.get("courseName"));
                    row.put("picture", course.get("picture"));
                    row.put("expiryTime", m.get("expiryTime"));
                    all.add(row);
                }
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("myCoursesList", StubServer.page(all, page, size));
            reply.put("currentPage", page);
            reply.put("totalPage", Math.max(1, (all.size() + size - 1) / size));
            c.json(reply);
        });
        s.route("/api/app/course/deleteUserCourse", c -> {
            for (Map<String, Object> m : mine) {
                if (m.get("userId").equals(c.field("userid")) && m.get("courseId").equals(c.field("courseid"))) {
                    mine.remove(m);
                    c.ok(null, null);
                    return;
                }
            }
            c.fail("课程不存在");
        });
        s.route("/api/app/course/my/detail", c -> {
            Map<String, Object> course = find(courses, "courseId", c.param("param['courseid']"));
            Map<String, Object> reply = new LinkedHashMap<>();
            if (course != null) {
                Map<String, Object> info = new LinkedHashMap<>();
                for (String k : new String[]{"courseName", "picture", "lecturer", "classHours"}) {
                    info.put(k, course.get(k));
                }
                info.put("commentCount", String.valueOf(forCourse(comments, course.get("courseId")).size()));
                info.put("favour", ((Number) course.get("favour")).intValue());
                reply.put("myCourseInfo", info);
                reply.put("videoList", course.get("videos"));
            } else {
                reply.put("videoList", Collections.emptyList());
            }
            c.json(reply);
        });
        s.route("/api/app/course/addfavour", c -> {
            Map<String, Object> course = find(courses, "courseId", c.field("courseId"));
            if (course == null) {
                c.fail("课程不存在");
                return;
            }
            synchronized (course) {
                course.put("favour", ((Number) course.get("favour")).intValue() + 1);
            }
            c.ok(null, null);
        });
        // Comments of a course, newest first, paged by the envelope's page.pageno / page.pagerows.
        s.route("/api/app/course/queryCourseVideoCommentList", c -> {
            Map<String, Object> page = (Map<String, Object>) ((List<Map<String, Object>>) StubServer.GSON
                    .fromJson(c.param("json"), Map.class).get("rs")).get(0).get("page");
            int no = page == null || page.get("pageno") == null ? 1 : ((Number) page.get("pageno")).intValue();
            int rows = page == null || page.get("pagerows") == null ? 10 : Integer.parseInt(String.valueOf(page.get("pagerows")));
            List<Map<String, Object>> list = forCourse(comments, c.field("courseId"));
            Collections.reverse(list);
            Map<String, Object> pg = new LinkedHashMap<>();
            pg.put("pageno", no);
            pg.put("pagerows", rows);
            pg.put("pagenoall", Math.max(1, (list.size() + rows - 1) / rows));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("list", StubServer.page(list, no, rows));
            out.put("pojo", Collections.emptyMap());
            Map<String, Object> rs0 = new LinkedHashMap<>();
            rs0.put("ctl", ok());
            rs0.put("page", pg);
            rs0.put("data", Collections.singletonMap("out", out));
            Map<String, Object> env = new LinkedHashMap<>();
            env.put("id", "0");
            env.put("rs", Collections.singletonList(rs0));
            c.json(env);
        });
        s.route("/api/app/course/addCourseVideoComment", c -> {
            Map<String, Object> user = s.user(c.field("userId"));
            String content = c.field("content");
            if (user == null || content == null || content.trim().isEmpty()) {
                c.fail("评论失败");
                return;
            }
            Object courseId = c.field("videoId");
            for (Map<String, Object> course : courses) {
                for (Map<String, Object> v : (List<Map<String, Object>>) course.get("videos")) {
                    if (v.get("id").equals(c.field("videoId"))) {
                        courseId = course.get("courseId");
                    }
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("courseId", courseId);
            m.put("userName", user.get("username"));
            m.put("content", content);
            m.put("createTime", System.currentTimeMillis());
            m.put("headPicture", "portrait/" + user.get("userid") + ".png");
            comments.add(m);
            c.ok(null, null);
        });
        // The invite picture, share switch and link of the recommend page.
        s.route("/api/app/setting/inviteOpen", c -> {
            if (s.user(c.field("userId")) == null) {
                c.fail("用户不存在");
            } else {
                c.ok(null, (Map<String, Object>) p.get("invite"));
            }
        });
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
        for (Map<String, Object> m : list) {
            if (Objects.equals(m.get(key), value)) {
                return m;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> forCourse(List<Map<String, Object>> comments, Object courseId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : comments) {
            if (Objects.equals(m.get("courseId"), courseId)) {
                list.add(m);
            }
        }
        return list;
    }

    private static Map<String, Object> ok() {
        Map<String, Object> ctl = new LinkedHashMap<>();
        ctl.put("rtcode", "0000");
        ctl.put("rtnote", "成功");
        return ctl;
    }

    private static String enc(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
