/*
 * Stores and reloads two sets of tiered records, each in its own private SharedPreferences file:
 * "kingEnglishInfo" for English and "kingJapaneseInfo" for Japanese. Each set holds a name,
 * percent and time string for each of the 30, 60 and 100 tiers. A save method writes all nine
 * strings in one editor and commits them. The matching get method reads the same nine keys back
 * into a new KingInfo. Both languages use identical key names, so only the file name keeps English
 * and Japanese records apart; a save and its get must agree on both the file and the keys.
 */
package com.melnelix.englishxiu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.melnelix.englishxiu.challenge.model.KingInfo;

public class KingInfoStore {
	/**
	 * The parameters are spelled "precent", but the values are stored under "percent" keys, which
	 * is what getKingEnglishInfo reads. Every call overwrites all nine entries, so a caller
	 * updating one tier must still pass the current values for the other two.
	 */
	public static void saveKingEnglishInfo(Context context,String name30,String precent30,
			String time30,String name60,String precent60,String time60,String name100,
			String precent100,String time100){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"kingEnglishInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("name30", name30);
		editor.putString("percent30", precent30);
		editor.putString("time30", time30);
		editor.putString("name60", name60);
		editor.putString("percent60", precent60);
		editor.putString("time60", time60);
		editor.putString("name100", name100);
		editor.putString("percent100", precent100);
		editor.putString("time100", time100);
		// commit writes the file synchronously on the calling thread before returning.
		editor.commit();
	}
	/**
	 * A key that was never saved, as on first run, falls back to the empty-string default rather
	 * than null. A fresh install therefore yields a KingInfo whose nine fields are all empty
	 * strings.
	 */
	public static KingInfo getKingEnglishInfo(Context context){
		KingInfo info = new KingInfo();
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"kingEnglishInfo", Context.MODE_PRIVATE);
		info.setName30(sharedPreferences.getString("name30", ""));
		info.setPercent30(sharedPreferences.getString("percent30", ""));
		info.setTime30(sharedPreferences.getString("time30", ""));
		info.setName60(sharedPreferences.getString("name60", ""));
		info.setPercent60(sharedPreferences.getString("percent60", ""));
		info.setTime60(sharedPreferences.getString("time60", ""));
		info.setName100(sharedPreferences.getString("name100", ""));
		info.setPercent100(sharedPreferences.getString("percent100", ""));
		info.setTime100(sharedPreferences.getString("time100", ""));
		
		return info;
	}

	/**
	 * Writes the same nine key names as the English save, but into the "kingJapaneseInfo" file, so
	 * the two languages never share entries.
	 */
	public static void saveKingJapaneseInfo(Context context, String name30,
			String precent30, String time30, String name60, String precent60,
			String time60, String name100, String precent100, String time100) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"kingJapaneseInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("name30", name30);
		editor.putString("percent30", precent30);
		editor.putString("time30", time30);
		editor.putString("name60", name60);
		editor.putString("percent60", precent60);
		editor.putString("time60", time60);
		editor.putString("name100", name100);
		editor.putString("percent100", precent100);
		editor.putString("time100", time100);
		editor.commit();
	}

	/**
	 * Mirrors getKingEnglishInfo against the Japanese file, with the same empty-string defaults
	 * for missing keys.
	 */
	public static KingInfo getKingJapaneseInfo(Context context) {
		KingInfo info = new KingInfo();
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"kingJapaneseInfo", Context.MODE_PRIVATE);
		info.setName30(sharedPreferences.getString("name30", ""));
		info.setPercent30(sharedPreferences.getString("percent30", ""));
		info.setTime30(sharedPreferences.getString("time30", ""));
		info.setName60(sharedPreferences.getString("name60", ""));
		info.setPercent60(sharedPreferences.getString("percent60", ""));
		info.setTime60(sharedPreferences.getString("time60", ""));
		info.setName100(sharedPreferences
				.getString("name100", ""));
		info.setPercent100(sharedPreferences.getString("percent100",
				""));
		info.setTime100(sharedPreferences.getString("time100", ""));
		return info;
	}
}
