// Part of the replacement server: the endpoints of the course centre, courses, comments, VIP comparison and payment.
// State lives in the seed's "courses" section: "list" (courses), "comments", "my" (joined courses: userid,
// courseid, coursename, status, addtime), "orders" (pay orders: order, userid, vipType, payType, status) and
// "options" (VIP offers). Nothing here ever marks an order paid or a user vip.
package com.melnelix.stubserver;

import static com.melnelix.stubserver.StubServer.row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

final class CourseRoutes {
    private static final String[] GROUPS = {"english", "japanese", "korean", "french", "german", "spanish", "other"};
    private static final int[] GROUP_IDS = {1, 2, 4, 3, 5, 7, -1};
    private static final int PAGE = 4;

    private CourseRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void register(final StubServer s) {
        final Map<String, Object> sec = (Map<String, Object>) s.seed.get("courses");
        final List<Map<String, Object>> courses = (List<Map<String, Object>>) sec.get("list");
        final List<Map<String, Object>> comments = new CopyOnWriteArrayList<>((List<Map<String, Object>>) sec.get("comments"));
        final List<Map<String, Object>> my = new CopyOnWriteArrayList<>();
        final List<Map<String, Object>> orders = new CopyOnWriteArrayList<>();
        sec.put("comments", comments);
        sec.put("my", my);
        sec.put("orders", orders);
        final AtomicInteger orderNo = new AtomicInteger(1000);

        s.route("/api/app/course/exhibition", c -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (int g = 0; g < GROUPS.length; g++) {
                List<Object> group = new ArrayList<>();
                for (Map<String, Object> m : courses) {
                    int cat = num(m.get("categoryid"));
                    boolean known = false;
                    for (int id : GROUP_IDS) {
                        known |= id == cat;
                    }
                    if (group.size() < 4 && (GROUP_IDS[g] == cat || GROUP_IDS[g] < 0 && !known)) {
                        group.add(course(m));
                    }
                }
                out.put(GROUPS[g], group);
            }
            c.json(out);
        });
        s.route("/api/app/course/list", c -> {
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> m : courses) {
                if (String.valueOf(num(m.get("categoryid"))).equals(c.param("param['category']"))) {
                    found.add(course(m));
                }
            }
            int page = Integer.parseInt(c.param("pagination.currentPage"));
            c.json(page < 1 ? Collections.emptyList() : StubServer.page(found, page, PAGE));
        });
        s.route("/api/app/course/detail/", c -> {
            Map<String, Object> m = null;
            for (Map<String, Object> course : courses) {
                m = c.path.endsWith("/" + num(course.get("id"))) ? course : m;
            }
            if (m == null) {
                c.send(404, "text/plain", "no such course".getBytes(java.nio.charset.StandardCharsets.UTF_8));
                return;
            }
            m.put("auditioncount", num(m.get("auditioncount")) + 1);
            Map<String, Object> d = new LinkedHashMap<>();
            int id = num(m.get("id"));
            d.put("id", String.valueOf(id));
            d.put("courseName", m.get("coursename"));
            d.put("picture", "course" + id + ".png");
            d.put("price", String.valueOf(m.get("price")));
            d.put("originalPrice", String.valueOf(m.get("originalprice")));
            d.put("lecturer", m.get("lecturer"));
            d.put("classHours", m.get("classhours"));
            d.put("videoid", String.valueOf(id + 100));
            d.put("videourl", "/course/" + id + "/lesson1.mp4");
            d.put("keyFrame", 120);
            d.put("courseDetail", "<h3>" + m.get("coursename") + "</h3><p>A short course in " + m.get("coursename") + ".</p>");
            StringBuilder syllabus = new StringBuilder("<ol>");
            for (int i = 1; i <= Integer.parseInt(String.valueOf(m.get("classhours"))); i++) {
                syllabus.append("<li>Lesson ").append(i).append("</li>");
            }
            d.put("syllabus", syllabus.append("</ol>").toString());
            d.put("lecturerDesc", "<p>" + m.get("lecturer") + " has taught this language for many years.</p>");
            d.put("courseDescription", "A short course in " + m.get("coursename") + ".");
            c.json(d);
        });
        s.route("/api/app/course/my/add", c -> {
            Map<String, Object> u = s.user(c.param("userid"));
            String message;
            if (u == null) {
                message = "请先登录";
            } else if (!"vip".equals(u.get("identity"))) {
                message = "您还不是VIP会员";
            } else if (find(my, "courseid", c.param("courseid"), "userid", c.param("userid")) != null || s.seed.get("personal") != null
                    && find((List<Map<String, Object>>) ((Map<String, Object>) s.seed.get("personal")).get("myCourses"),
                    "courseId", c.param("courseid"), "userId", c.param("userid")) != null) {
                message = "您已参加过该课程";
            } else {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("userid", c.param("userid"));
                m.put("courseid", c.param("courseid"));
                m.put("coursename", c.param("coursename"));
                m.put("status", "1");
                m.put("addtime", System.currentTimeMillis());
                my.add(m);
                message = "参加课程成功";
            }
            c.json(Collections.singletonMap("message", message));
        });
        s.route("/api/app/course/queryCourseVideoCommentList", c -> {
            Map<String, Object> page = c.page();
            int pageNo = num(page.get("pageno"));
            int rows = num(page.get("pagerows"));
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> m : comments) {
                if (String.valueOf(m.get("courseId")).equals(c.field("courseId"))) {
                    Map<String, Object> row = new LinkedHashMap<>(m);
                    row.put("createTime", ((Number) m.get("createTime")).longValue());
                    found.add(row);
                }
            }
            Map<String, Object> pg = new LinkedHashMap<>();
            pg.put("pageno", pageNo);
            pg.put("pagerows", rows);
            pg.put("pagenoall", Math.max(1, (found.size() + rows - 1) / rows));
            Map<String, Object> rs0 = new LinkedHashMap<>();
            rs0.put("ctl", row("rtcode", "0000", "rtnote", "成功"));
            rs0.put("page", pg);
            rs0.put("data", Collections.singletonMap("out", row("list", StubServer.page(found, pageNo, rows), "pojo", row())));
            c.json(row("id", "0", "rs", Collections.singletonList(rs0)));
        });
        s.route("/api/app/course/addCourseVideoComment", c -> {
            Map<String, Object> u = s.user(c.field("userId"));
            String content = c.field("content");
            Map<String, Object> course = null;
            for (Map<String, Object> m : courses) {
                course = String.valueOf(num(m.get("id")) + 100).equals(c.field("videoId")) ? m : course;
            }
            if (u == null || course == null || content == null || content.trim().isEmpty()) {
                c.fail(u == null ? "请先登录" : "评论失败");
                return;
            }
            comments.add(0, row("courseId", String.valueOf(num(course.get("id"))), "userName", u.get("username"), "content", content,
                    "createTime", System.currentTimeMillis(), "headPicture", String.valueOf(u.get("portrait"))));
            c.ok(null, null);
        });
        s.route("/api/app/branchApp/loadMainApp/pay_englishxiu", c -> c.json(sec.get("payApp")));
        s.route("/api/app/pay/android/searchPrice", c -> {
            Map<String, Object> option = option(sec, c.field("vipType"));
            if (option == null) {
                c.fail("没有该商品");
                return;
            }
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> o : (List<Map<String, Object>>) sec.get("options")) {
                list.add(row("vipType", num(o.get("vipType")), "text", o.get("text")));
            }
            c.ok(list, row("price", dbl(option.get("price")), "favorable_price", dbl(option.get("favorable_price"))));
        });
        s.route("/api/app/pay/android/readyPay", c -> {
            Map<String, Object> option = option(sec, c.field("vipType"));
            String payType = c.field("pay_type");
            if (s.user(c.field("user_id")) == null || option == null || !("2".equals(payType) || "4".equals(payType))) {
                c.fail("下单失败");
                return;
            }
            String order = "EX" + orderNo.incrementAndGet();
            orders.add(row("order", order, "userid", c.field("user_id"), "vipType", num(option.get("vipType")), "payType", payType,
                    "status", "unpaid"));
            double price = dbl(option.get("price"));
            // The wxpay block differs from real WeChat Pay app-payment parameters. The sign is
            // only the hex hash code of the order number, not a signature over these parameters
            // made with the merchant key. The prepayid is built from the order number here rather
            // than returned by a WeChat Pay order request.
            c.ok(null, row("order", order, "goods_name", option.get("text"), "goods_desc", "英语秀VIP会员", "total_fee", price,
                    "prices", price + dbl(option.get("favorable_price")),
                    "wxpay", row("appid", "wx-stand-in", "partnerid", "1900000001", "prepayid", "prepay" + order,
                            "noncestr", Long.toHexString(System.nanoTime()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                            "sign", Integer.toHexString(order.hashCode()))));
        });
        s.route("/api/app/pay/android/payCancel", c -> {
            Map<String, Object> o = find(orders, "order", c.field("order"), "status", "unpaid");
            if (o == null) {
                c.fail("订单不存在");
                return;
            }
            o.put("status", "cancelled");
            c.ok(null, null);
        });
    }

    /** The VIP offer for a vipType (its absolute value; none given: the first offer), or null. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> option(Map<String, Object> sec, String vipType) {
        for (Map<String, Object> o : (List<Map<String, Object>>) sec.get("options")) {
            if (vipType == null || String.valueOf(num(o.get("vipType"))).equals(vipType.replace("-", ""))) {
                return o;
            }
        }
        return null;
    }

    /** A course in the shape of the app's Course model, numbers typed as it reads them. */
    private static Map<String, Object> course(Map<String, Object> m) {
        int id = num(m.get("id"));
        return row("id", id, "categoryid", num(m.get("categoryid")), "coursename", m.get("coursename"), "lecturer", m.get("lecturer"),
                "classhours", m.get("classhours"), "price", dbl(m.get("price")), "originalprice", dbl(m.get("originalprice")),
                "tag", num(m.get("tag")), "auditioncount", num(m.get("auditioncount")), "videoid", id + 100,
                "picture", "course" + id + ".png", "keywords", m.get("coursename"));
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String k1, Object v1, String k2, Object v2) {
        for (Map<String, Object> m : list) {
            if (String.valueOf(m.get(k1)).equals(String.valueOf(v1)) && String.valueOf(m.get(k2)).equals(String.valueOf(v2))) {
                return m;
            }
        }
        return null;
    }


    private static int num(Object o) {
        return o == null ? 0 : o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o));
    }

    private static double dbl(Object o) {
        return ((Number) o).doubleValue();
    }
}
