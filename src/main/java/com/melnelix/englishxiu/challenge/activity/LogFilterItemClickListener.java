/*
 * Applies a filter chosen in the log screen's popup: it relabels the button, sets the category and
 * reloads the log from the first page.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.view.View;
import android.widget.AdapterView;

class LogFilterItemClickListener implements AdapterView.OnItemClickListener {
    final ChallengeLogActivity activity;

    LogFilterItemClickListener(ChallengeLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.chooseButton.setText(activity.sortOptions.get(position));
        // Row 0 sets the category to an empty string. Any other row uses its position as the id,
        // so row 2 becomes "2".
        if (position == 0) {
            activity.categoryId = "";
        } else {
            activity.categoryId = String.valueOf(position);
        }
        // Paging restarts at 1 because the filter changed.
        activity.pageNo = 1;
        activity.requestLogs(activity.pageNo, activity.categoryId, activity.sortKeyField, activity.sortOrderField);
        activity.popupWindow.dismiss();
    }
}
