/*
 * Applies paging replies for the user show-time list on the handler's thread. It ends the
 * pull-to-refresh spinner and passes the reply text to onListLoaded or onMoreLoaded.
 */
package com.melnelix.englishxiu.show.activity;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

class UserShowTimeHandler extends Handler {
	final UserShowTimeActivity activity;

	UserShowTimeHandler(UserShowTimeActivity userShowTimeActivity) {
		activity = userShowTimeActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes: 0 failure, 1 first page, 2 further page, 3 no more pages. Paths 1 and 2 call onRefreshComplete
		// before passing the text on.
		switch (msg.what) {
			case 0:
				if (msg.obj != null)
					Logger.error("tabtab_UserShowTimeActivity", "failure=" + msg.obj.toString());
				if (activity.listView != null) {
					activity.listView.onRefreshComplete();
				}
				// The refresh listener raises pageNo before it requests a further page, so a
				// failure rolls it back. For example, a failed page 3 leaves pageNo at 2, and the
				// next pull-up asks for 3 again.
				if (activity.pageNo > 1) {
					activity.pageNo--;
				}
				ToastUtils.showToast(activity, "网络异常，请重试~");
				break;
			case 1:
				if (activity.listView != null) {
					activity.listView.onRefreshComplete();
				}
				activity.onListLoaded(msg.obj.toString());
				break;
			case 2:
				if (activity.listView != null) {
					activity.listView.onRefreshComplete();
				}
				activity.onMoreLoaded(msg.obj.toString());
				break;
			case 3:
				ToastUtils.showToast(activity, "没有数据了");
				activity.listView.onRefreshComplete();
				break;
		}
	}
}
