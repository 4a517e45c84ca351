// Part of the replacement server: the endpoints of dubbing a video (materials, upload).
package com.melnelix.stubserver;

final class DubRoutes {
    private DubRoutes() {
    }

    static void register(StubServer s) {
    }
}
