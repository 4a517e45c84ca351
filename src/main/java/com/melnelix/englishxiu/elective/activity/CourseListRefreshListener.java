/*
 * Connects pull-to-refresh gestures on the course list to CourseListActivity. A pull in either
 * direction re-requests courses for the activity's current categoryId. If the request throws, the
 * pull list's refresh indicator is closed here. The listener reads the activity's fields directly,
 * so the activity passed in must be non-null.
 */
package com.melnelix.englishxiu.elective.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CourseListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Owning activity: categoryId and pullListView are read from it on every refresh.
     */
    final CourseListActivity activity;

    CourseListRefreshListener(CourseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        try {
            activity.requestCourses(activity.categoryId);
        } catch (Exception e) {
            // A failed request is logged and onRefreshComplete() is called, so the exception never
            // leaves the callback.
            e.printStackTrace();
            activity.pullListView.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        try {
            // Pull-up passes the same categoryId as pull-down, so both gestures issue an identical
            // request.
            activity.requestCourses(activity.categoryId);
        } catch (Exception e) {
            e.printStackTrace();
            activity.pullListView.onRefreshComplete();
        }
    }
}
