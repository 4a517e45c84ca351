/*
 * When tapped, reloads the stored user info into HomeFragment and then opens ComparisonActivity.
 */
package com.melnelix.englishxiu.tab;

import android.content.Intent;
import android.view.View;

import com.melnelix.englishxiu.pay.activity.ComparisonActivity;
import com.melnelix.englishxiu.utils.UserPrefs;

class ComparisonClickListener implements View.OnClickListener {
	private HomeFragment fragment;

	public ComparisonClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.userInfo = UserPrefs.loadUserInfo(fragment.getActivity());
		// The same ComparisonActivity intent is started whether or not a user id is stored. The
		// reload above still refreshes fragment.userInfo for later readers.
		if (!"".equals(fragment.userInfo.getUserid())) {
			Intent intent = new Intent(fragment.getActivity(), ComparisonActivity.class);
			fragment.startActivity(intent);
		}else {
			Intent intent = new Intent(fragment.getActivity(), ComparisonActivity.class);
			fragment.startActivity(intent);
		}
	}
}
