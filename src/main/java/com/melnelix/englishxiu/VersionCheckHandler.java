/*
 * Routes the splash screen when the delay message arrives. It compares the installed version code
 * with the one saved before. If the saved code is at least as new, it opens IndexActivity;
 * otherwise it clears the cache, saves the installed code and opens MainActivity.
 */
package com.melnelix.englishxiu;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.utils.UserPrefs;

class VersionCheckHandler extends Handler {
	//版本检查
	final WelcomActivity activity;
	
	VersionCheckHandler(WelcomActivity activity) {
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		//获取当前版本号--begin
		PackageManager manager = activity.getPackageManager();
		//获取版本信息
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// oldVersion holds the installed app's code, read from the package manager.
		int oldVersion = info.versionCode;
		//获取当前版本号--end
		
		switch (msg.what) {
		
		case 0x1:
			
			int newVersion = UserPrefs.loadOldVersion(activity);
			// newVersion is the saved code: saved 5 with installed 5 opens the index, and saved 4
			// with installed 5 takes the update branch.
			if (newVersion >= oldVersion) {
				//比较一样版本号，进入主页
				Intent intent = new Intent(activity, IndexActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}else{
				activity.clearCache();
				// Saving the installed code before leaving means the next launch of this version
				// takes the index branch.
				UserPrefs.saveOldVersion(activity, oldVersion);
				Intent intent = new Intent(activity, MainActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
			
			break;
		}
	
	}
}
