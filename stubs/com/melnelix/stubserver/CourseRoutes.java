// Part of the replacement server: the endpoints of the course centre, courses, comments, VIP comparison and payment.
package com.melnelix.stubserver;

final class CourseRoutes {
    private CourseRoutes() {
    }

    static void register(StubServer s) {
    }
}
