/*
 * Opens CourseListActivity for the tapped country, passing its category id and title as the extras
 * "categoryid" and "title".
 */
package com.melnelix.englishxiu.tab;

import android.view.View;
import android.widget.AdapterView;

import com.melnelix.englishxiu.elective.activity.CourseListActivity;
import com.melnelix.englishxiu.elective.model.CountryInfo;
import com.melnelix.englishxiu.utils.AppUtils;

class CountryItemClickListener implements AdapterView.OnItemClickListener {
	private HomeFragment fragment;
	
	public CountryItemClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The clicked position indexes HomeFragment's countries directly, so that list and the
		// adapter must hold the same order with no header rows.
		CountryInfo info = fragment.countries.get(pos);
		AppUtils.startActivityWithExtras(fragment.getActivity(), CourseListActivity.class, "categoryid", info.getCategoryid(), "title", info.getTitle());
	}
}
