/*
 * Lays out a course list in groups of four rows: the first row of a group carries a language
 * header, and the second carries a "more" button that opens that category's full course list. Each
 * row shows price, original price, trial count and a rounded picture. Header and button visibility
 * depend only on the row's position, while the label and the button's target come from the
 * course's category id. Rows recycle through a holder in the view tag, and the context is
 * package-visible so CategoryClickListener can start activities.
 */
package com.melnelix.englishxiu.elective.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.elective.model.Course;
import com.melnelix.englishxiu.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseTypeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Course> courses;
	Context context;

	@Override
	public Object getItem(int position) {
		return getCourse(position);
	}

	/**
	 * A null list becomes an empty list, so getCount returns 0 instead of failing.
	 */
	public void setCourses(List<Course> courses) {
		if (courses != null) {
			this.courses = courses;
		} else {
			this.courses = new ArrayList<Course>();
		}
	}

	public CourseTypeAdapter(Context context, List<Course> courses) {
		setCourses(courses);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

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
		CourseTypeViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.course_type_item, null);
			holder = new CourseTypeViewHolder();
			holder.picture = (ImageView) convertView.findViewById(R.id.pictureImg);
			holder.price = (TextView) convertView.findViewById(R.id.priceTt);
			holder.originalPrice = (TextView) convertView.findViewById(R.id.originalpriceTt);
			holder.auditionCount = (TextView) convertView.findViewById(R.id.auditioncountTt);
			holder.moreButton = (TextView) convertView.findViewById(R.id.tv_more);
			holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.ll_title);
			holder.languageTag = (TextView) convertView.findViewById(R.id.tv_language);
			convertView.setTag(holder);
		} else {
			holder = (CourseTypeViewHolder) convertView.getTag();
		}
		Course course = getCourse(position);
		holder.price.setText("￥ " + course.getPrice());
		holder.originalPrice.setText("原价: ￥" + course.getOriginalprice());
		holder.auditionCount.setText(course.getAuditioncount() + "  次试听");
		AppUtils.displayImageRounded(holder.picture, "http://media.courses.example/Image/course/middle/" + course.getPicture(), false);
		holder.picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		int id = course.getCategoryid();
		// A new listener is attached on every bind, so a recycled row's button targets the
		// category of the course it now shows, not the earlier one.
		holder.moreButton.setOnClickListener(new CategoryClickListener(this, id));
		
		//根据不同的类型显示对应的导航标题
		if (position == 0 || position == 4 || position == 8 || position == 12 || 
				position == 16 || position == 20 || position == 24) {
			// Positions 0, 4, … 24 start a group: the header shows the language tag and hides the
			// button. For example, position 8 with category 3 shows that category's label, while
			// category 6 falls back to the generic label.
			holder.titleLayout.setVisibility(View.VISIBLE);
			holder.moreButton.setVisibility(View.GONE);
			holder.languageTag.setVisibility(View.VISIBLE);
			if (course.getCategoryid() == 1) {
				holder.languageTag.setText("|英语热门");
			}else if (course.getCategoryid() == 2) {
				holder.languageTag.setText("|精品日语");
			}else if (course.getCategoryid() == 3) {
				holder.languageTag.setText("|法语推荐");
			}else if (course.getCategoryid() == 4) {
				holder.languageTag.setText("|人气韩语");
			}else if (course.getCategoryid() == 5) {
				holder.languageTag.setText("|德语热门");
			}else if (course.getCategoryid() == 7) {
				holder.languageTag.setText("|西班牙语精选");
			}else {
				holder.languageTag.setText("|精品小语种");
			}
		}else if (position == 1 || position == 5 || position == 9 || position == 13 || 
				position == 17 || position == 21 || position == 25) {
			// Positions 1, 5, … 25 show the title row without the tag but with the button, except
			// position 25, where the button is hidden; positions past 25 never reach either header
			// branch.
			holder.titleLayout.setVisibility(View.VISIBLE);
			holder.languageTag.setVisibility(View.GONE);
			if (position == 25) {
				holder.moreButton.setVisibility(View.GONE);
			}else {
				holder.moreButton.setVisibility(View.VISIBLE);	
			}
		}else {
			// All other rows hide the title layout; the tag and button visibility stay as the
			// recycled row's last bind left them.
			holder.titleLayout.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	class CourseTypeViewHolder {
		private ImageView picture;
		private TextView price;
		private TextView originalPrice;
		private TextView auditionCount;
		private TextView moreButton;
		private LinearLayout titleLayout;
		private TextView languageTag;
	}
}
