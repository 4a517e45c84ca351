/*
 * Shows the dubbing leaderboard as three tabs in a ViewPager, each a RankFragment given a type
 * string: "0", "1" and "2", matching the titles total, month and week added in the same order.
 * onCreate binds the views, builds the pager, then wires listeners, and setupWithViewPager links
 * the tabs to the pager adapter.
 */
package com.melnelix.englishxiu.show.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.show.adapter.DubPagerAdapter;
import com.melnelix.englishxiu.show.dub.RankFragment;
import com.melnelix.englishxiu.utils.BaseActivity;

import java.util.ArrayList;

public class DubRankActivity extends BaseActivity{
    private TextView titleView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private DubPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;

    /**
     * 启动对象
     */
    public static Intent createIntent(Context context){
        Intent intent = new Intent(context, DubRankActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dub_rank);
        initViews();
        setupPager();
        setupListeners();
    }

    private void initViews(){
        titleView = (TextView) findViewById(R.id.titleTt);
        titleView.setText("配音排行榜");
        tabLayout = (TabLayout) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.vp);
        // Keeps up to three pages on each side of the current one alive, so all three rank
        // fragments stay loaded while switching tabs.
        viewPager.setOffscreenPageLimit(3);
    }

    private void setupPager(){
        fragments = new ArrayList<Fragment>();
        titles = new ArrayList<String>();
        RankFragment totalFrag = new RankFragment();
        totalFrag.setType("0");
        fragments.add(totalFrag);
        RankFragment monthFrag = new RankFragment();
        monthFrag.setType("1");
        fragments.add(monthFrag);
        RankFragment weekFrag = new RankFragment();
        weekFrag.setType("2");
        fragments.add(weekFrag);
        titles.add("总榜");
        titles.add("月榜");
        titles.add("周榜");
        // fragments and titles share indices, so both lists must keep the same order and length.
        pagerAdapter = new DubPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupListeners(){

    }
}
