/*
 * From API 19, makes the status bar translucent and sets the layout's spacer height to the status
 * bar's height, so content starts below the bar.
 */
package com.melnelix.englishxiu.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.widget.Space;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.melnelix.englishxiu.R;

public class StatusBarUtils {
    public static void applyTranslucentStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
            // Layouts without a view of this id get only the translucent flag, and their content
            // sits under the bar.
            Space space = (Space) activity.findViewById(R.id.space);
            if (space != null) {
                space.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));
            }
        }
    }
}
