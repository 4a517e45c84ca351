/*
 * Fragment listing courses in progress, status 1, with a loading animation, pull-to-refresh
 * paging, item clicks and long-press deletion. InProgressHandler is created with the fragment and
 * receives the page replies, appending them to courses. showConfirmDialog builds the delete
 * confirmation, whose positive button carries the course id to delete.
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
import com.melnelix.englishxiu.utils.CustomDialog;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.LoadingAnimationImageView;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.util.ArrayList;

/**
 * 学习中课程碎片
 */
public class InProgressCoursesFragment extends Fragment {

    /**
     * Created when the fragment is constructed, so it exists before onActivityCreated sends the
     * first request; a no-argument Handler binds to the Looper of the constructing thread.
     */
    Handler handler = new InProgressHandler(this);
    int currentPage = 1;
    int totalPage;
    PullToRefreshListView listView;
    CourseAdapter adapter;
    public ArrayList<Mcourse> courses = new ArrayList<>();
    private View rootView;
    LoadingAnimationImageView loadingView;
    /**
     * Kept as a field so InProgressHandler can rebuild the page-1 request after a delete.
     */
    String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.progress_layout, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingView = (LoadingAnimationImageView) rootView.findViewById(R.id.iv_loading);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.progressLv);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new CourseAdapter(getContext(), null);
        listView.setAdapter(adapter);
        userId = UserPrefs.loadUserInfo(getContext()).getUserid();
        // The animation starts before the request; InProgressHandler stops it on every path of
        // cases 0 and 1.
        loadingView.prepareAnimation();
        loadingView.playAnimation();
        listView.setOnItemClickListener(new CourseItemClickListener2(this));
        // Long clicks are set on the inner ListView returned by getRefreshableView.
        listView.getRefreshableView().setOnItemLongClickListener(new CourseItemLongClickListener(this));
        listView.setOnRefreshListener(new PullRefreshListener(this));
        try {
            String url = "http://www.courses.example/api/app/course/my?param['userid']=" + userId + "&pagination.currentPage=" + currentPage + "&param['status']=1";
            // A first page is requested with status 1, passing the handler and the argument 1 to
            // getRequestNoCache.
            HttpHelper.getRequestNoCache(url, handler, 1);
        } catch (Exception e) {
            e.printStackTrace();
            listView.onRefreshComplete();
        }
    }

    /**
     * 删除课程确认框
     *
     * @param title           标题
     * @param message         提示语
     * @param positiveBtnText 确认按钮文字
     * @param negativeBtnText 取消按钮文字
     * @param courseId        课程id
     */
    final void showConfirmDialog(String title, String message, String positiveBtnText, String negativeBtnText, String courseId) {
        // getActivity() must be non-null, so the dialog can only be built while the fragment is
        // attached.
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        // The positive listener receives courseId, so deletion applies to the course the dialog
        // was opened for.
        builder.setPositiveButton(positiveBtnText, new DeleteCourseListener(this, courseId));
        builder.setNegativeButton(negativeBtnText, new CancelDialogListener(this));
        CustomDialog dialog = builder.create();
        dialog.show();
    }
}
