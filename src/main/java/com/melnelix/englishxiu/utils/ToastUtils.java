/*
 * Shows short toasts, at most one per two seconds. All three overloads share one timestamp, so a
 * toast from any of them suppresses the others.
 */
package com.melnelix.englishxiu.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Zero until the first toast, so the first call always passes the check.
     */
    private static long lastToastTime;
    /**
     * toast提示内容
     */
    public static void showToast(Context context, String tips){
        // Empty text is skipped and does not touch the throttle.
        if(context != null && !"".equals(tips)){
            if(System.currentTimeMillis()-lastToastTime>= 2000){
                Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
                lastToastTime = System.currentTimeMillis();
            }
        }
    }
    /**
     * toast提示内容
     */
    public static void showToast(Context context, int res){
        if(context != null){
            if(System.currentTimeMillis()-lastToastTime>= 2000){
                Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
                lastToastTime = System.currentTimeMillis();
            }
        }
    }
    /**
     * Uses the application context, for callers that have no context at hand.
     */
    public static void showToast(int res){
        if(System.currentTimeMillis()-lastToastTime>= 2000){
            Toast.makeText(MyApplication.getAppContext(), res, Toast.LENGTH_SHORT).show();
            lastToastTime = System.currentTimeMillis();
        }
    }
}
