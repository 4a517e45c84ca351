/*
 * Click listener that passes the clicked view on to RankActivity.showChoicePopup and does nothing
 * else.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.view.View;

class RankClickListener2 implements View.OnClickListener {
    final RankActivity activity;

    RankClickListener2(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showChoicePopup(v);
    }
}
