/*
 * Lists courses in a ListView. Each row shows a course's name, its expiry time after a fixed
 * label, and a rounded cover image loaded from a fixed server path plus the course's picture name.
 * Rows are inflated once and reused through a view holder kept in the row's tag. updateCourses
 * swaps the backing list and triggers a redraw.
 */
package com.melnelix.englishxiu.personalCenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.personalCenter.model.Mcourse;
import com.melnelix.englishxiu.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表适配器
 */
public class CourseAdapter extends BaseAdapter {

    /**
     * Overwritten on every getView call, so it only refers to the row being bound during that
     * call.
     */
    ViewHolder holder = null; // 临时变量, 用来记录当前的ViewHolder
    private List<Mcourse> courses;
    private LayoutInflater inflater;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getCourse(position);
    }

    public CourseAdapter(Context context, ArrayList<Mcourse> courses) {
        setCourses(courses);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * A null argument becomes an empty list, so getCount and getCourse never see a null list; a
     * non-null list is kept as the same reference.
     */
    public void setCourses(ArrayList<Mcourse> courses) {
        if (courses != null) {
            this.courses = courses;
        } else {
            this.courses = new ArrayList<>();
        }
    }

    public void updateCourses(ArrayList<Mcourse> courses) {
        setCourses(courses);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return courses == null ? 0 : courses.size();
    }

    public Mcourse getCourse(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows are inflated and their child views looked up once; recycled rows fetch those
        // cached views back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_course_list_item, null);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.myCourseItemImg);
            holder.nameText = (TextView) convertView.findViewById(R.id.myCourseNameTt);
            holder.dateText = (TextView) convertView.findViewById(R.id.myCourseDateTt);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Mcourse course = getCourse(position);

        holder.nameText.setText(course.getCourseName());
        holder.dateText.setText("有效期至: " + course.getExpiryTime());

        AppUtils.displayImageRounded(holder.cover, "http://img.example/Image/course/middle/" + course.getPicture(), true);
        return convertView;
    }

    class ViewHolder {
        private ImageView cover;
        private TextView nameText;
        private TextView dateText;
    }
}
