/*
 * Starts uploading the bound dub entity when the adapter has no upload handler set. Otherwise it
 * shows a toast asking the user to wait until the current upload finishes, so at most one upload
 * is started from a row tap.
 */
package com.melnelix.englishxiu.show.adapter;

import android.view.View;

import com.melnelix.englishxiu.show.model.DubResultEntity;
import com.melnelix.englishxiu.utils.ToastUtils;

class DubUploadClickListener implements View.OnClickListener {
    final UnuploadedDubAdapter adapter;
    final DubResultEntity entity;
    final int position;

    DubUploadClickListener(UnuploadedDubAdapter adapter, DubResultEntity entity, int position) {
        this.adapter = adapter;
        this.entity = entity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.uploadHandler == null) {
            adapter.uploadEntity(entity, position);
        } else {
            ToastUtils.showToast(adapter.context, "客官别急，上传完一个再上传");
        }
    }
}
