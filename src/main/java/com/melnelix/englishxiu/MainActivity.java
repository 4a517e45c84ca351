/*
 * Full-screen welcome guide that pages through three images in a ViewPager, with a row of dot
 * indicators and an enter button. onCreate builds the dots and two groups of page ImageViews
 * before attaching the adapter, so all views exist before the pager asks for a page.
 * ImagePagerAdapter maps a page position to a view in pageImages and adds or removes it from the
 * pager. GuidePageChangeListener and GuideTouchListener are given this activity, and
 * SkipToIndexListener handles the enter button.
 */
package com.melnelix.englishxiu;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.MyApplication;

/**
 * 欢迎引导界面
 */
public class MainActivity extends BaseActivity {
    Button enterButton;

    /**
     * Drawable ids of the pages in order; its length sets the page count, the dot count and the
     * size of each image group.
     */
    int[] pageImageIds;
    private ImageView[] dots;
    private ViewGroup dotContainer;
    private ViewPager viewPager;
    /**
     * Two rows of page views, one per group, indexed as [group][page].
     */
    private ImageView[][] pageImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        // 全屏显示
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // 状态栏透明
        // 适用安卓4.4以上版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Runs after setContentView so the lookups find inflated views, and before the dot loop,
        // which needs dotContainer.
        initViews();
        initListeners();
        // 定义欢迎页图片

        pageImageIds = new int[]{R.mipmap.welcome111, R.mipmap.welcome222, R.mipmap.welcome333};
        // 小圆点
        dots = new ImageView[pageImageIds.length];
        for (int i = 0; i < dots.length; i++) {
            //创建小圆点
            ImageView imageView = new ImageView(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(10, 10);
            imageView.setLayoutParams(lp);
            dots[i] = imageView;
            // The first dot starts focused to match page 0.
            if (i == 0) {
                dots[i].setBackgroundResource(R.mipmap.dot_foused);
            } else {
                dots[i].setBackgroundResource(R.mipmap.dot_normal);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 10 px on each side puts 20 px between neighbouring dots.
            params.leftMargin = 10;
            params.rightMargin = 10;
            dotContainer.addView(imageView, params);
        }
        // 欢迎页面图片分为两组，交替使用
        pageImages = new ImageView[2][];
        pageImages[0] = new ImageView[pageImageIds.length];
        pageImages[1] = new ImageView[pageImageIds.length];
        // viewPager控件填充的页面
        for (int j = 0; j < pageImages.length; j++) {
            for (int i = 0; i < pageImages[j].length; i++) {
                ImageView view = new ImageView(this);
                view.setImageResource(pageImageIds[i]);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                pageImages[j][i] = view;
                Logger.info("TwoActivity_WY", j + "," + i + "\t");
            }
        }
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
        viewPager.setOnTouchListener(new GuideTouchListener(this));
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        dotContainer = (ViewGroup) findViewById(R.id.viewGroup);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        enterButton = (Button) findViewById(R.id.bt_in);
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        enterButton.setOnClickListener(new SkipToIndexListener(this));
    }

    /**
     * 更新小圆点指示
     */
    final void updateDots(int currentPageIndex) {
        // Focuses only the dot at currentPageIndex; an index outside 0..dots.length-1 leaves every
        // dot normal.
        for (int i = 0; i < dots.length; i++) {
            if (i == currentPageIndex) {
                dots[i].setBackgroundResource(R.mipmap.dot_foused);
            } else {
                dots[i].setBackgroundResource(R.mipmap.dot_normal);
            }
        }
    }

    /**
     * 为欢迎页填充图片
     */
    public class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The page count equals the image count, so positions run 0 to 2 for the three images.
            return pageImageIds.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are the ImageViews themselves, so a page matches its key object only by
            // identity.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Uses the same group and index formula as instantiateItem, so the view removed is the
            // one added for that position. With three images, position 2 maps to group (2/3)%2 = 0
            // and index 2%3 = 2.
            if (pageImageIds.length == 1) {
                ((ViewPager) container).removeView(pageImages[(position / pageImageIds.length) % 2][0]);
            } else {
                ((ViewPager) container).removeView(pageImages[(position / pageImageIds.length) % 2][position % pageImageIds.length]);
            }
        }

        @Override
        public Object instantiateItem(View container, int position) {
            if (pageImageIds.length == 1) {
                return pageImages[(position / pageImageIds.length) % 2][0];
            } else {
                ((ViewPager) container).addView(pageImages[(position / pageImageIds.length) % 2][position % pageImageIds.length], 0);
                return pageImages[(position / pageImageIds.length) % 2][position % pageImageIds.length];
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
