/*
 * Dispatches messages posted to the details activity's handler by their what code. 0 shows a
 * network-error toast, 1 renders a detail response and 2 opens the share dialog.
 */
package com.melnelix.englishxiu.information.activity;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.utils.ToastUtils;

class DetailsHandler extends Handler{
	final InformationDetailsActivity activity;

	DetailsHandler(InformationDetailsActivity adctivity) {
		this.activity = adctivity;
	}


	@Override
	public void handleMessage(Message msg) {
		// msg.obj is cast before the switch, so every message must carry a String or null; case 0
		// ignores it.
		String json = (String) msg.obj;
		switch (msg.what) {
		case 0:
			ToastUtils.showToast(activity, "网络异常，请稍候再试~");
			break;
		case 1:
			activity.handleDetailResult(json);
			break;
		case 2:
			activity.showShareDialog(activity, null, false,json);
			break;
		default:
			break;
		}
	}

}
