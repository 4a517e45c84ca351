/*
 * Empty package-private class that declares no members of its own.
 */
package com.melnelix.englishxiu.show.adapter;

class UnusedMarkerStub {
}
