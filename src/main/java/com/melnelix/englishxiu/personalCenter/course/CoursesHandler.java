/*
 * Main-thread handler for FinishedCoursesFragment: 0 is a network failure, 1 carries the JSON of a
 * course page, 10 only ends the refresh animation. Case 1 first checks the myCoursesList array
 * with org.json, then parses the whole reply with Gson into MyCourse. It stores the page numbers
 * on the fragment, appends the courses to the shared list and hands that list to the adapter.
 */
package com.melnelix.englishxiu.personalCenter.course;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.personalCenter.model.Mcourse;
import com.melnelix.englishxiu.personalCenter.model.MyCourse;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class CoursesHandler extends Handler {

    final FinishedCoursesFragment fragment;

    CoursesHandler(FinishedCoursesFragment finishedCoursesFragment) {
        fragment = finishedCoursesFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // The list may not be set yet and getActivity() is null once the fragment is
                // detached, so case 0 checks both.
                if (fragment.listView != null) {
                    fragment.listView.onRefreshComplete();
                }
                if (fragment.getActivity() != null) {
                    ToastUtils.showToast(fragment.getActivity(), R.string.network_error);
                }
                break;
            case 1:
                String res = (String) msg.obj;
                try {
                    JSONObject obj = new JSONObject(res);
                    //我的课程数组集合
                    JSONArray courseArray = obj.getJSONArray("myCoursesList");
                    // An empty page sets currentPage to 0 and keeps totalPage, so while totalPage
                    // is still 0 the next pull matches and shows no-data.
                    if (courseArray.length() == 0) {
                        fragment.listView.onRefreshComplete();
                        fragment.currentPage = 0;
                        break;
                    }
                    // Each successful page is appended, never replacing earlier ones; a missing
                    // myCoursesList key throws before this and lands in the catch.
                    MyCourse myCourse = new Gson().fromJson(res, MyCourse.class);
                    fragment.currentPage = myCourse.getCurrentPage();
                    fragment.totalPage = myCourse.getTotalPage();
                    fragment.listView.onRefreshComplete();
                    ArrayList<Mcourse> temp = myCourse.getMyCoursesList();
                    if (temp != null) {
                        for (Mcourse mcourse : temp) {
                            fragment.courses.add(mcourse);
                        }
                    }
                    fragment.adapter.updateCourses(fragment.courses);
                } catch (Exception e) {
                    // Parse errors end the refresh and show the same network-error toast as case
                    // 0.
                    fragment.listView.onRefreshComplete();
                    if (fragment.getActivity() != null) {
                        ToastUtils.showToast(fragment.getActivity(), R.string.network_error);
                    }
                    e.printStackTrace();
                }
                break;
            case 10:
                if (fragment.listView != null) {
                    fragment.listView.onRefreshComplete();
                }
                break;
            default:
                break;
        }
    }
}
