// Part of the replacement server: the endpoints of dubbing browse (videos, sets, search, dub shows, users, follows, collections).
package com.melnelix.stubserver;

final class ShowRoutes {
    private ShowRoutes() {
    }

    static void register(StubServer s) {
    }
}
