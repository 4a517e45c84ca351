/*
 * Forwards each ViewPager page selection to FMActivity.selectDot with the new position; scroll
 * offsets and scroll-state changes are ignored.
 */
package com.melnelix.englishxiu.FM.activity;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final FMActivity activity;

    PageChangeListener(FMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
