/*
 * Main-thread handler for ModifyUserInfo's network replies, told apart by msg.what: 0 is a failed
 * request, 1 the profile submit, 2 the verification-code send, and 3 the portrait upload. Each
 * reply body is taken from msg.obj as a String and parsed into a RecordStore, where "0000" marks
 * success. A successful submit writes the new contact fields into the stored UserInfo and moves to
 * IndexActivity. A successful upload stores and shows the new portrait path.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melnelix.englishxiu.IndexActivity;
import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.ImageUtils;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.PhotoPicker;
import com.melnelix.englishxiu.utils.UserPrefs;

class ModifyUserInfoHandler extends Handler {
    final ModifyUserInfo activity;

    ModifyUserInfoHandler(ModifyUserInfo activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Defaults to an empty string so the RecordStore below can be built even when no body
        // arrives.
        String result = "";
        if (msg.obj != null && msg != null) {
            result = (String) msg.obj;
            Logger.info("tabtab", "result=" + result);
        }
        RecordStore recordStore = new RecordStore(result);
        switch (msg.what) {
            case 0:
                // The loading dialog may never have been created, hence the null check before
                // dismissing it.
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                Toast.makeText(activity, "网络异常，请检查你的网络！",
                        Toast.LENGTH_SHORT).show();
                break;
            case 1:
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                if ("0000".equals(recordStore.getRtcode())) {
                    Toast.makeText(activity, "提交成功！", Toast.LENGTH_LONG).show();
                    UserInfo userInfo = UserPrefs.loadUserInfo(activity);
                    // An empty original email means an email was just bound, so the new email and
                    // username are stored. Otherwise an empty original phone means a phone was
                    // bound. If both were already set, the stored info is saved back unchanged.
                    if ("".equals(activity.email)) {
                        userInfo.setEmail(activity.newEmail);
                        userInfo.setUsername(activity.newUsername);
                    } else if ("".equals(activity.phone)) {
                        userInfo.setPhone(activity.submittedPhone);
                    }
                    UserPrefs.saveUserInfo(userInfo, activity);

                    // Calling finish after starting IndexActivity removes the edit form from the
                    // back stack.
                    activity.startActivity(new Intent(activity, IndexActivity.class));
                    activity.finish();
                } else {
                    Toast.makeText(activity, recordStore.getRtnote(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                // When the code send fails, the countdown is reset to 0 and codeSending (now true)
                // is passed as the get-code button's enabled flag, so the user can request a code
                // again.
                if (!"0000".equals(recordStore.getRtcode())) {
                    Toast.makeText(activity, recordStore.getRtnote(), Toast.LENGTH_SHORT).show();
                    activity.codeSending = true;
                    activity.countdownSeconds = 0;
                    activity.getCodeButton.setEnabled(activity.codeSending);
                }
                break;
            case 3:
                RecordStore recordStore1 = new RecordStore(result);
                if ("0000".equals(recordStore1.getRtcode())) {
                    String head = (String) recordStore1.getPojoField("portrait");
                    activity.userInfo = UserPrefs.loadUserInfo(activity);
                    // The stored user info is cleared before the updated copy, with the new
                    // portrait, is saved back.
                    UserPrefs.clearUserInfo(activity);
                    activity.userInfo.setPortrait(head);
                    UserPrefs.saveUserInfo(activity.userInfo, activity);
                    AppUtils.displayImage(activity.photoImage, "http://media.learning-app.example/" + head);
                } else {
                    Toast.makeText(activity, recordStore1.getRtnote(), Toast.LENGTH_SHORT).show();
                }
                // The temporary crop files are removed whether or not the upload succeeded.
                PhotoPicker.deleteTempCrop();
                ImageUtils.deleteCropImage();
                break;
        }
    }

}
