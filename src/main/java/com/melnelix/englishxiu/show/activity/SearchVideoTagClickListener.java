/*
 * Handles taps on the label grid. It marks only the tapped label as selected and stores its id. It
 * then reloads page 1 of videos filtered by type, label and the current search strings, and
 * redraws the grid.
 */
package com.melnelix.englishxiu.show.activity;

import android.view.View;
import android.widget.AdapterView;

import com.melnelix.englishxiu.show.model.LabelEntity;

class SearchVideoTagClickListener implements AdapterView.OnItemClickListener {

    final SearchVideoActivity activity;

    SearchVideoTagClickListener(SearchVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < activity.labelList.size(); i++) {
            if (i == position) {
                LabelEntity label = activity.labelList.get(i);
                label.setSelect(true);
                // A label_id of -1 sets labelId to null; any other id becomes its decimal string,
                // for example 7 gives "7".
                activity.labelId = label.getLabel_id() == -1 ? null : String.valueOf(label.getLabel_id());
                activity.pageNo = 1;
                activity.requestVideos(activity.pageNo, 14, activity.type, activity.typeId,
                        activity.labelId, activity.searchName, activity.searchKeyword, null, false, 3);
            } else {
                activity.labelList.get(i).setSelect(false);
            }
        }
        activity.labelAdapter.notifyDataSetChanged();
    }
}
