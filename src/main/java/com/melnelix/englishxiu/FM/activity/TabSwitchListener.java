/*
 * When CdFragment reports a click, FMActivity's ViewPager switches to page index 1, the second
 * page.
 */
package com.melnelix.englishxiu.FM.activity;

import com.melnelix.englishxiu.FM.fragment.CdFragment;

class TabSwitchListener implements CdFragment.CdClickListener {
    final FMActivity activity;

    TabSwitchListener(FMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCdClicked() {
        activity.viewPager.setCurrentItem(1);
    }
}
