/*
 * Dismisses the owner's progress dialog on every message, then branches on what. 0 shows the
 * network_error string resource. For 1, an rtcode of "0000" calls the owner's
 * loginWithNewPassword, and any other shows rtnote. 2 passes its result string, possibly null, to
 * loginSuccess.
 */
package com.melnelix.englishxiu.registerOrLogin.activity;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

class ForgetPasswordModifyHandler extends Handler{
	final ForgetPasswordModifyActivity owner;
	ForgetPasswordModifyHandler(ForgetPasswordModifyActivity owner) {
		this.owner=owner;
	}

	@Override
	public void handleMessage(Message msg) {
		String result = null;
		if(msg!=null && msg.obj!=null){
			result = msg.obj.toString();
			Logger.info("tabtab","result="+result);
		}
		if(owner.progressDialog!=null){
			owner.progressDialog.dismiss();
		}

		
		switch (msg.what) {
		case 0:
			ToastUtils.showToast(owner, R.string.network_error);
			break;
		case 1:
			RecordStore rs = new RecordStore(result);
			if("0000".equals(rs.getRtcode())){
				owner.loginWithNewPassword();
			}else{
				ToastUtils.showToast(owner, rs.getRtnote());
			}	
			break;
		case 2:
			owner.loginSuccess(result);
			break;
		}
	}
	
}
