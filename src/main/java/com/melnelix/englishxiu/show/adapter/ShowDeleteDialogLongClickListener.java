/*
 * Long-press listener that asks DraftsAdapter to show the delete confirmation for row i; returning
 * false reports the long click as not consumed.
 */
package com.melnelix.englishxiu.show.adapter;

import android.view.View;

class ShowDeleteDialogLongClickListener implements View.OnLongClickListener {
    final int i;
    final DraftsAdapter owner;

    ShowDeleteDialogLongClickListener(DraftsAdapter adapter, int i) {
        this.owner = adapter;
        this.i = i;
    }

    public boolean onLongClick(View v) {
        this.owner.showDeleteDialog("提示", "是否删除该草稿？", "删除", "取消", this.i);
        return false;
    }
}
