// Part of the replacement server: the endpoints the app calls at start (open, version, ads, invite).
package com.melnelix.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class AppRoutes {
    private AppRoutes() {
    }

    @SuppressWarnings("unchecked")
    static void register(StubServer s) {
        final Map<String, Object> app = (Map<String, Object>) s.seed.get("app");
        final List<Map<String, String>> opens = new CopyOnWriteArrayList<>();
        s.route("/api/app/setting/openApplication/android", c -> {
            opens.add(c.params);
            c.json(java.util.Collections.singletonMap("code", "0000"));
        });
        app.put("opens", opens);
        s.route("/api/app/branchApp/checkupdate/englishxiu", c -> {
            Map<String, Object> reply = new java.util.HashMap<>((Map<String, Object>) app.get("update"));
            reply.put("version", app.get("version"));
            c.json(reply);
        });
        s.route("/api/app/branchApp/loadMainApp/englishxiu", c -> c.json(app.get("update")));
        s.route("/api/app/setting/checkInviteStatus", c -> c.json(app.get("invite")));
        s.route("/api/app/advertisement/getAdvertisement", c -> {
            List<Map<String, Object>> ads = new ArrayList<>();
            for (Map<String, Object> ad : s.list("ads")) {
                if (ad.get("adType").equals(c.field("adType")) && ad.get("adPlatform").equals(c.field("adPlatform"))) {
                    ads.add(ad);
                }
            }
            c.ok(ads, null);
        });
    }
}
