/*
 * Reflects the progress of FMDownloadService's current download in its entity, in the database
 * through dao, and in broadcasts that carry the entity. The state numbers written are 1 on start,
 * 3 on success and 2 on failure or cancel. Start, success and failure also set the state on
 * currentEntity; cancel writes it only to dao. Success and failure both clear the static
 * downloadThread, currentEntity and downloadHandler and call updateCurrentEntity(null), which
 * leaves the service with no current download.
 */
package com.melnelix.englishxiu.FM.service;

import android.content.Intent;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.io.File;

/**
 * FM下载回调
 */
class DownloadCallback2 extends RequestCallBack<File> {
    final FMDownloadService service;

    DownloadCallback2(FMDownloadService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        // The state is saved as 3 in memory and in the database before the FINISH broadcast, so
        // receivers get the entity with its new state.
        service.currentEntity.setState(3);
        service.dao.updateState(service.currentEntity.getListen_id(), 3);

        Intent intent = new Intent();
        intent.setAction("FMDownloadService.FINISH");
        intent.putExtra("FMDownloadService.FM_ENTITY", service.currentEntity);
        service.sendBroadcast(intent);

        // Sends FMPlayService the UPDATE_LOCAL_LIST action after the finished state has been
        // stored.
        Intent intent2 = new Intent(service, FMPlayService.class);
        intent2.setAction("FMPlayService.UPDATE_LOCAL_LIST");
        service.startService(intent2);

        // currentEntity must stay set until the broadcasts above have been sent, so the reset
        // comes last.
        FMDownloadService.downloadThread = null;
        service.currentEntity = null;
        service.downloadHandler = null;
        service.updateCurrentEntity(null);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Logger.error("FMDownladService", msg);
        // currentEntity may already be null here; the reset below runs either way, and the toast
        // is shown last.
        if (service.currentEntity != null) {
            service.currentEntity.setState(2);
            service.dao.updateState(service.currentEntity.getListen_id(), 2);
        }
        FMDownloadService.downloadThread = null;
        service.currentEntity = null;
        service.downloadHandler = null;
        service.updateCurrentEntity(null);
        ToastUtils.showToast(service, "下载失败，可能文件已经存在或检查你的网络~");
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        if (service.currentEntity != null) {
            Logger.info("tabtab", "onloading:" + service.currentEntity.getTitle());
            // Progress and total are stored on the entity as decimal strings but passed to dao as
            // longs; for example, current 512000 of total 1024000 becomes "512000" and "1024000".
            service.currentEntity.setProgress(String.valueOf(current));
            service.currentEntity.setTotal(String.valueOf(total));
            service.dao.updateProgress(service.currentEntity.getListen_id(), current, total);

            Intent intent = new Intent();
            intent.setAction("FMDownloadService.UPDATA");
            intent.putExtra("FMDownloadService.FM_ENTITY", service.currentEntity);
            service.sendBroadcast(intent);
        }
    }

    @Override
    public void onStart() {
        if (service.currentEntity != null) {
            service.currentEntity.setState(1);
            service.dao.updateState(service.currentEntity.getListen_id(), 1);

            Intent intent = new Intent();
            intent.setAction("FMDownloadService.START");
            intent.putExtra("FMDownloadService.FM_ENTITY", service.currentEntity);
            service.sendBroadcast(intent);
        }
    }

    @Override
    public void onCancelled() {
        // Unlike onFailure, a cancel updates only the database state. It leaves currentEntity set
        // and sends no broadcast.
        service.dao.updateState(service.currentEntity.getListen_id(), 2);
        service.downloadHandler = null;
        FMDownloadService.downloadThread = null;
    }
}
