/*
 * Turns seek-bar moves into media player seeks for DubResultActivity. The shared seeking flag
 * keeps the once-a-second progress refresh from overwriting the bar while it is dragged.
 */
package com.melnelix.englishxiu.show.activity;

import android.widget.SeekBar;

class DubSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final DubResultActivity activity;
    int position;

    DubSeekBarListener(DubResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && !activity.seeking) {
            // seeking stays true while the seek and the start run, and DubProgressUpdater skips its
            // refresh while it is true.
            activity.seeking = true;
            // Maps bar progress to milliseconds, and the long cast keeps the product from
            // overflowing int. For example, progress 50 of max 100 on a 240000 ms clip gives
            // 120000.
            position = (int) ((long) progress * activity.mediaPlayer.getDuration() / seekBar.getMax());
            activity.mediaPlayer.seekTo(position);
            activity.startPlayback();
            activity.seeking = false;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Cleared first because onProgressChanged ignores calls while seeking is true, which it is
        // for the whole drag; otherwise the release position would never be applied.
        activity.seeking = false;
        onProgressChanged(seekBar, seekBar.getProgress(), true);
    }
}
