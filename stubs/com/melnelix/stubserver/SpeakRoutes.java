// Part of the replacement server: the endpoints of speaking practice.
package com.melnelix.stubserver;

final class SpeakRoutes {
    private SpeakRoutes() {
    }

    static void register(StubServer s) {
    }
}
