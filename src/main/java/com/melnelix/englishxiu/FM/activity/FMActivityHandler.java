package com.melnelix.englishxiu.FM.activity;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

class FMActivityHandler extends Handler {
    final FMActivity activity;

    FMActivityHandler(FMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 0 is a load failure: it logs any detail and shows a toast.
        // Message 1 carries the share content. Other codes are ignored.
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    Logger.error("tabtab_FMActivity", msg.obj.toString());
                }
                ToastUtils.showToast(activity, R.string.network_error);
                break;
            case 1:
                if (msg.obj != null) {
                    activity.showShare(msg.obj.toString());
                } else {
                    // A null payload means nothing was loaded to share.
                    ToastUtils.showToast(activity, R.string.data_load_error);
                }
                break;
        }
    }
}
