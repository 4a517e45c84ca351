/*
 * Opens the dub video detail screen for a tapped show-time row. It reads the row's "dub_id" and
 * builds the Intent with UserDubVideoDetailActivity.createIntent.
 */
package com.melnelix.englishxiu.show.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * 短视频点击
 *
 */
class UserShowTimeItemClickListener implements AdapterView.OnItemClickListener {
	final UserShowTimeActivity activity;

	UserShowTimeItemClickListener(UserShowTimeActivity userShowTimeActivity) {
		activity = userShowTimeActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is one ahead of dataList, so position 1 reads element 0.
		String dubId = ((Map) activity.dataList.get(position - 1)).get("dub_id").toString();
		Intent intent = UserDubVideoDetailActivity.createIntent(activity, dubId);
		activity.startActivity(intent);
	}
}
