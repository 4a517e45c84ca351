/*
 * Routes results posted to FMPlayService's handler by msg.what. Code 0 shows a network error toast
 * and logs the object. Codes 1, 2 and 3 pass the response text to applyListenData, applyPlayInfo
 * and applyShuffledIds, and show a data-load error instead when the object is null.
 */
package com.melnelix.englishxiu.FM.service;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

class PlayHandler extends Handler{
	final FMPlayService service;

	PlayHandler(FMPlayService service) {
		this.service = service;
	}
	
    @Override
	public void handleMessage(Message msg) {
		// Any other what value falls through and has no effect.
		switch(msg.what){
		case 0:
			ToastUtils.showToast(service, R.string.network_error);
			// Logs placeholder text when no object came with the error, so toString is never
			// called on null.
			String message = msg.obj == null? "obj=null":msg.obj.toString();
			Logger.error("tabtab", message);
			break;
		case 1:
			if(msg.obj != null){
				service.applyListenData(msg.obj.toString());
			} else {
				ToastUtils.showToast(service,R.string.data_load_error);
			}
			break;
		case 2:
			if(msg.obj != null){
				service.applyPlayInfo(msg.obj.toString());
			} else {
				ToastUtils.showToast(service,R.string.data_load_error);
			}
			break;
		case 3:
			if(msg.obj != null){
				service.applyShuffledIds(msg.obj.toString());
			} else {
				ToastUtils.showToast(service,R.string.data_load_error);
			}
			break;
		}
	}
}
