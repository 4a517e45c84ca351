// Part of the replacement server: the endpoints of the personal centre (my courses, downloads, settings).
// State: the seed's "personal" section ("myCourses": seeded enrolments with status and expiry, "favour": likes by
// course id, "lessons": the lesson names every course gets, "invite": the recommend page). Courses, comments and the
// courses joined through /course/my/add live in CourseRoutes' "courses" section and are read from there.
package com.melnelix.stubserver;

import static com.melnelix.stubserver.StubServer.row;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class PersonalRoutes {
    private PersonalRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void register(final StubServer s) {
        final Map<String, Object> p = (Map<String, Object>) s.seed.get("personal");
        final Map<String, Object> sec = (Map<String, Object>) s.seed.get("courses");
        final int size = ((Number) p.get("pageSize")).intValue();
        final List<String> lessons = (List<String>) p.get("lessons");
        final Map<String, Object> favour = (Map<String, Object>) p.get("favour");
        final List<Map<String, Object>> mine = new CopyOnWriteArrayList<>((List<Map<String, Object>>) p.get("myCourses"));
        p.put("myCourses", mine);
        // Every course video is one held file of 256 KB (one array shared by all), under the path the download engine asks for.
        byte[] video = new byte[256 * 1024];
        for (Map<String, Object> course : (List<Map<String, Object>>) sec.get("list")) {
            for (Map<String, Object> v : videos(course, lessons)) {
                s.files.put("/Video" + enc((String) v.get("url")), video);
            }
        }

        // My courses of a status ("1" learning, "2" finished), paged: the seeded ones, then those joined.
        s.route("/api/app/course/my", c -> {
            String user = c.param("param['userid']");
            String status = c.param("param['status']");
            String pageNo = c.param("pagination.currentPage");
            int page = pageNo == null ? 1 : Integer.parseInt(pageNo);
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> m : enrolments(s, mine, sec)) {
                Map<String, Object> course = course(sec, m.get("courseId"));
                if (user != null && user.equals(m.get("userId")) && m.get("status").equals(status) && course != null) {
                    all.add(row("courseId", m.get("courseId"), "userId", user, "courseName", course.get("coursename"),
                            "picture", "course" + num(course.get("id")) + ".png", "expiryTime", m.get("expiryTime")));
                }
            }
            c.json(row("myCoursesList", StubServer.page(all, page, size), "currentPage", page,
                    "totalPage", Math.max(1, (all.size() + size - 1) / size)));
        });
        s.route("/api/app/course/deleteUserCourse", c -> {
            for (Map<String, Object> m : enrolments(s, mine, sec)) {
                if (m.get("userId").equals(c.field("userid")) && m.get("courseId").equals(c.field("courseid"))) {
                    mine.remove(m.get("entry"));
                    if (sec.get("my") != null) {
                        ((List<Object>) sec.get("my")).remove(m.get("entry"));
                    }
                    c.ok(null, null);
                    return;
                }
            }
            c.fail("课程不存在");
        });
        s.route("/api/app/course/my/detail", c -> {
            Map<String, Object> course = course(sec, c.param("param['courseid']"));
            if (course == null) {
                c.json(row("videoList", Collections.emptyList()));
                return;
            }
            String id = String.valueOf(num(course.get("id")));
            int count = 0;
            for (Map<String, Object> m : (List<Map<String, Object>>) sec.get("comments")) {
                count += id.equals(String.valueOf(m.get("courseId"))) ? 1 : 0;
            }
            c.json(row("myCourseInfo", row("courseName", course.get("coursename"), "picture", "course" + id + ".png",
                    "lecturer", course.get("lecturer"), "classHours", course.get("classhours"), "commentCount", String.valueOf(count),
                    "favour", num(favour.get(id))), "videoList", videos(course, lessons)));
        });
        s.route("/api/app/course/addfavour", c -> {
            Map<String, Object> course = course(sec, c.field("courseId"));
            if (course == null) {
                c.fail("课程不存在");
                return;
            }
            synchronized (favour) {
                String id = String.valueOf(num(course.get("id")));
                favour.put(id, num(favour.get(id)) + 1);
            }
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

    /** All enrolments as {userId, courseId, status, expiryTime, entry}: seeded ones, then joined ones (valid while VIP, else a year). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> enrolments(StubServer s, List<Map<String, Object>> mine, Map<String, Object> sec) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> m : mine) {
            all.add(row("userId", m.get("userId"), "courseId", m.get("courseId"), "status", m.get("status"),
                    "expiryTime", m.get("expiryTime"), "entry", m));
        }
        for (Map<String, Object> m : sec.get("my") == null ? Collections.<Map<String, Object>>emptyList()
                : (List<Map<String, Object>>) sec.get("my")) {
            Map<String, Object> u = s.user(String.valueOf(m.get("userid")));
            long end = u != null && u.get("expirytime") instanceof Number && ((Number) u.get("expirytime")).longValue() > 0
                    ? ((Number) u.get("expirytime")).longValue() : ((Number) m.get("addtime")).longValue() + 365L * 86400000L;
            all.add(row("userId", String.valueOf(m.get("userid")), "courseId", String.valueOf(m.get("courseid")), "status",
                    String.valueOf(m.get("status")), "expiryTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(end)), "entry", m));
        }
        return all;
    }

    /** Lessons of a course; the first video's id is the course's own video id (course id + 100), which comments name. */
    private static List<Map<String, Object>> videos(Map<String, Object> course, List<String> lessons) {
        int id = num(course.get("id"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 1; i <= lessons.size(); i++) {
            list.add(row("id", i == 1 ? String.valueOf(id + 100) : (id + 100) + "-" + i, "videoName", "Lesson " + i + " " + lessons.get(i - 1),
                    "url", "/course/" + id + "/lesson" + i + ".mp4"));
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> course(Map<String, Object> sec, Object id) {
        for (Map<String, Object> m : (List<Map<String, Object>>) sec.get("list")) {
            if (String.valueOf(num(m.get("id"))).equals(String.valueOf(id))) {
                return m;
            }
        }
        return null;
    }


    private static int num(Object o) {
        return o == null ? 0 : o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o));
    }

    private static String enc(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
