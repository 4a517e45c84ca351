/*
 * Applies news-list replies to InformationListActivity on the main thread, keyed by what. 0 is a
 * network error, 1 a first-page reply, 2 a next-page reply, and 3 ends the pull-to-refresh
 * animation. Cases 1 and 2 post a 3 to the same handler, so the refresh indicator closes after the
 * list is updated whether or not rtcode was "0000".
 */
package com.melnelix.englishxiu.information.activity;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.information.adapter.InformationAdapter;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.ToastUtils;

class ListHandler extends Handler {
	final InformationListActivity activity;

	ListHandler(InformationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			ToastUtils.showToast(activity, R.string.network_error);
			if (null != activity.loadingDialog) {
				activity.loadingDialog.dismiss();
			}
			if (null != activity.listView)
				activity.listView.onRefreshComplete();
			break;
		case 1:
			String json = (String) msg.obj;
			RecordStore rs = new RecordStore(json);
			String rtcode = rs.getRtcode();
			if ("0000".equals(rtcode)) {
				if (null != activity.newsList)
					activity.newsList.clear();
				activity.currentPage = (Integer) rs.getPageField("pageno");
				activity.totalPages = (Integer) rs.getPageField("pagenoall");
				// A first-page reply replaces the list and builds a new adapter, rather than
				// appending rows.
				activity.newsList= rs.getOutList();
				activity.adapter=new InformationAdapter(activity, activity.newsList);
				activity.listView.setAdapter(activity.adapter);
			} else {
				ToastUtils.showToast(activity, rs.getRtnote());
			}
			if (null != activity.loadingDialog) {
				activity.loadingDialog.dismiss();
			}
			// Listeners are bound only after a first-page reply arrives, whether or not it
			// succeeded, and every such reply binds them again.
			activity.bindListeners();
			activity.handler.sendEmptyMessage(3);
			break;
		case 2:// 加载下一页
			json = (String) msg.obj;
			rs = new RecordStore(json);
			rtcode = rs.getRtcode();
			if ("0000".equals(rtcode)) {
				activity.currentPage = (Integer) rs.getPageField("pageno");
				activity.totalPages = (Integer) rs.getPageField("pagenoall");
				// Next-page rows are appended to the list the adapter already holds, so a notify
				// is enough to show them.
				activity.newsList.addAll(rs.getOutList());
				// 刷新数据
				if (null != activity.adapter)
					activity.adapter.notifyDataSetChanged();
			}
			activity.handler.sendEmptyMessage(3);
			break;
		case 3:
			if (null != activity.listView)
				activity.listView.onRefreshComplete();
			break;
		}
	}

}
