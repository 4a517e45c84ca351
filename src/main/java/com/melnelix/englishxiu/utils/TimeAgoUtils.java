/*
 * Turns the gap between now and a past date into a short Chinese relative label. The unit is
 * chosen by thresholds, counts are floored to whole units, and the smallest count shown is 1.
 */
package com.melnelix.englishxiu.utils;

import android.text.format.DateUtils;

import java.util.Date;

public class TimeAgoUtils {

    public static String format(Date createAt) {
        // A future date gives a negative gap. That gap falls in the first branch and shows as 1
        // second.
        long time = new Date().getTime() - createAt.getTime();
        String timeGap;
        if (time < DateUtils.MINUTE_IN_MILLIS) {
            //小于一分钟
            long sec = toSeconds(time);
            timeGap = (sec > 0 ? sec : 1) + "秒前";
        } else if (time < DateUtils.MINUTE_IN_MILLIS * 45){
            //小于45分钟
            long min = toMinutes(time);
            timeGap = (min > 0 ? min : 1) + "分钟前";
        } else if (time < DateUtils.DAY_IN_MILLIS * 1) {
            //小于1天
            long hours = toHours(time);
            // The hour unit applies from 45 minutes, so 50 minutes floors to 0 hours and is shown
            // as 1 hour.
            timeGap = (hours > 0 ? hours : 1) + "小时前";
        } else if (time < DateUtils.DAY_IN_MILLIS * 2) {
            //大于1天，小于2天
            timeGap = "昨天";
        } else if (time < DateUtils.DAY_IN_MILLIS * 30) {
            //大于2天，小于30天
            long days = toDays(time);
            timeGap = (days > 0 ? days : 1) + "天前";
        } else if (time < DateUtils.DAY_IN_MILLIS * 336) {
            //大于30天，小于336天
            long month = toMonths(time);
            // Months are 30-day blocks, so 40 days shows 1 month and 335 days shows 11.
            timeGap = (month > 0 ? month : 1) + "月前";
        } else {
            //大于336天
            long year = toYears(time);
            // Years are 365-day blocks, so any gap from 336 to 729 days shows 1 year.
            timeGap = (year > 0 ? year : 1) + "年前";
        }
        return timeGap;
    }

    private static long toSeconds(long date){
        return date / 1000L;
    }

    private static long toMinutes(long date){
        return toSeconds(date) / 60L;
    }

    private static long toHours(long date){
        return toMinutes(date) / 60L;
    }

    private static long toDays(long date){
        return toHours(date) / 24L;
    }

    private static long toMonths(long date){
        return toDays(date) / 30L;
    }

    private static long toYears(long date){
        return toDays(date) / 365L;
    }
}
