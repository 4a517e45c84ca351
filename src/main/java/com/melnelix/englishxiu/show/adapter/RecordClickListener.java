/*
 * Click listener for a dub row's play icon that plays back that row's recorded take through
 * startRecording.
 */
package com.melnelix.englishxiu.show.adapter;

import android.view.View;

class RecordClickListener implements View.OnClickListener {
    final DubAdapter owner;
    final int i;

    RecordClickListener(DubAdapter adapter, int i) {
        this.owner = adapter;
        this.i = i;
    }

    public void onClick(View v) {
        this.owner.startRecording(this.i);
    }
}
