/*
 * Handles a login response delivered as message what 1 with a JSON string in obj. When code is
 * "00000" it copies user fields into a UserInfo, tags the push client with the identity, reads an
 * expiry for identity "vip", sets the application's count from currentTime and saves the user
 * through UserPrefs. Any other code clears saved user info and sets an empty push tag. Other
 * message kinds are ignored, and a JSON parse error is only logged, changing nothing.
 */
package com.melnelix.englishxiu.utils;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.jpush.JPushHelper;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResultHandler extends Handler{

	final MyApplication application;
	
	LoginResultHandler(MyApplication application){
		this.application = application;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		String content = (String)msg.obj;
		switch (msg.what) {
		case 1:
			try {
				Logger.info("tabtab", "result="+content);
				JSONObject jsonObject = new JSONObject(content);
				// optString returns "" when code is absent, so a missing code takes the else
				// branch.
				if("00000".equals(jsonObject.optString("code"))){
					UserInfo userInfo = new UserInfo();
					Logger.info("tabtab", "userinfo="+jsonObject.toString());
					userInfo.setUsername(jsonObject.optString("username"));
					String userRole = jsonObject.optString("identity");
					
					// JPush：设置用户登录身份标签
                	JPushHelper helper = new JPushHelper(application.getApplicationContext());
                	// The push tag is set before the user info is saved.
                	helper.setTag(userRole);
					
					userInfo.setIdentity(userRole);
					userInfo.setUserid(jsonObject.optString("userid"));
					userInfo.setPortrait(jsonObject.optString("portrait"));
					userInfo.setEmail(jsonObject.optString("email"));
					userInfo.setPhone(jsonObject.optString("phone"));
					if("vip".equals(userInfo.getIdentity())){
						// optLong gives 0 when expirytime is absent; it is read only for identity
						// "vip".
						long expirytime = jsonObject.optLong("expirytime");
						userInfo.setExpirytime(expirytime);
						Logger.error("tabtab", "expirytime="+expirytime);
					}
					// optInt gives 0 when currentTime is absent.
					application.count = jsonObject.optInt("currentTime");
					Logger.error("tabtab", "userInfo="+userInfo.toString());
					UserPrefs.saveUserInfo(userInfo,application.getApplicationContext());
				}else{
					UserPrefs.clearUserInfo(application.getApplicationContext());
					JPushHelper helper = new JPushHelper(application.getApplicationContext());
	            	helper.setTag("");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

}
