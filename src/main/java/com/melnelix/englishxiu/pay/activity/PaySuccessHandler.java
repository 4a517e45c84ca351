/*
 * Handles the login reply that PaySuccessActivity requests. A failure is only logged. On success
 * the username, identity, user id and portrait are copied into a UserInfo and saved through
 * UserPrefs, with the activity as context.
 */
package com.melnelix.englishxiu.pay.activity;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

class PaySuccessHandler extends Handler {
    final PaySuccessActivity activity;

    PaySuccessHandler(PaySuccessActivity paySuccessActivity) {
        this.activity = paySuccessActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 0:
                // A failure is logged; the saved user info stays as it was.
                Logger.info("tabtab","failure="+msg.obj);
                break;
            case 1:
                String result = msg.obj.toString();
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    String code = jsonObject.optString("code");
                    // Only code "00000" counts as success; any other code leaves the stored info
                    // untouched.
                    if ("00000".equals(code)) {
                        UserInfo userInfo = new UserInfo();
                        // optString turns a missing field into an empty string, so a partial reply
                        // still saves a UserInfo.
                        String userName = jsonObject.optString("username");
                        userInfo.setUsername(userName);
                        String identity = jsonObject.optString("identity");
                        userInfo.setIdentity(identity);
                        String userid = jsonObject.optString("userid");
                        userInfo.setUserid(userid);
                        String portrait = jsonObject.optString("portrait");
                        userInfo.setPortrait(portrait);
                        UserPrefs.saveUserInfo(userInfo,activity);
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
                break;
        }
    }
}
