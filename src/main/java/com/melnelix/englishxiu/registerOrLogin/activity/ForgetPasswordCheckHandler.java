/*
 * Receives results for the owner's verification screen. It logs the payload, dismisses the owner's
 * progress dialog, then branches on the message's what value. A value of 0 toasts and re-enables
 * confirmButton. A value of 1 parses a verification reply, and 2 parses a reply about the SMS
 * code. An rtcode of "0000" moves on; any other shows the server's rtnote. On failures countdown
 * is set to 0, which lets a running CountdownThread finish early and reset the code button.
 */
package com.melnelix.englishxiu.registerOrLogin.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

class ForgetPasswordCheckHandler extends Handler{
	final ForgetPasswordCheckActivity owner;
	ForgetPasswordCheckHandler(ForgetPasswordCheckActivity owner) {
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
			ToastUtils.showToast(owner, "网络异常，请稍候再试~");
			owner.confirmButton.setEnabled(true);
			owner.countdown = 0;
			break;
		case 1:
			RecordStore rs = new RecordStore(result);
			// On success the next screen depends on owner.type. "email" opens LoginActivity, and
			// "phone" opens ForgetPasswordModifyActivity with the user id. Both finish this
			// screen; any other type does nothing further.
			if("0000".equals(rs.getRtcode())){
				if("email".equals(owner.type)){
					owner.confirmButton.setEnabled(false);
					Toast.makeText(owner, "邮箱已发送到您的邮箱~", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(owner,LoginActivity.class);
					owner.startActivity(intent);
					owner.finish();
				}else if("phone".equals(owner.type)){
					owner.confirmButton.setEnabled(false);
					Intent intent = new Intent(owner,ForgetPasswordModifyActivity.class);
					intent.putExtra("userid", owner.userId);
					owner.startActivity(intent);
					owner.finish();
				}	
			}else{
				// Zeroing countdown makes a running CountdownThread end after its next sleep and
				// post the button reset.
				owner.countdown = 0;
				owner.confirmButton.setEnabled(true);
				ToastUtils.showToast(owner, rs.getRtnote());
			}	
			break;
		case 2:
			RecordStore smsRs = new RecordStore(result);
			if("0000".equals(smsRs.getRtcode())){
				// On SMS success, focus moves to graphCodeInput.
				owner.graphCodeInput.requestFocus();				
				ToastUtils.showToast(owner, "验证码已发送到手机");				
			}else{
				ToastUtils.showToast(owner, smsRs.getRtnote());
				owner.countdown = 0;
				
			}
			break;			
		}
	}
	
	
	
}
