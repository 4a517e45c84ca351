/*
 * Formats a millisecond duration as a zero-padded minutes:seconds string.
 */
package com.melnelix.englishxiu.utils;

public class TimeUtils {

	// 将毫秒数格式化为 分:秒
	public static String formatDuration(long duration) {
		// The duration is split by taking off whole days, then hours, then minutes. The result
		// uses only minutes and seconds. For example, 3,725,000 ms gives hour 1, minutes 2 and
		// second 5, and returns "02:05".
		long day = duration / 24 / 60 / 60 / 1000;
		long hour = (duration - day * 24 * 60 * 60 * 1000) / 60 / 60 / 1000;
		long minutes = (duration - day * 24 * 60 * 60 * 1000 - hour * 60 * 60
				* 1000) / 60 / 1000;
		long second = (duration - day * 24 * 60 * 60 * 1000 - hour * 60 * 60
				* 1000 - minutes * 60 * 1000) / 1000;

		long millisecond = duration - day * 24 * 60 * 60 * 1000 - hour * 60
				* 60 * 1000 - minutes * 60 * 1000 - second * 1000;

		String hourStr = "";
		if (hour < 10) {
			hourStr += "0" + hour;
		} else {
			hourStr += hour;
		}

		String minuteStr = "";
		// For a non-negative duration, minutes stay below 60 because whole hours are removed
		// first, so two digits are enough.
		if (minutes < 10) {
			minuteStr += "0" + minutes;
		} else {
			minuteStr += minutes;
		}

		String secondStr = "";
		if (second < 10) {
			secondStr += "0" + second;
		} else {
			secondStr += second;
		}

		String millisecondStr = "";
		if (millisecond < 10) {
			millisecondStr += "0" + millisecond;
		} else {
			millisecondStr += millisecond;
		}

		String paddedMillisecondStr = "";
		if (millisecond < 100) {
			paddedMillisecondStr += "0" + millisecondStr;
		} else {
			paddedMillisecondStr += millisecondStr;
		}

		return minuteStr + ":" + secondStr;

	}

}
