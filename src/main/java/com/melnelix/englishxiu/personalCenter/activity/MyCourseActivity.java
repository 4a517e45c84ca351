/*
 * Shows the user's courses in a two-page pager, in-progress first and finished second, with text
 * tabs above it. onCreate registers the activity with MyApplication, then builds the views, the
 * fragment list and the TabPagerAdapter before attaching the tab listeners. Each tab tap recolors
 * both labels, swaps the header background image and moves the pager to the matching index.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.adapter.TabPagerAdapter;
import com.melnelix.englishxiu.personalCenter.course.FinishedCoursesFragment;
import com.melnelix.englishxiu.personalCenter.course.InProgressCoursesFragment;
import com.melnelix.englishxiu.utils.CustomViewPager;
import com.melnelix.englishxiu.utils.MyApplication;

import java.util.ArrayList;

public class MyCourseActivity extends FragmentActivity implements
		View.OnClickListener {
	private TextView progressText, finishedText, titleText;
	private CustomViewPager pager;
	private LinearLayout titleLayout;
	private InProgressCoursesFragment progressFragment;
	private FinishedCoursesFragment finishedFragment;
	private ArrayList<Fragment> fragments;
	/**
	 * Loads the header background images from assets when a tab is tapped.
	 */
	private BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_course_layout);
		registerWithApp();
		bitmapUtils = new BitmapUtils(this);
		initViews();
		setupPager();
		setListeners();
	}

	private void registerWithApp() {
		MyApplication.getInstance().addActivity(this);
	}

	private void initViews() {
		titleLayout = (LinearLayout) findViewById(R.id.myCourseTitleLl);
		pager = (CustomViewPager) findViewById(R.id.myCoursePager);
		progressText = (TextView) findViewById(R.id.progressTt);
		finishedText = (TextView) findViewById(R.id.finishedTt);
		titleText = (TextView) findViewById(R.id.titleTt);
		titleText.setText("我的课程");
	}

	private void setupPager() {
		initFragments();

	}

	/**
	 * The order of the list fixes the page indexes (0 in-progress, 1 finished), and onClick relies
	 * on them.
	 */
	private void initFragments() {
		fragments = new ArrayList<Fragment>();
		progressFragment = new InProgressCoursesFragment();
		finishedFragment = new FinishedCoursesFragment();
		// 默认显示tab
		titleLayout.setBackgroundResource(R.mipmap.mycourse_title1);
		pager.setCurrentItem(0);
		// select current tab
		progressText.setTextColor(0xff2962ab);
		finishedText.setTextColor(Color.BLACK);
		fragments.add(progressFragment);
		fragments.add(finishedFragment);
		TabPagerAdapter adapter = new TabPagerAdapter(
				getSupportFragmentManager(), fragments);
		pager.setAdapter(adapter);
		pager.setCurrentItem(0);

	}

	private void setListeners() {
		progressText.setOnClickListener(this);
		finishedText.setOnClickListener(this);
	}

	/**
	 * The tapped label gets the highlight color 0xff2962ab and the other turns black; the page
	 * index must match the list order built in initFragments.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.progressTt:
			progressText.setTextColor(0xff2962ab);
			finishedText.setTextColor(Color.BLACK);
			bitmapUtils.display(titleLayout, "assets/mycourse_title1.png");
			pager.setCurrentItem(0);
			break;
		case R.id.finishedTt:
			finishedText.setTextColor(0xff2962ab);
			progressText.setTextColor(Color.BLACK);
			bitmapUtils.display(titleLayout, "assets/mycourse_title2.png");
			pager.setCurrentItem(1);
			break;
		}
	}
}
