/*
 * Cancels the adapter's upload handler when clicked. If no upload handler is set, the click does
 * nothing.
 */
package com.melnelix.englishxiu.show.adapter;

import android.view.View;

class DubCancelClickListener implements View.OnClickListener {
    final UnuploadedDubAdapter adapter;

    DubCancelClickListener(UnuploadedDubAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.uploadHandler != null) {
            adapter.uploadHandler.cancel();
        }
    }
}
