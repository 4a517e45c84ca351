package com.melnelix.englishxiu.speak.adapter;

// Updates the volume meter every 100 ms while recording and resets it once recording stops.
class PlaybackTicker implements Runnable
{
    final ImitateTouchListener listener;

    PlaybackTicker( ImitateTouchListener listener)
    {
        this.listener = listener;
    }

    /**
     * Reposts itself every 100 ms while adapter.loading is false. The first run that sees true
     * sets the volume to 0 and stops.
     */
    public void run()
    {
        if (!listener.adapter.loading) {
            listener.adapter.dialogBuilder.setVolume(listener.adapter.downloadHelper.getVolume());
            listener.adapter.handler.postDelayed(this, 100L);
        } else {
            listener.adapter.dialogBuilder.setVolume(0);
        }
    }
}
