/*
 * Opens the introduction screen for a course tapped in HomeFragment's course grid.
 */
package com.melnelix.englishxiu.tab;

import android.view.View;
import android.widget.AdapterView;

import com.melnelix.englishxiu.elective.activity.CourseIntroduceActivity;
import com.melnelix.englishxiu.elective.model.Course;
import com.melnelix.englishxiu.utils.AppUtils;

class CourseItemClickListener implements AdapterView.OnItemClickListener {
	private HomeFragment fragment;
	
	public CourseItemClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The course index is the grid position minus the column count, which skips one leading
		// row. With 2 columns, position 5 gives course 3.
		Course course = fragment.courseAdapter.getCourse(pos - fragment.courseGrid.getNumColumns());
		// Empty strings fill the second extra's key and value.
		AppUtils.startActivityWithExtras(fragment.getActivity(), CourseIntroduceActivity.class, "courseid", course.getId() + "", "", "");
	}
}
