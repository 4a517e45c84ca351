/*
 * Keeps the details activity's progress bar in step with the web view's page-load progress. It
 * shows the current percentage while loading and hides the bar once progress reaches 100.
 */
package com.melnelix.englishxiu.information.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class DetailsChromeClient extends WebChromeClient {
	final InformationDetailsActivity activity;

	DetailsChromeClient(InformationDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress >= 100) {
			activity.progressBar.setVisibility(View.GONE);
		} else {
			activity.progressBar.setProgress(newProgress);
			activity.progressBar.setVisibility(View.VISIBLE);
		}
	}

}
