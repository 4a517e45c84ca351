/*
 * Tracks the upload of one unuploaded dub, the entry at position in the adapter's list. onStart
 * marks it as sending and onLoading updates its progress. onSuccess removes it, with its file and
 * database row, when the server code is "0000"; failure, cancellation or any other code resets it
 * instead. Every terminal callback clears owner.uploadHandler.
 */
package com.melnelix.englishxiu.show.adapter;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.show.db.DubResultDao;
import com.melnelix.englishxiu.show.model.DubResultEntity;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.io.File;

class UploadCallback extends RequestCallBack<String> {
    final int position;
    final UnuploadedDubAdapter owner;

    UploadCallback(UnuploadedDubAdapter adapter, int index) {
        this.owner = adapter;
        this.position = index;
    }

    public void onSuccess(ResponseInfo<String> response) {
        // The entity is read before removal, so its path is still at hand for deleting the file
        // afterwards.
        DubResultEntity dubResultEntity = this.owner.entities.get(this.position);
        if ("0000".equals(new RecordStore(response.result.toString()).getRtcode())) {
            DubResultDao.getInstance(this.owner.context).deleteByPath(dubResultEntity.getVideo_path());
            this.owner.entities.remove(this.position);
            new File(dubResultEntity.getVideo_path()).delete();
            ToastUtils.showToast(this.owner.context, "上传成功");
        } else {
            ToastUtils.showToast(this.owner.context, "上传失败，请重试~");
            dubResultEntity.setProgress(0);
            dubResultEntity.setSend(false);
        }
        this.owner.uploadHandler = null;
        this.owner.notifyDataSetChanged();
    }

    public void onFailure(HttpException error, String msg) {
        ToastUtils.showToast(this.owner.context, "上传失败，请重试~");
        this.owner.resetEntity(this.position);
        this.owner.uploadHandler = null;
    }

    public void onCancelled() {
        this.owner.resetEntity(this.position);
        this.owner.uploadHandler = null;
    }

    public void onLoading(long total, long current, boolean isUploading) {
        // Progress updates are limited to one per 200 ms through the adapter's shared timestamp,
        // and happen only while sending, not while receiving.
        if (isUploading && System.currentTimeMillis() - this.owner.timestamp > 200) {
            this.owner.timestamp = System.currentTimeMillis();
            // Byte counts become the entity's max and progress, e.g. total 2000000 and current
            // 500000 mark a quarter sent.
            this.owner.entities.get(this.position).setMax((int) total);
            this.owner.entities.get(this.position).setProgress((int) current);
            this.owner.notifyDataSetChanged();
        }
    }

    public void onStart() {
        this.owner.entities.get(this.position).setSend(true);
        this.owner.notifyDataSetChanged();
    }
}
