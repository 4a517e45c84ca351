/*
 * Implements press-back-twice-to-exit: the first press sets a shared flag, shows a hint and
 * schedules a message that clears the flag after two seconds, and a second press within that
 * window exits the app.
 */
package com.melnelix.englishxiu.utils;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

/**
 * 通过点击两次退出按钮退出app
 */
public class AppExitHelper {
    /**
     * Shared with ExitHandler, which resets it when the delayed message arrives.
     */
    public static boolean exitPending = false;
    public static Handler exitHandler = new ExitHandler();

    public static void handleBackPress(Activity activity) {
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            MyApplication.getInstance().exitApp();
        }
    }
}
