/*
 * Opens the course detail page for a tapped course in the course list.
 */
package com.melnelix.englishxiu.elective.activity;

import android.view.View;
import android.widget.AdapterView;

import com.melnelix.englishxiu.elective.model.Course;
import com.melnelix.englishxiu.utils.AppUtils;

class CourseItemClickListener implements AdapterView.OnItemClickListener {
	final CourseListActivity activity;

	CourseItemClickListener(CourseListActivity courseListActivity) {
		activity = courseListActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> position, View view, int id, long arg3) {
		// 列表头部占一个位置
		int num = id - 1;
		// Tapping the first course row gives id 1, so num 0 selects the first course in the
		// adapter.
		Course course = activity.adapter.getCourse(num);

		// The course id goes in the courseid extra that CourseIntroduceActivity reads.
		AppUtils.startActivityWithExtras(activity,
				CourseIntroduceActivity.class, "courseid", course.getId() + "",
				"title", "LOCAL_VIDEO");
	}
}
