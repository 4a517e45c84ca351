/*
 * Main-thread handler for InProgressCoursesFragment: 0 reports a network error, 1 parses a course
 * page and appends it, 10 only ends the refresh, and 2 handles a delete reply. Cases 0 and 1 stop
 * the loading animation and end the refresh on each path. Case 2 clears the list and issues a new
 * page-1 request to fragment.handler with argument 1.
 */
package com.melnelix.englishxiu.personalCenter.course;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.personalCenter.model.Mcourse;
import com.melnelix.englishxiu.personalCenter.model.MyCourse;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class InProgressHandler extends Handler {

    final InProgressCoursesFragment fragment;

    InProgressHandler(InProgressCoursesFragment inProgressCoursesFragment) {
        fragment = inProgressCoursesFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // obj is cast before the switch, so every message, including 0 and 10, must carry a String
        // or null.
        String res = (String) msg.obj;
        switch (msg.what) {
            case 0:
                if (fragment.loadingView != null) {
                    fragment.loadingView.stopAnimation();
                }
                if (fragment.listView != null) {
                    fragment.listView.onRefreshComplete();
                }
                ToastUtils.showToast(fragment.getActivity(), "网络异常,请稍后再试");
                break;
            case 1:
                try {
                    JSONObject obj = new JSONObject(res);
                    //我的课程数组集合
                    JSONArray courseArray = obj.getJSONArray("myCoursesList");
                    // An empty page shows a notice but stays in the case: parsing continues below
                    // and still sets the page numbers and refreshes the adapter.
                    if (courseArray.length() == 0) {
                        if (fragment.loadingView != null) {
                            fragment.loadingView.stopAnimation();
                        }
                        ToastUtils.showToast(fragment.getActivity(), "您还没有可学习的课程");
                        if (fragment.listView != null) {
                            fragment.listView.onRefreshComplete();
                        }
                    }
                    // Any parse failure, including a missing myCoursesList key, falls to the
                    // catch, which reports it like a network error.
                    MyCourse myCourse = new Gson().fromJson(res, MyCourse.class);
                    if (fragment.listView != null) {
                        fragment.listView.onRefreshComplete();
                    }
                    ArrayList<Mcourse> temp = myCourse.getMyCoursesList();
                    fragment.currentPage = myCourse.getCurrentPage();
                    fragment.totalPage = myCourse.getTotalPage();
                    // Courses are appended, so page 2 extends page 1; only case 2 clears the list.
                    if (temp != null) {
                        for (Mcourse mcourse : temp) {
                            fragment.courses.add(mcourse);
                        }
                    }
                    fragment.adapter.updateCourses(fragment.courses);
                    if (fragment.loadingView != null) {
                        fragment.loadingView.stopAnimation();
                    }
                } catch (Exception e) {
                    if (fragment.loadingView != null) {
                        fragment.loadingView.stopAnimation();
                    }
                    if (fragment.listView != null) {
                        fragment.listView.onRefreshComplete();
                    }
                    ToastUtils.showToast(fragment.getActivity(), "网络异常,请稍后再试");
                    e.printStackTrace();
                }
                break;
            case 10:
                if (fragment.listView != null) {
                    fragment.listView.onRefreshComplete();
                }
                break;
            case 2:
                // The list is cleared and reloaded from page 1 whatever rtcode says; only the
                // success toast depends on it, so 0000 shows it and any other code reloads
                // silently.
                RecordStore result = new RecordStore(res);
                String code = result.getRtcode();
                if ("0000".equals(code)) {
                    ToastUtils.showToast(fragment.getActivity(), "删除成功");
                }
                if (fragment.courses != null) {
                    fragment.courses.clear();
                }
                fragment.currentPage = 1;
                // The rebuilt URL matches the first request in onActivityCreated: this user, page
                // 1, status 1.
                String url = "http://www.courses.example/api/app/course/my?param['userid']=" + fragment.userId + "&pagination.currentPage=" + fragment.currentPage + "&param['status']=1";
                HttpHelper.getRequestNoCache(url, fragment.handler, 1);
                break;
        }
    }
}
