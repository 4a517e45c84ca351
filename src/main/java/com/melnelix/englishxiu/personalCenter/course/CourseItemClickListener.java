/*
 * Item click handler for the finished-courses list that opens MyCourseDetailActivity with the
 * tapped course's user id and course id.
 */
package com.melnelix.englishxiu.personalCenter.course;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melnelix.englishxiu.personalCenter.activity.MyCourseDetailActivity;
import com.melnelix.englishxiu.personalCenter.model.Mcourse;

class CourseItemClickListener implements AdapterView.OnItemClickListener {

    final FinishedCoursesFragment fragment;

    CourseItemClickListener(FinishedCoursesFragment finishedCoursesFragment) {
        fragment = finishedCoursesFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position is shifted by one because the pull-to-refresh list puts a header row at
        // index 0; tapping the first course gives position 1 and adapter index 0.
        Mcourse mcourse = fragment.adapter.getCourse(i - 1);
        Intent intent = MyCourseDetailActivity.createIntent(fragment.getActivity(), mcourse.getUserId(), mcourse.getCourseId());
        fragment.startActivity(intent);
    }
}
