/*
 * Handles replies for the user dub list screen. Code 0 logs any failure text and shows a network
 * toast, code 1 binds the user info text, and code 2 handles the result of a follow request.
 */
package com.melnelix.englishxiu.show.activity;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

class UserDubListHandler extends Handler {
	final UserDubListActivity activity;

	UserDubListHandler(UserDubListActivity userDubListActivity) {
		activity = userDubListActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (msg.obj != null)
				Logger.info("tabtab", "failure=" + msg.obj.toString());
			ToastUtils.showToast(activity, "网络异常，请重试~");
			break;
		case 1:
			activity.bindUserInfo(msg.obj.toString());
			break;
		case 2:
			RecordStore followRecord = new RecordStore(msg.obj.toString());
			// A "0000" rtcode flips the follow button's selected state and sets its label to
			// match. Any other code leaves the button as it was and shows a follow-failure toast.
			if ("0000".equals(followRecord.getRtcode())) {
				activity.addFollowView.setSelected(!activity.addFollowView.isSelected());
				if (activity.addFollowView.isSelected()) {
					activity.addFollowView.setText("已关注");
				} else {
					activity.addFollowView.setText("+关注");
				}
			} else {
				ToastUtils.showToast(activity, "网络异常，关注失败~");
			}
			break;
		}
	}
}
