/*
 * Feeds a ViewPager from a fixed list of ImageViews. With more than two images it fakes endless
 * paging by mapping any page index back into the list with a modulo. The same view objects are
 * reused for every page that maps to them.
 */
package com.melnelix.englishxiu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {

	private ArrayList<ImageView> views;
	private Context context;

	public BannerPagerAdapter(Context context, ArrayList<ImageView> views) {
		this.context = context;
		this.views = views;
	}

	@Override
	public int getCount() {
		// More than two images report Integer.MAX_VALUE pages so swiping never reaches an end; two
		// or fewer use the real count.
		return views.size() > 2 ? Integer.MAX_VALUE : views.size();
	}

	@Override
	public boolean isViewFromObject(View views, Object object) {
		return views == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Maps the page to a list slot: page 7 with 3 images uses index 1. The negative branch
		// brings a negative remainder back into range.
		position = position % views.size();
		if (position < 0) {
			position = position + views.size();
		}

		ImageView view = views.get(position);
		// One ImageView serves many pages, and a view can have only one parent, so it is detached
		// from its previous container before being added.
		ViewParent vp = view.getParent();
		if (vp != null) {
			ViewGroup parent = (ViewGroup) vp;
			parent.removeView(view);
		}
		container.addView(view);
		return view;
	}

	/**
	 * Nothing is removed here; views stay attached until instantiateItem moves them on reuse.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

}
