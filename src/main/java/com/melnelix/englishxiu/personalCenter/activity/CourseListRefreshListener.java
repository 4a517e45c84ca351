/*
 * Pull-to-refresh handler for the comment list: pulling down reloads page 1, pulling up asks for
 * the next page while pageCount allows, otherwise it shows a toast and stops the spinner through
 * message 3.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CourseListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final MyCourseDetailActivity activity;

    CourseListRefreshListener(MyCourseDetailActivity myCourseDetailActivity) {
        activity = myCourseDetailActivity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageNo = 1;
        activity.loadComments();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (activity.pageCount > activity.pageNo) {
            // pageNo is raised for the loadComments call and restored right after; it moves
            // forward when the case 2 reply stores the server's pageno, e.g. page 2 of 5 stays 2
            // until a reply says 3.
            activity.pageNo++;
            activity.loadComments();
            activity.pageNo--;
        } else {
            Toast.makeText(activity, "已经没数据了", Toast.LENGTH_SHORT).show();
            activity.resultHandler.sendEmptyMessage(3);
        }
    }
}
