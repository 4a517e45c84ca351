/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.melnelix.englishxiu.show.adapter;

class UnusedPlaceholder {
}
