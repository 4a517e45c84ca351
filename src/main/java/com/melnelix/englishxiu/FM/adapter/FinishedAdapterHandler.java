/*
 * Receives replies to FinishedAdapter's share request. what 0 shows a network-error toast; what 1
 * passes a non-null reply, as text, to shareResult, and a null reply gives a data-load error
 * toast. Other codes are ignored.
 */
package com.melnelix.englishxiu.FM.adapter;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.ToastUtils;

class FinishedAdapterHandler extends Handler {
	final FinishedAdapter adapter;
	
	FinishedAdapterHandler(FinishedAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
        case 0:
            ToastUtils.showToast(adapter.context, R.string.network_error);
            break;
        case 1:
            if (msg.obj != null) {
                FinishedAdapter.shareResult(adapter, msg.obj.toString());
            } else {
                ToastUtils.showToast(adapter.context, R.string.data_load_error);
            }
            break;
		}
	}
}
