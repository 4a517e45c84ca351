/*
 * Fragment listing the user's finished courses, status 2, in a pull-to-refresh list.
 * onActivityCreated wires the handler, adapter and listeners, then requests page 1. CoursesHandler
 * writes currentPage, totalPage and courses back, and CourseRefreshListener and
 * CourseItemClickListener read them, which is why these fields are package-private.
 */
package com.melnelix.englishxiu.personalCenter.course;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.personalCenter.adapter.CourseAdapter;
import com.melnelix.englishxiu.personalCenter.model.Mcourse;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.MyApplication;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.util.ArrayList;

/**
 * 已完成课程碎片
 */
public class FinishedCoursesFragment extends Fragment {

    private View rootView;
    PullToRefreshListView listView;
    CourseAdapter adapter;
    Handler handler;
    /**
     * Starts at 1 for the first request; replies overwrite it with the server's page number, or 0
     * after an empty page.
     */
    int currentPage = 1;
    /**
     * Stays 0 until a reply with pages arrives.
     */
    int totalPage;
    public ArrayList<Mcourse> courses = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.finished_layout, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler is created before the request so replies have a target; views are looked up
        // here because rootView is set in onCreateView.
        handler = new CoursesHandler(this);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.finishedLv);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter starts with no data; CoursesHandler supplies the list through updateCourses.
        adapter = new CourseAdapter(getContext(), null);
        listView.setAdapter(adapter);
        // The user id is read from saved preferences once and handed to the refresh listener, so
        // later pages use this same id.
        final String userId = UserPrefs.loadUserInfo(MyApplication.getAppContext()).getUserid();
        listView.setOnItemClickListener(new CourseItemClickListener(this));
        listView.setOnRefreshListener(new CourseRefreshListener(this, userId));
        try {
            //课程状态，1:进行中，2：已结束
            String url = "http://www.courses.example/api/app/course/my?param['userid']=" + userId + "&pagination.currentPage=" + currentPage + "&param['status']=2";
            HttpHelper.getRequest(url, handler);
        } catch (Exception e) {
            e.printStackTrace();
            listView.onRefreshComplete();
        }
    }
}
