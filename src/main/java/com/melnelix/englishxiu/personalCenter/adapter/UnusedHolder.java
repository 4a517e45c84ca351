/*
 * An empty package-private class with no fields or methods.
 */
package com.melnelix.englishxiu.personalCenter.adapter;

class UnusedHolder {}
