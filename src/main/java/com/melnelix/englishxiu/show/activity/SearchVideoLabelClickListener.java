package com.melnelix.englishxiu.show.activity;

import android.view.View;
import android.widget.AdapterView;

class SearchVideoLabelClickListener implements AdapterView.OnItemClickListener {

    final SearchVideoActivity activity;

    SearchVideoLabelClickListener(SearchVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps exactly one type selected. The request fires inside the loop for the clicked index
     * only. It resets to page 1 with no label and empty search strings, and the activity keeps them.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < activity.typeList.size(); i++) {
            if (i == position) {
                activity.typeList.get(i).setSelect(true);
                activity.typeId = String.valueOf(activity.typeList.get(i).getType_id());
                activity.pageNo = 1;
                activity.labelId = null;
                activity.searchName = activity.searchKeyword = "";
                activity.requestVideos(activity.pageNo, 14, activity.type, activity.typeId,
                        null, "", "", null, true, 2);
            } else {
                activity.typeList.get(i).setSelect(false);
            }
        }
        // One refresh after the loop covers all selection changes.
        activity.typeAdapter.notifyDataSetChanged();
    }
}
