/*
 * Listens for keys on the search input of SearchUserOrDubActivity. It returns false for every key,
 * so the view's own key handling still runs after this listener.
 */
package com.melnelix.englishxiu.show.activity;

import android.view.KeyEvent;
import android.view.View;

class SearchUserOrDubKeyListener implements View.OnKeyListener {

    final SearchUserOrDubActivity activity;

    SearchUserOrDubKeyListener(SearchUserOrDubActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter restarts the search at page 1, once per press (on its key-down).
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.page = 1;
            activity.searchPage(activity.page);
        }
        return false;
    }
}
