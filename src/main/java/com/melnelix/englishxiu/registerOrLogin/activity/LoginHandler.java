/*
 * Handles login results on the main thread. A what of 0 is a failed request, and a what of 1
 * carries the server's JSON body in msg.obj. If the code is anything other than "00000", the push
 * alias is reset to "not_login" and the server message is shown in an alert. On success the JSON
 * goes to handleLoginResult and the login screen is left.
 */
package com.melnelix.englishxiu.registerOrLogin.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melnelix.englishxiu.IndexActivity;
import com.melnelix.englishxiu.jpush.JPushHelper;
import com.melnelix.englishxiu.pay.activity.ComparisonActivity;

import org.json.JSONException;
import org.json.JSONObject;

class LoginHandler extends Handler {

	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.loadingDialog.dismiss();
			Toast.makeText(activity, "", Toast.LENGTH_LONG).show();
			break;
		case 1:
			activity.loadingDialog.dismiss();
			String result = msg.obj.toString();
			try {
				JSONObject jsonObject = new JSONObject(result);
				String code = jsonObject.optString("code");
				String message = jsonObject.optString("message");
				if (!"00000".equals(code)) {
					if (activity.loadingDialog != null)
						activity.loadingDialog.dismiss();
					JPushHelper jPushHandler = new JPushHelper(activity);
					jPushHandler.setAlias("not_login");
					activity.showAlertDialog("提示",
							message, "我知道了");
					break;
				}
				activity.handleLoginResult(jsonObject);
				// After login there are three destinations. If jumpActivity asks for it, the
				// comparison screen opens with courseId "vip". Otherwise, if needFinish is set,
				// the screen just finishes. In every other case IndexActivity opens.
				if ("COMPARISON_ACTIVITY".equals(activity.jumpActivity)) {
					Intent intent = new Intent(activity,
							ComparisonActivity.class);
					intent.putExtra("courseId", "vip");
					activity.startActivity(intent);
					activity.finish();
				}else if (activity.needFinish) {
					activity.finish();
				} else {
					Intent intent = new Intent(activity, IndexActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
