/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.melnelix.englishxiu.utils;

class EmptyStub {
}
