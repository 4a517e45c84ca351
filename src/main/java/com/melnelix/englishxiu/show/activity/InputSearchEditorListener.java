/*
 * Consumes the editor action when it is the IME send action or an Enter key event (keyEvent is
 * null for pure IME actions), and starts nothing itself. Any other action returns false.
 */
package com.melnelix.englishxiu.show.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class InputSearchEditorListener implements TextView.OnEditorActionListener {

    final InputSearchVideoActivity activity;

    InputSearchEditorListener(InputSearchVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        return actionId == EditorInfo.IME_ACTION_SEND ||
                (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER);
    }
}
