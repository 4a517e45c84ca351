/*
 * Shows the selected course's detailed description as HTML in a WebView tab. onCreateView inflates
 * the layout, then onActivityCreated reads courseDetail from the static
 * CourseIntroduceActivity.courseIntroduce, which must already be populated. If that object or its
 * detail is null, a failure toast appears instead. loadHtml sets up zoom, wide viewport and
 * JavaScript, then loads the string with a CourseDetailWebClient handling link clicks.
 */
package com.melnelix.englishxiu.elective.web;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.elective.activity.CourseIntroduceActivity;
import com.melnelix.englishxiu.utils.ToastUtils;

public class CourseDetailFragment extends Fragment {
	private View rootView;
	private WebView webView;
	private LayoutInflater layoutInflater;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		layoutInflater = inflater;
		rootView = inflater.inflate(R.layout.course_detail_layout,
				container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Looked up here rather than in onCreateView, so webView stays null until the activity has
		// been created.
		webView = (WebView) rootView.findViewById(R.id.courseDetailWv);

		if (CourseIntroduceActivity.courseIntroduce != null
				&& CourseIntroduceActivity.courseIntroduce.getCourseDetail() != null) {
			String courseDetailStr = CourseIntroduceActivity.courseIntroduce.getCourseDetail();
			loadHtml(courseDetailStr);
		} else {
			// Shown when either the static introduce object or its courseDetail is null; the
			// WebView stays empty.
			ToastUtils.showToast(getActivity(), "数据加载失败，请重试~");
		}
	}

	private void loadHtml(String html) {
		webView.setWebViewClient(new CourseDetailWebClient(this));
		WebSettings webViewSettings = webView.getSettings();
		webViewSettings.setUseWideViewPort(true);
		webViewSettings.setLoadWithOverviewMode(true);

		webViewSettings.setJavaScriptEnabled(true);
		webViewSettings.setAllowFileAccess(false);
		// 这两项设置设定是否支持缩放
		webViewSettings.setBuiltInZoomControls(true);
		webViewSettings.setSupportZoom(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a null base URL the content loads as about:blank, which is also given as the
		// history URL.
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", "about:blank");
	}
}
