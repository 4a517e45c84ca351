/*
 * Consumes the editor action when it is the IME send action or an Enter key event, and starts no
 * search itself. Any other action returns false.
 */
package com.melnelix.englishxiu.show.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchUserOrDubEditorListener implements TextView.OnEditorActionListener {

    final SearchUserOrDubActivity activity;

    SearchUserOrDubEditorListener(SearchUserOrDubActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return actionId == EditorInfo.IME_ACTION_SEND ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
    }
}
