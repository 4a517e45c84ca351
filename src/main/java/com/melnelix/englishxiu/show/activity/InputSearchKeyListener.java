/*
 * Starts a search when Enter goes down and ignores the key-up, so one press searches once.
 * Returning false still passes the key on to the view.
 */
package com.melnelix.englishxiu.show.activity;

import android.view.KeyEvent;
import android.view.View;

class InputSearchKeyListener implements View.OnKeyListener {

    final InputSearchVideoActivity activity;

    InputSearchKeyListener(InputSearchVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent e) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && e.getAction() == KeyEvent.ACTION_DOWN) {
            activity.startSearch();
        }
        return false;
    }
}
