package com.melnelix.englishxiu.show.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Serves a fixed list of fragments to a ViewPager and reads page titles from a parallel list at
 * the same index; titles needs at least as many entries as fragments, or getPageTitle throws
 * IndexOutOfBoundsException.
 */
public class DubPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private final ArrayList<String> titles;

    public DubPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public int getCount() {
        return this.fragments.size();
    }

    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }
}
