/*
 * Handles a tap on the album filter. It selects only the tapped entry, puts its special value into
 * type, and reloads page 1 with the other filters, then refreshes videoSetAdapter.
 */
package com.melnelix.englishxiu.show.activity;

import android.view.View;
import android.widget.AdapterView;

import com.melnelix.englishxiu.show.model.SearchConditionEntity;

/**
 * 专辑点击事件
 *
 */
class SearchSpecialItemClickListener implements AdapterView.OnItemClickListener {
	final SearchVideoActivity activity;

	SearchSpecialItemClickListener(SearchVideoActivity searchVideoActivity) {
		activity = searchVideoActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// When position matches no entry, all entries end up unselected and no request is made.
		for (int i = 0; i < activity.specialList.size(); i++) {
			if (i == position) {
				activity.specialList.get(i).setSelect(true);
				activity.type = activity.specialList.get(i).getSpecial();
				// Starting again at page 1 drops the paging position reached under the previous
				// album.
				activity.pageNo = 1;
				activity.requestVideos(activity.pageNo, 14, activity.type, activity.typeId, activity.labelId, activity.searchName, activity.searchKeyword, null, false, 3);
			} else {
				activity.specialList.get(i).setSelect(false);
			}
		}
		activity.videoSetAdapter.notifyDataSetChanged();
	}
}
