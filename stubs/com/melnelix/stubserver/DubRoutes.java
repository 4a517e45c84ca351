// Part of the replacement server: the endpoints of dubbing a video (subtitle lines, upload) and of the
// listening challenge. Lines and listening words come from the seed's "dub" section (by video id: lines as
// [beginMs, endMs, text], words with the answer word ids); videos, dubs and listening records are the shared
// "show" section (see ShowRoutes), so an uploaded dub or a listening result shows in the browsing lists.
// The video, background audio and cover files are the server's media placeholders.
package com.melnelix.stubserver;

import static com.melnelix.stubserver.StubServer.row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class DubRoutes {
    private DubRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void register(StubServer s) {
        final Map<String, Object> dub = (Map<String, Object>) s.seed.get("dub");
        final Map<String, Object> show = (Map<String, Object>) s.seed.get("show");
        final String p = "/api/app/vshow/";

        s.route(p + "ShowVideoSunTitleList", call -> {
            List<List<Object>> lines = (List<List<Object>>) ((Map<String, Object>) dub.get("lines")).get(call.field("videoId"));
            if (lines == null) {
                call.fail("没有字幕");
                return;
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (List<Object> l : lines) {
                rows.add(row("beginTime", ((Number) l.get(0)).intValue(), "endTime", ((Number) l.get(1)).intValue(), "subTitleContent", l.get(2)));
            }
            call.ok(rows, null);
        });

        s.route(p + "dubSubmit", call -> {
            String userId = call.field("userId");
            Object[] upload = call.uploads.get("Filedata");
            synchronized (show) {
                if (s.user(userId) == null || upload == null || video(show, call.field("videoId")) == null) {
                    call.fail("上传失败");
                    return;
                }
                int max = 0;
                for (Map<String, Object> d : list(show, "dubs")) {
                    max = Math.max(max, Integer.parseInt(String.valueOf(d.get("dub_id"))));
                }
                String dubId = String.valueOf(max + 1);
                String path = "show/dub/" + dubId + ".mp4";
                s.files.put("/" + path, (byte[]) upload[1]);
                list(show, "dubs").add(row("dub_id", dubId, "video_id", call.field("videoId"), "create_id", userId,
                        "create_time", System.currentTimeMillis(), "praise", new ArrayList<String>(), "video_path", path));
                call.ok(null, Collections.singletonMap("dubId", dubId));
            }
        });

        s.route(p + "getListenWord", call -> {
            Map<String, Object> listen = (Map<String, Object>) ((Map<String, Object>) dub.get("listen")).get(call.field("videoId"));
            if (listen == null) {
                call.fail("没有听力题");
                return;
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Object> words = (List<Object>) listen.get("words");
            for (int i = 0; i < words.size(); i++) {
                rows.add(row("wordId", i + 1, "word", words.get(i)));
            }
            call.ok(rows, Collections.singletonMap("answerWordIdList", ints((List<Object>) listen.get("answers"))));
        });

        s.route(p + "ListenResult", call -> {
            Map<String, Object> listen = (Map<String, Object>) ((Map<String, Object>) dub.get("listen")).get(call.field("videoId"));
            int right = number(call.field("selectRight"));
            int wrong = number(call.field("selectError"));
            int used = number(call.field("usedTime"));
            // at most two picks, no more right ones than answer words, within the 30 seconds
            if (listen == null || right < 0 || wrong < 0 || right + wrong > 2 || used < 0 || used > 30
                    || right > ((List<Object>) listen.get("answers")).size()) {
                call.fail("提交失败");
                return;
            }
            if (s.user(call.field("userId")) != null) {
                synchronized (show) {
                    list(show, "listens").add(row("userId", call.field("userId"), "videoId", call.field("videoId"),
                            "select_right", right, "select_error", wrong, "used_time", used, "create_time", System.currentTimeMillis()));
                }
            }
            call.ok(null, row("selectRight", right, "selectError", wrong, "usedTime", used));
        });
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> show, String key) {
        return (List<Map<String, Object>>) show.get(key);
    }

    private static Map<String, Object> video(Map<String, Object> show, String videoId) {
        for (Map<String, Object> v : list(show, "videos")) {
            if (String.valueOf(v.get("video_id")).equals(videoId)) {
                return v;
            }
        }
        return null;
    }

    private static List<Integer> ints(List<Object> numbers) {
        List<Integer> l = new ArrayList<>();
        for (Object n : numbers) {
            l.add(((Number) n).intValue());
        }
        return l;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

}
