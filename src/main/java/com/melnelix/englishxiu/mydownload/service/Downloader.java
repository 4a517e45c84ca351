package com.melnelix.englishxiu.mydownload.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;

import com.melnelix.englishxiu.mydownload.DownloadThread;
import com.melnelix.englishxiu.mydownload.dao.DownloadDao;
import com.melnelix.englishxiu.personalCenter.model.Video;

/**
 * Runs the course video download queue kept in download_info, one download at a time.
 * INIT (with or without a "video" extra) queues the video and starts the next task when idle,
 * PAUSE ("video") pauses that video and stops it if it is the running one, NEXT_TASK starts the
 * next waiting task. DownloadCallback sends the progress and finish broadcasts.
 */
public class Downloader extends Service {
    public static DownloadThread currentThread;
    private DownloadDao dao;

    @Override
    public void onCreate() {
        super.onCreate();
        dao = DownloadDao.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        Video video = intent == null ? null : (Video) intent.getSerializableExtra("video");
        if ("INIT".equals(action) && video != null) {
            if (!dao.isExist(video.getId())) {
                dao.insert(video.getCourse(), video.getId(), video.getVideoName(), video.getUrl(), "WAIT");
            } else {
                setState(video.getId(), "WAIT");
            }
        } else if ("PAUSE".equals(action) && video != null) {
            setState(video.getId(), "PAUSE");
            if (currentThread != null && currentThread.getVideo().getId().equals(video.getId())) {
                cancelCurrent();
            }
        }
        startNext();
        return START_NOT_STICKY;
    }

    private void setState(String id, String state) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        dao.update(values, "course_id=?", new String[]{id});
    }

    private void startNext() {
        if (currentThread != null) {
            return;
        }
        Video next = dao.getNextTask();
        if (next == null) {
            stopSelf();
            return;
        }
        setState(next.getId(), "DOWNLOADING");
        currentThread = new DownloadThread(this, next);
        currentThread.start();
    }

    private static void cancelCurrent() {
        try {
            // The handler is set at the end of the thread's run().
            currentThread.join(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (currentThread.getHandler() != null) {
            currentThread.getHandler().cancel();
        }
        currentThread = null;
    }

    @Override
    public void onDestroy() {
        if (currentThread != null) {
            cancelCurrent();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
