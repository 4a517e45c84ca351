/*
 * Opens the wrong-book filter popup on click, but only when the stored username is not empty. The
 * click is always logged.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.view.View;

import com.melnelix.englishxiu.utils.Logger;

class LoginCheckClickListener implements View.OnClickListener {
    final MyWrongBookActivity activity;

    LoginCheckClickListener(MyWrongBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.info("tabtab", "click");
        if (!"".equals(activity.userInfo.getUsername())) {
            activity.showChoicePopup(v);
        }
    }
}
