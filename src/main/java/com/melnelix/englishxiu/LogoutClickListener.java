/*
 * Confirms logout: clears the saved user info, sets the push alias to not_login with an empty tag,
 * refreshes the activity's user display, shows a toast and dismisses the dialog.
 */
package com.melnelix.englishxiu;

import android.content.DialogInterface;
import android.widget.Toast;

import com.melnelix.englishxiu.jpush.JPushHelper;
import com.melnelix.englishxiu.utils.UserPrefs;

class LogoutClickListener implements DialogInterface.OnClickListener {
	final IndexActivity activity;
	
	LogoutClickListener(IndexActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		UserPrefs.clearUserInfo(activity);

		JPushHelper jPushHelper = new JPushHelper(activity);
		jPushHelper.setAlias("not_login");
		jPushHelper.setTag("");

		activity.refreshUserInfo();
		Toast.makeText(activity, "已退出登录", Toast.LENGTH_SHORT).show();
		dialog.dismiss();
	}
}
