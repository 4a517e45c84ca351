// Part of the replacement server: the endpoints of FM programmes and the news.
package com.melnelix.stubserver;

final class FmRoutes {
    private FmRoutes() {
    }

    static void register(StubServer s) {
    }
}
