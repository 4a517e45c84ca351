/*
 * On a long press, asks the adapter to show a delete confirmation dialog for the row index
 * captured when the listener was bound. It returns false, so the long press is reported as not
 * consumed.
 */
package com.melnelix.englishxiu.show.adapter;

import android.view.View;

class DubDeleteLongClickListener implements View.OnLongClickListener {
    final UnuploadedDubAdapter adapter;
    final int position;

    DubDeleteLongClickListener(UnuploadedDubAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.showConfirmDialog("提示", "是否删除此视频？", "删除", "取消", position);
        return false;
    }
}
