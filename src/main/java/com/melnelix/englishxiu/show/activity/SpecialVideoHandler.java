/*
 * Handles network replies for the album screen on the handler's thread. Code 0 shows a
 * network-error toast, code 1 hands the reply text to handleDetailResponse, and any other code is
 * ignored.
 */
package com.melnelix.englishxiu.show.activity;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.utils.ToastUtils;

class SpecialVideoHandler extends Handler {
	final SpecialVideoActivity activity;

	SpecialVideoHandler(SpecialVideoActivity specialVideoActivity) {
		activity = specialVideoActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			ToastUtils.showToast(activity, "网络异常，请重试~");
			break;
		case 1:
			activity.handleDetailResponse(msg.obj.toString());
			break;
		}
	}
}
