/*
 * Handles a tap on the level filter. It marks the tapped entry selected and the rest unselected,
 * copies its level into searchName, and reloads with the other current filters before the level
 * adapter is refreshed.
 */
package com.melnelix.englishxiu.show.activity;

import android.view.View;
import android.widget.AdapterView;

import com.melnelix.englishxiu.show.model.SearchConditionEntity;

/**
 * 当前条件
 */
class SearchLevelItemClickListener implements AdapterView.OnItemClickListener {
	final SearchVideoActivity activity;

	SearchLevelItemClickListener(SearchVideoActivity searchVideoActivity) {
		activity = searchVideoActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position outside levelList leaves every entry unselected and sends no request.
		for (int i = 0; i < activity.levelList.size(); i++) {
			if (i == position) {
				activity.levelList.get(i).setSelect(true);
				activity.searchName = activity.levelList.get(i).getLevel();
				// Resetting to page 1 makes the new filter start from its first page, not from the
				// page that pull-up paging has reached.
				activity.pageNo = 1;
				activity.requestVideos(activity.pageNo, 14, activity.type, activity.typeId, activity.labelId, activity.searchName, activity.searchKeyword, null, false, 3);
			} else {
				activity.levelList.get(i).setSelect(false);
			}
		}
		activity.levelAdapter.notifyDataSetChanged();
	}
}
