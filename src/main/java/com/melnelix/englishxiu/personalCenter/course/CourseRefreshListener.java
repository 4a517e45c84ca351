/*
 * Pull-to-refresh handler for finished courses where both directions behave the same. When
 * currentPage equals totalPage it shows a no-data toast and sends message 10 to stop the spinner;
 * otherwise it requests page currentPage + 1 with status 2, and CoursesHandler appends the reply.
 * userId is fixed at construction.
 */
package com.melnelix.englishxiu.personalCenter.course;

import android.os.Message;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.ToastUtils;

class CourseRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final FinishedCoursesFragment fragment;
    final String userId;

    CourseRefreshListener(FinishedCoursesFragment finishedCoursesFragment, String str) {
        fragment = finishedCoursesFragment;
        userId = str;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Only equality ends paging: currentPage 2 with totalPage 3 fetches page 3, 3 of 3 shows
        // the toast. Before any reply totalPage is 0, so a pull fetches page 2.
        if (fragment.totalPage == fragment.currentPage) {
            ToastUtils.showToast(fragment.getContext(), R.string.no_data);
            Message.obtain(fragment.handler, 10).sendToTarget();
        } else {
            try {
                String url = "http://www.courses.example/api/app/course/my?param['userid']=" + userId + "&pagination.currentPage=" + (fragment.currentPage + 1) + "&param['status']=2";
                HttpHelper.getRequest(url, fragment.handler);
            } catch (Exception e) {
                // A failed request still sends 10 so the refresh indicator is taken down.
                e.printStackTrace();
                Message.obtain(fragment.handler, 10).sendToTarget();
            }
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling up repeats the pull-down path exactly, so pulling down also appends the next
        // page rather than reloading page 1.
        if (fragment.totalPage == fragment.currentPage) {
            ToastUtils.showToast(fragment.getContext(), R.string.no_data);
            Message.obtain(fragment.handler, 10).sendToTarget();
        } else {
            try {
                String url = "http://www.courses.example/api/app/course/my?param['userid']=" + userId + "&pagination.currentPage=" + (fragment.currentPage + 1) + "&param['status']=2";
                HttpHelper.getRequest(url, fragment.handler);
            } catch (Exception e) {
                e.printStackTrace();
                Message.obtain(fragment.handler, 10).sendToTarget();
            }
        }
    }
}
