/*
 * On a swipe refresh, re-sends both of DubFragment's requests; DubHandler then stops the spinner.
 */
package com.melnelix.englishxiu.tab;

import android.support.v4.widget.SwipeRefreshLayout;

class DubRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final DubFragment fragment;
	
	public DubRefreshListener(DubFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.loadData();
	}
}
