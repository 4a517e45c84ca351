/*
 * Shows the course syllabus as HTML in a WebView tab, read from the static
 * CourseIntroduceActivity.courseIntroduce. Unlike the other two detail fragments, it finds the
 * WebView and loads content in onCreateView, so the static object must be set before this
 * fragment's view is created. A null object or syllabus leaves the WebView blank with no message.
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

public class SyllabusFragment extends Fragment {
	private View rootView;
	private WebView webView;
	private LayoutInflater layoutInflater;

	@Override
	public View onCreateView(LayoutInflater inflater,
	                         ViewGroup container,
	                         Bundle savedInstanceState) {
		layoutInflater = inflater;
		rootView = inflater.inflate(R.layout.syllabus_layout,
				container, false);
		webView = (WebView) rootView.findViewById(R.id.syllabusWv);

		// Missing data is skipped silently here, whereas CourseDetailFragment shows a toast.
		if (CourseIntroduceActivity.courseIntroduce != null) {
			if (CourseIntroduceActivity.courseIntroduce.getSyllabus() != null) {
				String syllabusStr = CourseIntroduceActivity.courseIntroduce.getSyllabus();
				loadHtml(syllabusStr);
			}
		}

		return rootView;
	}

	private void loadHtml(String html) {
		webView.setWebViewClient(new SyllabusWebClient(this));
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
