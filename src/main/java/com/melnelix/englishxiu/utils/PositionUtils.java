/*
 * Scales totalLength by part/total and rounds the result down to a multiple of 4 bytes; for
 * example, 1/3 of 1000 gives 333, which becomes 332.
 */
package com.melnelix.englishxiu.utils;

public class PositionUtils {
	public static long computeAlignedPosition(double part, double total, long totalLength) {
		long alignedPosition = (long) ((part / total) * totalLength);
		int audioBytesOneSample = 4;
		return (alignedPosition - alignedPosition % audioBytesOneSample);
	}
}
