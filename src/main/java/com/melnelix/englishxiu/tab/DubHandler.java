/*
 * Routes DubFragment's request results by what code: 0 is a failure, 1 is the dub list reply and 2
 * is the banner reply.
 */
package com.melnelix.englishxiu.tab;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

class DubHandler extends Handler{
	final DubFragment fragment;
	
	public DubHandler(DubFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// A failure also closes the loading dialog and the refresh spinner, so neither stays
			// on after an error.
			if (fragment.loadingDialog != null) {
				fragment.loadingDialog.dismiss();
			}
			if (msg.obj != null) {
				Logger.error(fragment.tag, msg.obj.toString());
			}
			if (fragment.refreshLayout!=null) {
				fragment.refreshLayout.setRefreshing(false);
			}
			ToastUtils.showToast(fragment.getActivity(), R.string.network_error);
			break;
			
		case 1:
			// A null body shows a load-error toast instead of parsing, but the dialog and spinner
			// still close.
			if (msg.obj != null) {
				fragment.parseDubList(msg.obj.toString());
			}else {
				ToastUtils.showToast(fragment.getActivity(),R.string.data_load_error);
			}
			if (fragment.loadingDialog != null) {
				fragment.loadingDialog.dismiss();
			}
			if (fragment.refreshLayout!=null) {
				fragment.refreshLayout.setRefreshing(false);
			}
			break;
			
		case 2:
			// The banner branch leaves the dialog and spinner for message 1 to close.
			if (msg.obj != null) {
				fragment.showAds(msg.obj.toString());
			}else {
				ToastUtils.showToast(fragment.getActivity(),R.string.data_load_error);
			}
			break;

		default:
			break;
		}
	}
}
