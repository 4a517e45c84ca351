/*
 * Handles course list replies for CourseListActivity: what 0 stops the loading animation and the
 * pull indicator, and what 1 carries the JSON body of one page.
 */
package com.melnelix.englishxiu.elective.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melnelix.englishxiu.elective.model.Course;
import com.melnelix.englishxiu.utils.Logger;

import java.lang.reflect.Type;
import java.util.LinkedList;

class CourseListHandler extends Handler {
	final CourseListActivity activity;

	CourseListHandler(CourseListActivity courseListActivity) {
		activity = courseListActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.loadingView.stopAnimation();
			activity.pullListView.onRefreshComplete();
			break;
		case 1:
			String json = (String) msg.obj;
			try {
				// An empty JSON array means there are no more courses. It stops the spinner and
				// returns without touching the list or the page, so the next pull asks for it again.
				if ("[]".equals(json)) {
					activity.pullListView.onRefreshComplete();
					Toast.makeText(activity, "数据已经加载完了", Toast.LENGTH_SHORT).show();
					activity.loadingView.stopAnimation();
					return;
				}
				// The TypeToken subclass keeps the LinkedList<Course> element type at runtime, so
				// Gson builds Course objects.
				Type type = new CourseListTypeToken(this).getType();
				Gson gson = new Gson();
				LinkedList<Course> courses = gson.fromJson(json, type);
				Logger.info("tabtab", "courses=" + courses);
				// Gson returns null for an empty body; in that case only the pull indicator stops.
				if (courses != null) {
					for (Course course : courses) {
						activity.courses.add(course);
					}

					activity.pullListView.setVisibility(View.VISIBLE);
					activity.refreshAdapter(activity.courses);
					// Advances only after courses were added; e.g. page 1 with ten courses leaves
					// pageNo at 2 for the next request.
					activity.pageNo++;
				} else {
					activity.pullListView.onRefreshComplete();
				}
				activity.loadingView.stopAnimation();

			} catch (Exception e) {
				// Malformed JSON only ends the pull indicator; the list and the page stay as they
				// were.
				activity.pullListView.onRefreshComplete();
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
