/*
 * Drives a press-and-hold recording into the given path. It shares the adapter's dialog, recorder
 * and loading flag with PlaybackTicker.
 */
package com.melnelix.englishxiu.speak.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.melnelix.englishxiu.utils.VoiceRecorder;

// Press to start recording the imitation, release to stop it and close the dialog.
class ImitateTouchListener implements View.OnTouchListener {
    final TopicAdapter adapter;
    final String path;

    ImitateTouchListener(TopicAdapter adapter, String path)
    {
        this.adapter = adapter;
        this.path = path;
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                adapter.dialogBuilder.setMessage("松开结束模仿");
                adapter.downloadHelper = VoiceRecorder.getInstance();
                adapter.downloadHelper.startRecord(path);
                // Clearing loading keeps the PlaybackTicker posted 100 ms later running; it
                // reposts itself until loading is true again.
                adapter.loading = false;
                adapter.handler.postDelayed(new PlaybackTicker(this), 100L);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                adapter.dialogBuilder.setMessage("按住模仿");
                adapter.downloadHelper.stopRecord();
                // Setting loading makes the next PlaybackTicker run zero the meter and stop
                // reposting.
                adapter.loading = true;
                adapter.dialog.dismiss();
                break;
        }


        // Returning false lets the view's own touch handling run as well.
        return false;
    }
}
