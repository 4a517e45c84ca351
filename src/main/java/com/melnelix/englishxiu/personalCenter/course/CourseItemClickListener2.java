/*
 * Opens a course from the in-progress list when a row is tapped. It picks the target screen by
 * comparing the app's stored time count with the course's expiry time. Expired courses send VIP
 * users to the course detail screen and everyone else to the course introduction screen. Unexpired
 * courses go to the detail screen, with the user id and course id passed in a bundle.
 */
package com.melnelix.englishxiu.personalCenter.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.elective.activity.CourseIntroduceActivity;
import com.melnelix.englishxiu.personalCenter.activity.MyCourseDetailActivity;
import com.melnelix.englishxiu.personalCenter.model.Mcourse;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.MyApplication;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;

class CourseItemClickListener2 implements AdapterView.OnItemClickListener {

	final InProgressCoursesFragment fragment;

	CourseItemClickListener2(InProgressCoursesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int currentTime = MyApplication.getInstance().getCount();
		// Shifts the row position down by one, so row position 1 reads adapter index 0 and
		// position 0 would ask for index -1.
		Mcourse course = fragment.adapter.getCourse(position-1);
		String time = course.getExpiryTime();
		// Stays -1 if the expiry string fails to parse, so any non-negative current time then
		// counts as expired below.
		long expiryTime = -1;
		try {
			expiryTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time)
					.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Logger.error("tabtab", "current=" + currentTime);
		Logger.error("tabtab", "expiry=" + expiryTime);
		// The count is scaled from seconds to milliseconds to match Date.getTime(). The 1000L
		// keeps the product in long, so a value like 1,700,000,000 times 1000 does not overflow
		// int.
		if (currentTime * 1000L > expiryTime) {
			UserInfo user = UserPrefs.loadUserInfo(fragment.getActivity());
			if ("vip".equals(user.getIdentity())) {
				fragment.startActivity(MyCourseDetailActivity.createIntent(fragment.getActivity(), course.getUserId(),
						course.getCourseId()));
			} else {
				fragment.startActivity(CourseIntroduceActivity.createIntent(fragment.getActivity(), course.getCourseId(),
						""));
			}

		} else {
			Intent intent = new Intent();
			intent.setClass(fragment.getActivity(), MyCourseDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("userid", course.getUserId());
			bundle.putString("courseid", course.getCourseId());
			intent.putExtras(bundle);
			fragment.startActivity(intent);
		}
	}
}
