/*
 * On a swipe refresh, asks HomeFragment to reload its advertisements and then its course list, in
 * that order.
 */
package com.melnelix.englishxiu.tab;

import android.support.v4.widget.SwipeRefreshLayout;

class CourseRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	private HomeFragment fragment;
	
	public CourseRefreshListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.loadAdvertisements();
		fragment.loadCourses();
	}
}
