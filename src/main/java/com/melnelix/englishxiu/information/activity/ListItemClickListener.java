/*
 * Opens InformationDetailsActivity for a tapped news row, passing the row's newsId as an int
 * extra.
 */
package com.melnelix.englishxiu.information.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final InformationListActivity activity;

	ListItemClickListener(InformationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, InformationDetailsActivity.class);
		// 列表带有一个头部视图，位置需减一
		intent.putExtra("newsId", (int)((Map)activity.newsList.get(position-1)).get("newsId"));
		activity.startActivity(intent);
	}
}
