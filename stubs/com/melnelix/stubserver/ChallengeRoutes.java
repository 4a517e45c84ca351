// Part of the replacement server: the endpoints of the vocabulary challenge.
package com.melnelix.stubserver;

final class ChallengeRoutes {
    private ChallengeRoutes() {
    }

    static void register(StubServer s) {
    }
}
