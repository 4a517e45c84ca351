/*
 * Handles messages for SpeakFragment: what 0 logs any attached object as a failure and shows a
 * network error toast, and all other codes are ignored.
 */
package com.melnelix.englishxiu.tab;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

class SpeakHandler extends Handler{
	final SpeakFragment fragment;

	public SpeakHandler(SpeakFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					Logger.error("tabtab_SpeakFragment", "failure=" + msg.obj.toString());
				}
				// The toast shows even when no object comes with the message.
				ToastUtils.showToast(fragment.getActivity(), R.string.network_error);
				break;
			default:
				break;
		}
	}
}
