/*
 * Long-pressing a course row asks the fragment to show a delete confirmation dialog for that row's
 * course id.
 */
package com.melnelix.englishxiu.personalCenter.course;

import android.view.View;
import android.widget.AdapterView;

class CourseItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final InProgressCoursesFragment fragment;

	CourseItemLongClickListener(InProgressCoursesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Uses the same position - 1 offset as the tap listener, so row 1 maps to course index 0.
		final String courseId = fragment.courses.get(position - 1).getCourseId();
		fragment.showConfirmDialog("提示", "是否删除该课程？", "删除", "取消", courseId);
		// Returning true marks the long press as consumed.
		return true;
	}
}
