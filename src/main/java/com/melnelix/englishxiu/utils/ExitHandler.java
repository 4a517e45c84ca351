/*
 * Receives the delayed message from AppExitHelper and clears its pending-exit flag, which closes
 * the window for a second back press.
 */
package com.melnelix.englishxiu.utils;

import android.os.Handler;
import android.os.Message;

final class ExitHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        AppExitHelper.exitPending = false;
    }
}
