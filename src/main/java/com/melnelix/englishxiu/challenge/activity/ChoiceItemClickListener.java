/*
 * Handles a pick in the rank screen's category popup by relabelling the choice button, switching
 * the category and reloading the ranking.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.view.View;
import android.widget.AdapterView;

class ChoiceItemClickListener implements AdapterView.OnItemClickListener {
    final RankActivity activity;

    ChoiceItemClickListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is the prompt entry, so it is ignored and the popup stays open. Row 1 gives
        // category "1" and row 2 gives "2", the same ids onCreate uses.
        if (position != 0) {
            activity.choiceButton.setText(activity.choiceItems.get(position));
            activity.categoryId = String.valueOf(position);
            activity.loadRanking(activity.categoryId);
            activity.choicePopup.dismiss();
        }
    }

}
