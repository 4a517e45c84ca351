/*
 * Runs as a started Android service that queues and runs FM item downloads in response to INIT,
 * START_OR_PAUSE and DELETE intents carrying an FMEntity. Each action updates the database through
 * FMInfoDao and reports the new entity state by broadcast. A single worker thread, held in a
 * static field, downloads the entity in currentEntity; updateCurrentEntity and startDownloadThread
 * pick the next pending item, and cancelDownload clears the handler and the thread so that a new
 * one can start.
 */
package com.melnelix.englishxiu.FM.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melnelix.englishxiu.FM.database.FMInfoDao;
import com.melnelix.englishxiu.FM.modle.FMEntity;
import com.melnelix.englishxiu.utils.Logger;

import java.io.File;

public class FMDownloadService extends Service{

    /**
     * Intent actions; UPDATA and DELETE are also the actions of the broadcasts this service sends.
     */
    public static final String INIT = "FMDownloadService.INIT";
    public static final String START_OR_PAUSE = "FMDownloadService.START_OR_PAUSE";
    public static final String DELETE = "FMDownloadService.DELETE";
    public static final String UPDATA = "FMDownloadService.UPDATA";
    public static final String FM_ENTITY = "FMDownloadService.FM_ENTITY";

    /**
     * Static, so it is shared by every instance; null means no worker is running, and
     * startDownloadThread starts one only in that case.
     */
    static Thread downloadThread;
    FMInfoDao dao;
    RequestCallBack<File> callback = new DownloadCallback2(this);
    /**
     * Volatile because the worker thread and the main thread both read and clear it.
     */
    volatile HttpHandler<File> downloadHandler;
    FMEntity currentEntity;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers control the service only through startService intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dao = FMInfoDao.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system may restart the service with a null intent, which is
        // ignored here.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        FMEntity fmEntity = (FMEntity) intent.getSerializableExtra(FM_ENTITY);

        if (INIT.equals(action)) {
            startDownload(fmEntity);
        } else if (DELETE.equals(action)) {
            deleteDownload(fmEntity);
        } else if (START_OR_PAUSE.equals(action)) {
            toggleDownload(fmEntity);
        }
        return START_STICKY;
    }


    /**
     * Moves state 0 or 1 to 2, and 2 back to 0 or 1, then broadcasts UPDATA so listeners see the
     * entity's new state.
     */
    private void toggleDownload(FMEntity fmEntity){
        if (fmEntity != null){
            if (fmEntity.getState()==0){
                fmEntity.setState(2);
                dao.updateState(fmEntity.getListen_id(),2);
                Intent intent = new Intent();
                intent.setAction(UPDATA);
                intent.putExtra(FM_ENTITY, fmEntity);
                sendBroadcast(intent);
            }else if (fmEntity.getState()==1){
                fmEntity.setState(2);
                dao.updateState(fmEntity.getListen_id(),2);
                // Cancels only when a worker exists and it is handling this same listen_id, so
                // pausing another item leaves the running transfer alone.
                if (downloadThread!=null){
                    if (currentEntity != null){
                        if (currentEntity.getListen_id()==fmEntity.getListen_id()){
                            cancelDownload();
                        }
                    }
                }
                Intent intent = new Intent();
                intent.setAction(UPDATA);
                intent.putExtra(FM_ENTITY, fmEntity);
                sendBroadcast(intent);
            }else if (fmEntity.getState()==2){
                // With no pending rows the entity is reported as 1, otherwise as 0; in both cases
                // the row is stored as 0.
                if (dao.countPending()==0){
                    fmEntity.setState(1);
                    dao.updateState(fmEntity.getListen_id(),0);
                }else {
                    fmEntity.setState(0);
                    dao.updateState(fmEntity.getListen_id(),0);
                }
                Intent intent = new Intent();
                intent.setAction(UPDATA);
                intent.putExtra(FM_ENTITY, fmEntity);
                sendBroadcast(intent);
                // Resumes immediately only if no worker is running; otherwise the item waits in
                // the database.
                if (downloadThread==null){
                    updateCurrentEntity(fmEntity);
                }
            }
        }
    }

    /**
     * Inserts the item, starts the cover download asynchronously with a 15-second timeout, then
     * starts a worker on the first pending entity if none is running.
     */
    private void startDownload(FMEntity fmEntity) {
        if (fmEntity!=null){
            FMInfoDao.getInstance(this).insert2(fmEntity);
            HttpUtils httpUtils = new HttpUtils(15*1000);
            httpUtils.download(HttpRequest.HttpMethod.POST,fmEntity.getCover_path(), fmEntity.getLocalCoverPath(), null, new DownloadCallback(this));
            if (downloadThread==null){
                currentEntity = dao.getPendingEntity();
                if (currentEntity!=null){
                    Logger.error("tabtab", "currententity=" + currentEntity.toString());
                    startDownloadThread();
                }
            }
        }
    }

    /**
     * Setting downloadThread to null without stopping the thread lets startDownloadThread create a
     * fresh worker on the next call.
     */
    private void cancelDownload() {
        if (downloadHandler != null)
            downloadHandler.cancel();
        downloadHandler = null;
        downloadThread = null;
    }

    private void deleteDownload(FMEntity fmEntity) {
        if (fmEntity != null) {
            if (currentEntity != null) {
                if (currentEntity.getListen_id() == fmEntity.getListen_id()) {
                    cancelDownload();
                    // After a cancellation, moves on to whatever pending entity the DAO returns
                    // next.
                    if (downloadThread == null) updateCurrentEntity(null);
                }
            }
        }
        Intent intent = new Intent();
        intent.setAction(DELETE);
        intent.putExtra(FM_ENTITY, fmEntity);
        sendBroadcast(intent);
        // The row is deleted after the broadcast is sent, so listeners receive the entity as it
        // was.
        dao.delete2(fmEntity.getListen_id());
    }

    /**
     * With null, takes the next pending entity; otherwise reloads the given one by id, so the
     * worker uses the stored row rather than the intent's copy.
     */
    final void updateCurrentEntity(FMEntity fmEntity) {
        if (fmEntity == null) {
            currentEntity = dao.getPendingEntity();
        } else {
            currentEntity = dao.getByListenId(fmEntity.getListen_id());
        }
        if (currentEntity!=null){
            Logger.error("tabtab", "currententity=" + currentEntity.toString());
            startDownloadThread();
        }
    }


    private void startDownloadThread(){
        if(downloadThread == null){
            downloadThread = new DownloadThread(this);
            downloadThread.start();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stored entries are marked paused when the service stops, and the running transfer is
        // cancelled because it is no longer managed by this instance.
        cancelDownload();
        dao.markAllPaused();
    }
}
