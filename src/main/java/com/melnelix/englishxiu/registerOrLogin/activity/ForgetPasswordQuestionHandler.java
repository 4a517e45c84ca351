/*
 * Handles the answer check's reply. With what 1 and rtcode "0000", it reads the reply's type and
 * opens ForgetPasswordCheckActivity with the owner's user id and that type. For "email" or "phone"
 * it also passes the matching emailHide or phoneHide field as "hide". Any other rtcode shows
 * rtnote. Both branches finish the owner, so the user leaves this screen either way. What 0 only
 * toasts.
 */
package com.melnelix.englishxiu.registerOrLogin.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

//用于问题判断是否正确
class ForgetPasswordQuestionHandler extends Handler{
	final ForgetPassWordQuestionActivity owner;
	ForgetPasswordQuestionHandler(ForgetPassWordQuestionActivity owner) {
		this.owner=owner;
	}

	@Override
	public void handleMessage(Message msg) {
		String result = null;
		if(msg!=null && msg.obj!=null){
			result = msg.obj.toString();
			Logger.info("tabtab","result="+result);
		}


		switch (msg.what) {
		case 0:

			ToastUtils.showToast(owner, "网络异常，请稍候再试~");
			break;

		case 1:
			RecordStore rs = new RecordStore(result);
			if("0000".equals(rs.getRtcode())){
				// The cast requires the field to be a String; any other type throws
				// ClassCastException here.
				String type = (String)rs.getOutPojoField("type");
				Intent intent=new Intent(owner, ForgetPasswordCheckActivity.class);
				intent.putExtra("userid", owner.userId);
				intent.putExtra("type", type);				
				// For a type other than email or phone, no "hide" extra is added.
				if("email".equals(type)){
					String hide = (String)rs.getOutPojoField("emailHide");
					intent.putExtra("hide", hide);		
				}else if("phone".equals(type)){
					String hide = (String)rs.getOutPojoField("phoneHide");
					intent.putExtra("hide", hide);		
				}			
				owner.startActivity(intent);
				owner.finish();
			}else{
				ToastUtils.showToast(owner, rs.getRtnote());
				owner.finish();
			}	
			break;
		}
	}
	
	
	
}
