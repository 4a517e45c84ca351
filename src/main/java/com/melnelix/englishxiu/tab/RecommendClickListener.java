/*
 * Opens RecommendActivity from HomeFragment when the bound view is tapped, using the intent from
 * RecommendActivity.createIntent.
 */
package com.melnelix.englishxiu.tab;

import android.view.View;

import com.melnelix.englishxiu.personalCenter.activity.RecommendActivity;

class RecommendClickListener implements View.OnClickListener {
	private HomeFragment fragment;
	
	public RecommendClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(RecommendActivity.createIntent(fragment.getActivity()));
	}
}
