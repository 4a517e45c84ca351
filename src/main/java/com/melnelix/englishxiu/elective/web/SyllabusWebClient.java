/*
 * Handles link clicks in the syllabus WebView by loading each URL in that same view and returning
 * true.
 */
package com.melnelix.englishxiu.elective.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class SyllabusWebClient extends WebViewClient {
	final SyllabusFragment fragment;

	SyllabusWebClient(SyllabusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
