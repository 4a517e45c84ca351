/*
 * Turns user moves on the playback SeekBar into SEEK_TO intents for FMPlayService that carry the
 * progress value. The shared activity.seeking flag stays true during a touch drag, so intermediate
 * progress changes are not sent. On release the flag is cleared and the final position is sent
 * once through onProgressChanged.
 */
package com.melnelix.englishxiu.FM.activity;

import android.content.Intent;
import android.widget.SeekBar;

import com.melnelix.englishxiu.FM.service.FMPlayService;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final FMActivity activity;

    SeekBarListener(FMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A user change outside a drag, such as a tap, is sent at once; the flag is set and
        // cleared within this same call.
        if (fromUser && !activity.seeking) {
            activity.seeking = true;
            Intent intent1 = new Intent(activity, FMPlayService.class);
            intent1.setAction("FMPlayService.SEEK_TO");
            intent1.putExtra("FMPlayService.SEEK_TO_PROGRESS", progress);
            activity.startService(intent1);
            activity.seeking = false;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.seeking = false;
        // Passing true for fromUser after clearing seeking makes the final position pass the check
        // above.
        onProgressChanged(seekBar, seekBar.getProgress(), true);
    }
}
