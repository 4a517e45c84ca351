package com.melnelix.englishxiu.show.activity;

import android.widget.SeekBar;

class DubSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final DubResultActivity activity;
    int position;

    DubSeekBarListener(DubResultActivity activity) {
        this.activity = activity;
    }

    /**
     * Only user drags seek. Example of position: progress 50, max 100, duration 120000 gives
     * 60000.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && !activity.prepared) {
            // prepared stays true while seeking and starting, and DubProgressUpdater skips its
            // refresh while it is true.
            activity.prepared = true;
            position = (int) ((long) progress * activity.mediaPlayer.getDuration() / seekBar.getMax());
            activity.mediaPlayer.seekTo(position);
            activity.startPlayback();
            activity.prepared = false;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.prepared = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.prepared = false;
        onProgressChanged(seekBar, seekBar.getProgress(), true);
    }
}
