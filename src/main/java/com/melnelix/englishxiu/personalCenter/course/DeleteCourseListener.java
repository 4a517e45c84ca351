/*
 * Handles the confirm button of the delete dialog. It builds a JSON record of course id and user
 * id and sends it, URL-encoded, as a GET query to the delete-course endpoint. The reply goes to
 * the fragment's handler as message 2.
 */
package com.melnelix.englishxiu.personalCenter.course;

import android.content.DialogInterface;

import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.Logger;

import java.net.URLEncoder;

class DeleteCourseListener implements  DialogInterface.OnClickListener {
	final InProgressCoursesFragment fragment;
	final String courseId;

	DeleteCourseListener(InProgressCoursesFragment fragment, String courseId) {
		this.fragment = fragment;
		this.courseId = courseId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 删除课程
		try {
			// 构建json
			RecordStore record = new RecordStore();
			record.setPojoField("courseid", courseId);
			record.setPojoField("userid", fragment.userId);
			Logger.info("tabtab", "json=" + record.toJson());
			// The JSON rides in the query string, so it is URL-encoded as UTF-8 before being
			// appended.
			HttpHelper.getRequestNoCache("http://www.learnhost.example/"
					+ "api/app/course/deleteUserCourse?json="
					+ URLEncoder.encode(record.toJson(), "utf-8"), fragment.handler,
					2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when building or sending the request threw, because the catch only logs.
		dialog.dismiss();
	}
}
