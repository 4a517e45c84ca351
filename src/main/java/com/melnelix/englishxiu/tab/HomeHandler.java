/*
 * Applies HomeFragment's network results on the handler's thread, switching on msg.what. Code 1
 * parses courses, 2 builds banners from RecordStore's outList, 0 reports a network error, and 100
 * compares a server version with the installed versionCode. Cases 0 and 1 also stop the
 * pull-to-refresh spinner.
 */
package com.melnelix.englishxiu.tab;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UpdateManager;

import java.util.List;

import org.json.JSONObject;

class HomeHandler extends Handler {
	final HomeFragment fragment;

	HomeHandler(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what){
			case 1:
				if(msg.obj != null){
					String coursesJson = msg.obj.toString();
					fragment.parseCourses(coursesJson);
				} else {
					ToastUtils.showToast(fragment.getActivity(), R.string.data_load_error);
				}
				// The spinner stops whether parsing succeeded or not, so a refresh does not stay
				// spinning.
				if (fragment.refreshLayout != null) {
					fragment.refreshLayout.setRefreshing(false);
				}
				break;
			case 0:
				if(fragment.getActivity() != null) {
					ToastUtils.showToast(fragment.getActivity(), R.string.network_error);
				}
				if (fragment.refreshLayout != null) {
					fragment.refreshLayout.setRefreshing(false);
				}
				break;
			case 2:
				if(msg.obj != null){
					String json = msg.obj.toString();
					// RecordStore parses the reply; its outList is passed on even if null, and
					// showBanners ignores a null list.
					RecordStore record = new RecordStore(json);
					List outList = record.getOutList();
					fragment.showBanners(outList);
				} else {
					ToastUtils.showToast(fragment.getActivity(),R.string.data_load_error);
				}
				break;
			case 100:
				String result = msg.obj.toString();
				try {
					JSONObject obj = new JSONObject(result);
					// version must be an integer string. A missing or non-numeric value throws
					// NumberFormatException, which the catch swallows, so no update is offered.
					int newVersion = Integer.parseInt(obj.optString("version"));
					String downloadUrl = obj.optString("downloadurl");
					String updateLabel = obj.optString("appContent");
					// An update is offered only when the server number is strictly greater than
					// the installed one: server 12 against installed 11 triggers it, while equal
					// numbers do nothing.
					if(newVersion > fragment.getActivity().getPackageManager().getPackageInfo(fragment.getActivity().getPackageName(), 0).versionCode){
						UpdateManager updateManager = UpdateManager.create(fragment.getActivity(), downloadUrl, updateLabel, 1);
						updateManager.checkUpdate();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}
}
