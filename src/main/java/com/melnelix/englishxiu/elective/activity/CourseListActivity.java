/*
 * Shows a pull-to-refresh list of courses for one category. The category id and title come from
 * the launching intent, and each request posts the category with the current page number.
 * CourseListHandler then appends the returned courses to courses, pushes them to the adapter and
 * advances pageNo. Item taps and pulls are handled by CourseItemClickListener and
 * CourseListRefreshListener, which share this activity's package-private fields.
 */
package com.melnelix.englishxiu.elective.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.elective.adapter.CourseListAdapter;
import com.melnelix.englishxiu.elective.model.Course;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.LoadingAnimationImageView;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseListActivity extends BaseActivity {
	String categoryId;
	private TextView titleText;
	PullToRefreshListView pullListView;
	CourseListAdapter adapter;
	LoadingAnimationImageView loadingView;
	private Handler handler;
	// 访问接口，传递数据
	int pageNo = 1;
	// 已获得的课程集合(用于显示)
	List<Course> courses = new ArrayList<Course>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_list_layout);
		handler=new CourseListHandler(this);
		initViews();
		loadData();
	}

	private void initViews() {
		pullListView = (PullToRefreshListView) findViewById(R.id.coursePullToRefresh);
		// BOTH lets the list be pulled from either end.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		titleText = (TextView) findViewById(R.id.titleTt);
	}

	private void loadData() {
		loadingView = (LoadingAnimationImageView) findViewById(R.id.iv_loading);
		loadingView.prepareAnimation();
		loadingView.playAnimation();

		Intent intent = getIntent();
		if (intent != null) {
			categoryId = intent.getStringExtra("categoryid");
			String title = intent.getStringExtra("title");
			// A null title also passes this check and is handed to setText.
			if (!"".equals(title)) {
				titleText.setText(title);
			}
		} else {
			ToastUtils.showToast(this, R.string.data_load_error);
			finish();
		}
		// Without a category, only a toast is shown and no request goes out.
		if (categoryId != null) {
			try {
				requestCourses(categoryId);
			} catch (Exception e) {
				e.printStackTrace();
				pullListView.onRefreshComplete();
			}
		} else {
			Toast.makeText(CourseListActivity.this, "暂时没有数据",Toast.LENGTH_SHORT).show();
		}
		// The adapter starts with null data and is filled from courses right after, which is still
		// empty at this point.
		adapter = new CourseListAdapter(this, null);
		pullListView.setAdapter(adapter);
		refreshAdapter(courses);

		pullListView.setOnItemClickListener(new CourseItemClickListener(this));
		pullListView.setOnRefreshListener(new CourseListRefreshListener(this));
	}

	void requestCourses(String categoryId) {
		try {
			RequestParams params = new RequestParams();
			Log.i("info--parame", params.toString());
			params.addBodyParameter("param['category']", categoryId);
			// pageNo starts at 1 and is raised by CourseListHandler after each non-empty page, so
			// repeated calls walk through the pages.
			params.addBodyParameter("pagination.currentPage", pageNo + "");
			HttpHelper.postRequest(params, "http://www.learning-app.example/api/app/course/list", handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Once an adapter exists, this gives it the full list and ends the pull indicator; the first
	 * branch only sets an adapter and does not pass courses to it.
	 */
	void refreshAdapter(List<Course> courses) {
		if (adapter == null) {
			adapter = new CourseListAdapter(this, null);
			pullListView.setAdapter(adapter);
		} else {
			adapter.refreshCourses(courses);
			pullListView.onRefreshComplete();
		}
	}

	public static Intent createIntent(Context content,String categoryId,String title) {
		Intent intent = new Intent(content, CourseListActivity.class);
		intent.putExtra("categoryid", categoryId);
		intent.putExtra("title", title);
		return intent;
	}
}
