/*
 * Drives registration from server replies posted to registerHandler. A what of 2 is the send-code
 * reply. A what of 1, on rtcode "0000", posts the entered username and encoded password to login.
 * A what of 3 is that login reply, which on code "00000" stores the result and opens
 * ModifyUserInfo with isNew set. A what of 0 is a request failure and re-enables the controls. It
 * shares canRequestCode, countdownSeconds and the get-code button with CountdownThread2.
 */
package com.melnelix.englishxiu.registerOrLogin.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.jpush.JPushHelper;
import com.melnelix.englishxiu.personalCenter.activity.ModifyUserInfo;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.PasswordEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterHandler extends Handler {
	final RegisterActivity activity;

	RegisterHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg == null) {
			return;
		}
		String result = (String) msg.obj;
		RecordStore rs = new RecordStore(result);
		switch (msg.what) {
		case 0:// 请求失败
			activity.confirmView.setEnabled(true);
			activity.canRequestCode = true;
			activity.getCodeButton.setEnabled(true);
			// Zeroing countdownSeconds makes a running CountdownThread2 stop at its next tick, and
			// that thread then posts ResetCodeRunnable.
			activity.countdownSeconds = 0;
			activity.getCodeButton.setText("获取验证码");
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			Toast.makeText(activity, "", Toast.LENGTH_LONG).show();
			break;
		case 1:// 校验成功后提交注册
			// Replies to the register and check steps use a four-zero rtcode. The login reply in
			// case 3 checks a five-zero "code" field instead.
			if ("0000".equals(rs.getRtcode())) {
				Logger.info("tabtab", "" + result);
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("username", activity.usernameInput.getText().toString());
				requestParams.addBodyParameter("password", PasswordEncoder.encode(activity.passwordInput.getText()
						.toString()));
				// Tagging the request with what 3 routes the login reply back into case 3 of this
				// same handler.
				HttpHelper.postRequestWithWhat(requestParams, "https://www.app.example/api/app/login", activity.registerHandler, 3);
			} else {
				if (activity.loadingDialog != null) {
					activity.loadingDialog.dismiss();
				}
				activity.confirmView.setEnabled(true);
				String message = rs.getRtnote();
				Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
			}
			break;
		case 2:// 获取验证码结果
			if ("0000".equals(rs.getRtcode())) {
				Logger.info("tabtab", "");
			} else {
				Toast.makeText(activity, rs.getRtnote(), Toast.LENGTH_SHORT).show();
				activity.canRequestCode = true;
				activity.countdownSeconds = 0;
				// After a failed send the user can ask again at once, and a fresh graphic code is
				// loaded.
				activity.getCodeButton.setEnabled(activity.canRequestCode);
				activity.refreshGraphCode();
			}
			break;
		case 3:
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			try {
				JSONObject jsonObject = new JSONObject(result.toString());
				String code = jsonObject.optString("code");
				if ("00000".equals(code)) {
					activity.handleRegisterResult(jsonObject);
					Intent intent = new Intent(activity, ModifyUserInfo.class);
					intent.putExtra("isNew", true);
					activity.startActivity(intent);
					activity.finish();
				} else {
					// On a failed login, the push alias and tag are set to the not-logged-in state
					// before the server message is toasted.
					JPushHelper jPushHandler = new JPushHelper(activity);
					jPushHandler.setAlias("not_login");
					jPushHandler.setTag("");
					String message = jsonObject.optString("message");
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 4:
			Logger.info("tabtab", "result=" + msg.obj);
			break;
		}
	}
}
