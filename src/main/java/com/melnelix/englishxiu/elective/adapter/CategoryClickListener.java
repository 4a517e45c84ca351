/*
 * Opens the course list for one category on click; CourseTypeAdapter builds one per bound row, and
 * its context starts the activity with the id passed as a string.
 */
package com.melnelix.englishxiu.elective.adapter;

import android.view.View;

import com.melnelix.englishxiu.elective.activity.CourseListActivity;

class CategoryClickListener implements View.OnClickListener {

	final CourseTypeAdapter adapter;
	final int categoryId;

	CategoryClickListener(CourseTypeAdapter adapter, int categoryId) {
		this.adapter = adapter;
		this.categoryId = categoryId;
	}

	@Override
	public void onClick(View v) {
		// Ids 1 to 5 and 7 each have their own label; id 6 or any other id gets the fallback
		// label.
		String courseType = categoryId == 1 ? "英语热门" : (categoryId == 2 ? "精品日语" : (categoryId == 3 ? "法语推荐" : (categoryId == 4 ? "人气韩语" : (
						categoryId == 5 ? "德语热门" : (categoryId == 7 ? "西班牙语精选" : "精品小语种")))));

		adapter.context.startActivity(CourseListActivity.createIntent(adapter.context, String.valueOf(categoryId), courseType));
	}
}
