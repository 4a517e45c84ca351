/*
 * Reads the display's pixel height and the status bar height from the system's dimension resource.
 */
package com.melnelix.englishxiu.utils;

import android.content.Context;

/**
 * Screen and status bar sizes in pixels.
 */
public class ScreenUtils {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the resource was not found, and the height is then reported as 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
