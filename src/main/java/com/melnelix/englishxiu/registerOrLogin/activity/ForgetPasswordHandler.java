/*
 * Runs the account check's reply on the handler's thread. It logs it, dismisses the owner's
 * progress dialog, then branches on what: 0 shows a network toast. For 1, an rtcode of "0000"
 * saves the account and opens ForgetPassWordQuestionActivity; otherwise it shows rtnote.
 */
package com.melnelix.englishxiu.registerOrLogin.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.Logger;

//用于验证帐号是否存在
class ForgetPasswordHandler extends Handler{
	final ForgetPasswordActivity owner;
	ForgetPasswordHandler(ForgetPasswordActivity owner) {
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
			Toast.makeText(owner, "网络异常，请稍候再试~", Toast.LENGTH_SHORT).show();
			break;

		case 1:
			RecordStore rs = new RecordStore(result);
			if("0000".equals(rs.getRtcode())){
				//将帐号保存
				owner.saveAccount();
				//进入答题页面
				Intent intent=new Intent(owner, ForgetPassWordQuestionActivity.class);
				// The whole raw reply string is forwarded as "iden", not individual parsed fields.
				intent.putExtra("iden", result);
				owner.startActivity(intent);
			}else{
				Toast.makeText(owner, rs.getRtnote(), Toast.LENGTH_SHORT).show();
			}	
			break;
		}
	}
	
	
	
}
