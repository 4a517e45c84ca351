/*
 * Toggles selection of the tapped word cell. ListenShowCountdownTask installs this listener when
 * its countdown ends, and the activity is reached through that task.
 */
package com.melnelix.englishxiu.show.activity;

import android.view.View;
import android.widget.AdapterView;

class ListenShowItemClickListener implements AdapterView.OnItemClickListener {

    final ListenShowCountdownTask countdown;

    ListenShowItemClickListener(ListenShowCountdownTask countdown) {
        this.countdown = countdown;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        countdown.activity.toggleWordSelect(position);
    }
}
