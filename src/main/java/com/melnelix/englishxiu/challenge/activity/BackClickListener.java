/*
 * Closes the wrong-book screen when its back view is clicked, by finishing the activity passed to
 * the constructor.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final MyWrongBookActivity activity;

    BackClickListener(MyWrongBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
