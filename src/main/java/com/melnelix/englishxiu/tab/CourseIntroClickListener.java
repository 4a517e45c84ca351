/*
 * Opens CourseIntroduceActivity for the course id fixed when this listener was built, passing it
 * as the "courseid" extra.
 */
package com.melnelix.englishxiu.tab;

import android.content.Intent;
import android.view.View;

import com.melnelix.englishxiu.elective.activity.CourseIntroduceActivity;

class CourseIntroClickListener implements android.view.View.OnClickListener{
	private HomeFragment fragment;
	private String courseId;
	
	public CourseIntroClickListener(HomeFragment fragment, String courseId) {
		this.fragment = fragment;
		this.courseId = courseId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),CourseIntroduceActivity.class);
		// The id is stored as a string and sent unchanged, so each listener instance serves
		// exactly one course.
		intent.putExtra("courseid", this.courseId);
		fragment.startActivity(intent);
	}
}
