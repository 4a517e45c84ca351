/*
 * Empty package-private class with no fields or methods.
 */
package com.melnelix.englishxiu.FM.activity;

class PlaceholderTwo {
}
