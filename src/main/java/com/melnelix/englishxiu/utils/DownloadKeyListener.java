/*
 * When the back key is pressed during a download, shows a toast pointing to the check-update menu;
 * returning false leaves the key to the dialog's default handling.
 */
package com.melnelix.englishxiu.utils;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DownloadKeyListener implements DialogInterface.OnKeyListener {
    final UpdateManager manager;

    DownloadKeyListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToastUtils.showToast(manager.context, "点击菜单“检查更新”查看进度");
        }
        return false;
    }
}
