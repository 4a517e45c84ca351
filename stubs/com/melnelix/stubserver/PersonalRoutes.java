// Part of the replacement server: the endpoints of the personal centre (my courses, downloads, settings).
package com.melnelix.stubserver;

final class PersonalRoutes {
    private PersonalRoutes() {
    }

    static void register(StubServer s) {
    }
}
