/*
 * Opens the ranking screen from the level screen. No language extra is added, so RankActivity
 * keeps its default category "1".
 */
package com.melnelix.englishxiu.challenge.activity;

import android.content.Intent;
import android.view.View;

class RankClickListener implements View.OnClickListener {
    final ChallengeLevelActivity activity;

    RankClickListener(ChallengeLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RankActivity.class);
        activity.startActivity(intent);
    }
}
