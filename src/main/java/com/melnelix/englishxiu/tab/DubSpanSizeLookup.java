/*
 * Sizes grid cells for DubFragment's dub adapter. Items of view type 0 or 4 span every column of
 * the manager (2 here), and all other items take one column.
 */
package com.melnelix.englishxiu.tab;

import android.support.v7.widget.GridLayoutManager;

class DubSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
	final GridLayoutManager manager;
	final DubFragment fragment;
	
	public DubSpanSizeLookup(DubFragment fragment, GridLayoutManager manager) {
		this.fragment = fragment;
		this.manager = manager;
	}

	@Override
	public int getSpanSize(int position) {
		if(fragment.dubAdapter.getItemViewType(position)==0 ||fragment.dubAdapter.getItemViewType(position)==4 )
			return manager.getSpanCount();
		return 1;
	}
}
