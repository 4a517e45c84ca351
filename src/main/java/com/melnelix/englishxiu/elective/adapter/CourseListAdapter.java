/*
 * Backs a list of courses with rows that show name, lecturer, class hours, price, an optional tag
 * icon and a picture loaded through AppUtils. refreshCourses swaps in a new list through
 * setCourses and then notifies the view. getItem and getCourse both index the same list. Row views
 * are recycled with a holder kept in each view's tag.
 */
package com.melnelix.englishxiu.elective.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.elective.model.Course;
import com.melnelix.englishxiu.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Course> courses;
	/**
	 * Holds the holder of the row being bound; getView reassigns it on every call, so it reflects
	 * only the most recent row.
	 */
	CourseListViewHolder holder = null;
	private Context context;

	@Override
	public Object getItem(int position) {
		return getCourse(position);
	}

	public CourseListAdapter(Context context, List<Course> courses) {
		setCourses(courses);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * A null list becomes an empty one, so getCount returns 0 and never sees null; a non-null list
	 * is kept by reference rather than copied.
	 */
	public void setCourses(List<Course> courses) {
		if (courses != null) {
			this.courses = courses;
		} else {
			this.courses = new ArrayList<Course>();
		}
	}

	/**
	 * Replacing the list alone does not redraw anything; the notify call makes the list view ask
	 * for its count and rows again.
	 */
	public void refreshCourses(List<Course> courses) {
		setCourses(courses);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return courses.size();
	}

	public Course getCourse(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.course_list_item, null);
			holder = new CourseListViewHolder();
			holder.picture = (ImageView) convertView.findViewById(R.id.courseItemImg);
			holder.courseName = (TextView) convertView.findViewById(R.id.courseNameTt);
			holder.lecturer = (TextView) convertView.findViewById(R.id.lecturerTt);
			holder.classHours = (TextView) convertView.findViewById(R.id.classhoursTt);
			holder.price = (TextView) convertView.findViewById(R.id.coursePriceTt);
			holder.tagImage = (ImageView) convertView.findViewById(R.id.iv_tag);
			convertView.setTag(holder);
		} else {
			holder = (CourseListViewHolder) convertView.getTag();
		}
		Course course = getCourse(position);
		holder.courseName.setText(course.getCoursename());
		holder.lecturer.setText("主讲: " + course.getLecturer());
		holder.classHours.setText("课时:   " + course.getClasshours());
		holder.price.setText("￥ " + course.getPrice());
		// Only tags 1 and 2 set an icon; any other tag clears the icon so a recycled row
		// shows none.
		if (course.getTag() == 1) {
			holder.tagImage.setImageResource(R.mipmap.icon_theme);
		}else if (course.getTag() == 2) {
			holder.tagImage.setImageResource(R.mipmap.icon_course_all);
		} else {
			holder.tagImage.setImageDrawable(null);
		}
		// The picture field is a file name appended to a fixed image path for middle-sized course
		// images.
		AppUtils.displayImage(holder.picture, "http://media.courses.example/Image/course/middle/" + course.getPicture());
		return convertView;
	}

	class CourseListViewHolder {
		private ImageView picture;
		private TextView courseName;
		private TextView lecturer;
		private TextView classHours;
		private TextView price;
		private ImageView tagImage;
	}
}
