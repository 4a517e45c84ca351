/*
 * Popup-menu listener that deletes the file at the path it was built with, if one exists. It then
 * shows a success toast and dismisses the popup whether or not anything was deleted.
 * TopicAdapter.showPopupMenu passes the row's statement id as that path.
 */
package com.melnelix.englishxiu.speak.adapter;

import android.view.View;
import android.widget.PopupWindow;

import com.melnelix.englishxiu.utils.ToastUtils;

import java.io.File;

final class DeleteRecordClickListener implements View.OnClickListener {
    final   String      filePath;
    final   PopupWindow popupWindow;
    final   TopicAdapter adapter;

    DeleteRecordClickListener(TopicAdapter adapter,
                              String filePath, PopupWindow popupWindow) {
        this.adapter = adapter;
        this.filePath = filePath;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        ToastUtils.showToast(adapter.context, "移除成功~");
        popupWindow.dismiss();
    }
}
