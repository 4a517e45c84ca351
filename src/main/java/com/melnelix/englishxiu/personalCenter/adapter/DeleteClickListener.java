/*
 * Click handler for a row's delete icon. It keeps the row position fixed when the row was bound
 * and asks the adapter for a confirm dialog, which hands that position to DeleteConfirmListener.
 */
package com.melnelix.englishxiu.personalCenter.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final DownloadingAdapter adapter;
    final int position;

    DeleteClickListener(DownloadingAdapter downloadingAdapter, int position) {
        super();
        this.adapter = downloadingAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.showDeleteDialog("提示", "是否删除下载？", "删除", "取消", position);
    }
}
