/*
 * Handles the reply to ModifyPasswordActivity's password-change request on the main thread. A what
 * of 0 reports a network failure, and a what of 1 parses the body into a RecordStore. A "0000"
 * code saves the new password locally, shows a success toast and closes the screen; any other code
 * shows the server's rtnote.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.Logger;

class PasswordHandler extends Handler {
    final ModifyPasswordActivity activity;


    PasswordHandler(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String result = "";
        if (msg != null) {
            result = msg.obj.toString();
            Logger.info("tabtab", "result=" + result);
        }
        switch (msg.what) {
            case 0:
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                Toast.makeText(activity, "网络异常，请检查你的网络~", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                RecordStore recordStore = new RecordStore(result);
                if ("0000".equals(recordStore.getRtcode())) {
                    activity.savePassword();
                    Toast.makeText(activity, "密码修改成功！", Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else {
                    Toast.makeText(activity, recordStore.getRtnote(), Toast.LENGTH_SHORT).show();
                }
                // Placed after both branches, so the loading dialog is dismissed on success and on
                // failure.
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.dismiss();
                }
                break;
        }
    }
}
