/*
 * Handles a tap on the sort order. It selects only the tapped entry, stores its order in
 * searchKeyword, and reloads the results with the other current filters before the order adapter
 * is redrawn.
 */
package com.melnelix.englishxiu.show.activity;

import android.view.View;
import android.widget.AdapterView;

import com.melnelix.englishxiu.show.model.SearchConditionEntity;

/**
 * 排序点击事件
 *
 */
class SearchOrderItemClickListener implements AdapterView.OnItemClickListener {
	final SearchVideoActivity activity;

	SearchOrderItemClickListener(SearchVideoActivity searchVideoActivity) {
		activity = searchVideoActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position past the end of orderList clears every selection and sends no request.
		for (int i = 0; i < activity.orderList.size(); i++) {
			if (i == position) {
				activity.orderList.get(i).setSelect(true);
				activity.searchKeyword = activity.orderList.get(i).getOrder();
				// pageNo goes back to 1 so the new order is listed from its start rather than from
				// the last pulled-up page.
				activity.pageNo = 1;
				activity.requestVideos(activity.pageNo, 14, activity.type, activity.typeId, activity.labelId, activity.searchName, activity.searchKeyword, null, false, 3);
			} else {
				activity.orderList.get(i).setSelect(false);
			}
		}
		activity.orderAdapter.notifyDataSetChanged();
	}
}
