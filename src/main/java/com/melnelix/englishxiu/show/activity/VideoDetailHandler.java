/*
 * Dispatches network replies for the video detail screen by code. Code 0 logs any failure, ends
 * the list refresh and shows a toast. Codes 1 to 3 and 5 pass the reply text to the activity's
 * handlers for detail, comments, collect state and more comments, and unknown codes are ignored.
 */
package com.melnelix.englishxiu.show.activity;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

class VideoDetailHandler extends Handler {
	final VideoDetailActivity activity;

	VideoDetailHandler(VideoDetailActivity videoDetailActivity) {
		activity = videoDetailActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
			if (msg.obj != null)
				Logger.info("tabtab_VideoDetailActivity", "failure=" + msg.obj.toString());
			if (activity.listView != null) {
				activity.listView.onRefreshComplete();
			}
			ToastUtils.showToast(activity, R.string.network_error);
			break;
		case 1: {
			activity.updateVideoDetail(msg.obj.toString());
			break;
		}
		case 2: {
			activity.showComments(msg.obj.toString());
			break;
		}
		case 3: {
			activity.updateCollectState(msg.obj.toString());
			break;
		}
		case 4: {
			RecordStore recordStore = new RecordStore(msg.obj.toString());
			// A "0000" rtcode from a comment post reloads the comments and shows a success toast.
			// Any other code only shows a retry toast.
			if ("0000".equals(recordStore.getRtcode())) {
				activity.requestComments();
				ToastUtils.showToast(activity, "评论成功");
			} else {
				ToastUtils.showToast(activity, "评论失败，请重试~");
			}

			break;
		}
		case 5: {
			activity.showMoreComments(msg.obj.toString());
			break;
		}
		}
	}
}
