/*
 * Shows the lecturer's introduction as HTML in a WebView tab. onCreateView only inflates the
 * layout. onActivityCreated then finds the WebView and, when the static
 * CourseIntroduceActivity.courseIntroduce and its lecturerDesc are both non-null, loads that
 * string through loadHtml. Missing data leaves the WebView empty with no message.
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

public class TeacherIntroFragment extends Fragment {
	private View rootView;
	private WebView webView;
	private LayoutInflater layoutInflater;

	@Override
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container,
	                         Bundle savedInstanceState) {
		layoutInflater = inflater;
		rootView = inflater.inflate(R.layout.teacher_introduction_layout,
				container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		webView = (WebView) rootView.findViewById(R.id.tiWv);

		if (CourseIntroduceActivity.courseIntroduce != null) {
			if (CourseIntroduceActivity.courseIntroduce.getLecturerDesc() != null) {
				String ltInfoStr = CourseIntroduceActivity.courseIntroduce.getLecturerDesc();
				loadHtml(ltInfoStr);
			}
		}
	}

	/**
	 * Turns on JavaScript, wide viewport with overview scaling, and zoom, and blocks file access.
	 * It also sets a TeacherIntroWebClient so clicked links stay inside this WebView.
	 */
	private void loadHtml(String html) {
		webView.setWebViewClient(new TeacherIntroWebClient(this));
		WebSettings webViewSettings = webView.getSettings();
		webViewSettings.setUseWideViewPort(true);
		webViewSettings.setLoadWithOverviewMode(true);

		webViewSettings.setJavaScriptEnabled(true);
		webViewSettings.setAllowFileAccess(false);
		// 这两项设置设定是否支持缩放
		webViewSettings.setBuiltInZoomControls(true);
		webViewSettings.setSupportZoom(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", "about:blank");
	}
}
