/*
 * Builds the course home screen: a header with a banner pager, a dot indicator and a fixed
 * language grid, placed above a grid of courses. onActivityCreated sets up views, data and
 * adapters, then requests the course list when a connection is reported; initViews has already
 * requested the banners and the update check. Responses reach HomeHandler by what code, and it
 * calls back parseCourses and showBanners. Banners feed BannerPagerAdapter, and CarouselHandler
 * pages them every five seconds while carouselRunning holds.
 */
package com.melnelix.englishxiu.tab;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.adapter.BannerPagerAdapter;
import com.melnelix.englishxiu.elective.adapter.CountryAdapter;
import com.melnelix.englishxiu.elective.adapter.CourseTypeAdapter;
import com.melnelix.englishxiu.elective.model.CountryInfo;
import com.melnelix.englishxiu.elective.model.Course;
import com.melnelix.englishxiu.elective.model.CourseType;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.HeaderGridView;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.ListHeightUtils;
import com.melnelix.englishxiu.utils.MyApplication;
import com.melnelix.englishxiu.utils.NetworkUtil2;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页选课
 */
public class HomeFragment extends Fragment {

	private View rootView;
	private TextView titleView;

	private LinearLayout dotContainer;
	/**
	 * One indicator per banner, rebuilt by showBanners and restyled by updateDots; null until
	 * banners arrive.
	 */
	private ImageView[] dots;

	private GridView languageGrid;
	/**
	 * Package-visible so CarouselHandler can read and move the current page.
	 */
	ViewPager viewPager;
	HeaderGridView courseGrid;

	private View headerView;

	ArrayList<CountryInfo> countries;
	private CountryAdapter countryAdapter;
	CourseTypeAdapter courseAdapter;

	/**
	 * Null until the first banner response; CarouselHandler reads its size to decide how to wrap.
	 */
	ArrayList<ImageView> bannerViews;
	private BannerPagerAdapter bannerAdapter;


	/**
	 * Reused across refreshes: parseCourses clears and refills it before handing it to the
	 * adapter.
	 */
	private ArrayList<Course> courses = new ArrayList<>();

	SwipeRefreshLayout refreshLayout;

	/**
	 * Handler() binds to the Looper of the thread that constructs the fragment, so responses are
	 * handled there.
	 */
	Handler handler = new HomeHandler(this);
	Handler carouselHandler;
	/**
	 * Last page the carousel moved to; showBanners reduces it modulo the banner count to restore
	 * the page.
	 */
	int currentBanner = 0;
	/**
	 * Read by CarouselHandler before each repost; onDestroy clears it.
	 */
	boolean carouselRunning = true;
	UserInfo userInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent; onActivityCreated later looks up widgets from rootView, so it
		// needs this to have run.
		rootView = View.inflate(getActivity(), R.layout.elective_layout2, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // Order matters: initViews finds the grids, initCountries builds the list that initGrids
        // hands to the adapter, and initListeners needs the grids and the refresh layout.
        initViews();
		initCountries();
		initGrids();
        initListeners();

		// Only the course list depends on this check; initViews sent the banner and update
		// requests regardless.
		if (NetworkUtil2.isNetworkConnected(getActivity())) {
			try {

				loadCourses();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.showToast(getActivity(), R.string.network_error);
		}

	}

	private void initViews() {
		titleView = (TextView) rootView.findViewById(R.id.tv_title);
		titleView.setText("选课中心");
		// The header holds the banner pager, dot row and language grid and becomes the course
		// grid's header, so all of it scrolls with the courses.
		headerView = View.inflate(getActivity(), R.layout.layout_elective_head, null);
		viewPager = (ViewPager) headerView.findViewById(R.id.vpIndex);
		dotContainer = (LinearLayout) headerView.findViewById(R.id.ll_point);

		languageGrid = (GridView) headerView.findViewById(R.id.language_gridview);
		languageGrid.setFocusable(false);
		courseGrid = (HeaderGridView) rootView.findViewById(R.id.gv);
		courseGrid.addHeaderView(headerView);

		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl);
		refreshLayout.setColorSchemeResources(R.color.mainBlue);

		userInfo = UserPrefs.loadUserInfo(getActivity());
		// These requests go out before the adapters exist; their results arrive later on the
		// handler.
		loadAdvertisements();
		checkUpdate();
	}

	private void initCountries(){
        // Each entry gives a display name, an icon, a label and an id string. The order here is
        // the grid order; the ids are not in ascending order.
        countries = new ArrayList<>();
        countries.add(new CountryInfo("英语",R.mipmap.english,"English" ,"1"));
        countries.add(new CountryInfo("日语",R.mipmap.japanese,"Japanese" ,"2"));
        countries.add(new CountryInfo("韩语",R.mipmap.korean,"Korean" ,"4"));
        countries.add(new CountryInfo("法语",R.mipmap.french,"French","3"));
        countries.add(new CountryInfo("德语",R.mipmap.german,"German","5"));
        countries.add(new CountryInfo("俄语",R.mipmap.russian,"Russian","6"));
        countries.add(new CountryInfo("西班牙语",R.mipmap.spanish,"Spanish","7"));
        countries.add(new CountryInfo("阿拉伯语",R.mipmap.arabic,"Arabic","8"));
        countries.add(new CountryInfo("葡萄牙语",R.mipmap.portuguese,"Portuguese","9"));
        countries.add(new CountryInfo("意大利语",R.mipmap.italian,"Italian","10"));
        countries.add(new CountryInfo("波斯语",R.mipmap.persian,"Persian","15"));
        countries.add(new CountryInfo("土耳其语",R.mipmap.turkish,"Turkish","17"));
        countries.add(new CountryInfo("乌尔都语",R.mipmap.urdu,"Urdu","20"));
        countries.add(new CountryInfo("印尼语",R.mipmap.indonesian,"Indonesian","19"));
        countries.add(new CountryInfo("泰国语",R.mipmap.thai,"Thai","11"));
        countries.add(new CountryInfo("印地语",R.mipmap.hindi,"Hindi","18"));
        countries.add(new CountryInfo("越南语",R.mipmap.vienamose,"Vienamose","14"));
        countries.add(new CountryInfo("缅甸语",R.mipmap.burmese,"Burmese","22"));
        countries.add(new CountryInfo("上海话",R.mipmap.shanghai,"Shanghainese","24"));
        countries.add(new CountryInfo("中国",R.mipmap.hokkien, "台湾话","25"));
        countries.add(new CountryInfo("粤语",R.mipmap.cantonese,"Cantonese","23"));
        countries.add(new CountryInfo("日语教汉语",R.mipmap.china,"Mandarin","21"));
		countries.add(new CountryInfo("瑞典语",R.mipmap.svenska,"Svenska","12"));
        countries.add(new CountryInfo("挪威语",R.mipmap.norsk,"Norsk","16"));
		countries.add(new CountryInfo("英语教汉语",R.mipmap.china2,"Mandarin","26"));
        countries.add(new CountryInfo("波兰语",R.mipmap.polski,"Polski","13"));
        countries.add(new CountryInfo("柬埔寨语",R.mipmap.cambodia,"Cambodia","27"));

	}
	
	private void initGrids(){
		countryAdapter = new CountryAdapter(getActivity(), R.layout.country_gridview_item, countries);
		languageGrid.setAdapter(countryAdapter);
		// Called after setAdapter so the helper can measure the grid's children.
		ListHeightUtils.setGridViewHeightBasedOnChildren(languageGrid, 3);
        languageGrid.setOnItemClickListener(new CountryItemClickListener( this));
        // Starts with no courses; parseCourses fills it through refreshCourses.
        courseAdapter = new CourseTypeAdapter(getActivity(), null);
		courseGrid.setAdapter(courseAdapter);
	}

	private void initListeners(){
        courseGrid.setOnItemClickListener(new CourseItemClickListener(this));
        refreshLayout.setOnRefreshListener(new CourseRefreshListener(this));
    }

	final void loadCourses(){
		// what 1 marks the response, which HomeHandler passes to parseCourses.
		HttpHelper.getRequestWithWhat("http://www.language-app.example/api/app/course/exhibition", handler, 1);
	}

	void parseCourses(String coursesJson){
		Gson gson = new Gson();
		CourseType course = null;
		try{
			 // Malformed JSON throws and is reported with a toast, and the method returns early; a
			 // null result falls to the else branch below.
			 course = gson.fromJson(coursesJson, CourseType.class);
		} catch (Exception e){
			e.printStackTrace();
			ToastUtils.showToast(getActivity(), R.string.data_load_error);
			return;
		}

		if(courses != null) {
			courses.clear();
		} else {
			courses = new ArrayList<>();
		}
		if(course != null) {
			// Categories are concatenated in a fixed order, English through Spanish and then the
			// rest; each getter must return a non-null list, since addAll throws on null.
			courses.addAll(course.getEnglish());
			courses.addAll(course.getJapanese());
			courses.addAll(course.getKorean());
			courses.addAll(course.getFrench());
			courses.addAll(course.getGerman());
			courses.addAll(course.getSpanish());
			courses.addAll(course.getOther());
			courseAdapter.refreshCourses(courses);
		} else {
			ToastUtils.showToast(R.string.data_load_error);
		}
	}

	final void loadAdvertisements(){
		try {
			// The query is a JSON object with adPlatform and adType both set to "1". It is
			// URL-encoded as UTF-8 so its quotes and braces survive as the json parameter.
			RecordStore record = new RecordStore();
			record.setPojoField("adPlatform", "1");
			record.setPojoField("adType", "1");

			String json = record.toJson();
			json = URLEncoder.encode(json, "UTF-8");

			// what 2 marks the response, which HomeHandler turns into a list for showBanners.
			HttpHelper.getRequestWithWhat("http://www.language-app.example/api/app/advertisement/getAdvertisement?json=" + json, handler, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each element is expected to be a map with AdPath, AdIden and AdDesc string keys; a null list
	 * does nothing.
	 */
	void showBanners(List outList){
		if(outList != null){
			if(bannerViews == null) {
				bannerViews = new ArrayList<>();
			} else {
				// On a repeat call, the old images and dots are dropped and the pager is rebuilt
				// from scratch.
				bannerViews.clear();
				dotContainer.removeAllViews();
			}

			for(int i = 0; i < outList.size(); i++) {
				// Stops if the fragment has detached while the response was in flight. bannerViews
				// is then left partly filled and the pager is left unchanged.
				if(getActivity() == null){
					return;
				}
				ImageView imageView = new ImageView(getActivity());

				Map<String, String> map = (Map<String, String>) outList.get(i);
				String type = map.get("AdIden");
				String content = map.get("AdDesc");

				AppUtils.displayImage(imageView, "http://media.language-app.example/" + map.get("AdPath"));

				imageView.setScaleType(ImageView.ScaleType.FIT_XY);

				// AdIden picks the click action. Values 2 and 3 pass AdDesc to their listener, and
				// 1 and 7 take no content. Any other value leaves the banner with no click action.
				if ("2".equals(type)) {
					imageView.setOnClickListener(new AdLinkClickListener(this, content));
				} else if ("1".equals(type)) {
					imageView.setOnClickListener(new ComparisonClickListener(this));
				} else if ("3".equals(type)) {
					imageView.setOnClickListener(new CourseIntroClickListener(this, content));
				} else if ("7".equals(type)) {
					imageView.setOnClickListener(new RecommendClickListener(this));
				}

				bannerViews.add(imageView);
			}

			// One dot per banner, with the first highlighted; dot i matches list index i.
			dots = new ImageView[bannerViews.size()];
			for(int i = 0; i < bannerViews.size(); i++) {
				ImageView dotImage = new ImageView(getActivity());
				dotImage.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
				dots[i] = dotImage;
				if(i == 0) {
					dots[i].setBackgroundResource(R.mipmap.dot_foused);
				} else {
					dots[i].setBackgroundResource(R.mipmap.dot_normal);
				}
				// When the dot is added, these 15x15 pixel params with 10 px side margins replace
				// the 10x10 params set on it above.
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(15, 15));
				param.leftMargin = 10;
				param.rightMargin = 10;
				dotContainer.addView(dotImage, param);
			}

			bannerAdapter = new BannerPagerAdapter(getActivity(), bannerViews);
			viewPager.setAdapter(bannerAdapter);
			// Restores the last page mapped into range: currentBanner 7 with 3 banners starts on
			// 1. The empty check avoids a modulo by zero.
			viewPager.setCurrentItem(bannerViews.isEmpty() ? 0 : currentBanner % bannerViews.size());

			// Old listeners are removed so repeated banner loads do not stack page-change
			// callbacks.
			viewPager.clearOnPageChangeListeners();
			viewPager.addOnPageChangeListener(new CategoryAdPageListener(this));

			startCarousel();
		}
	}

	private void startCarousel(){
		// The handler is created only once; later calls just set the flag, so the existing message
		// loop carries on and no second loop starts.
		carouselRunning = true;
		if(carouselHandler == null){
			carouselHandler = new CarouselHandler(this);
			carouselHandler.sendEmptyMessageDelayed(0, 5000);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the flag first makes a pending CarouselHandler message stop instead of
		// reposting; then the handler is dropped.
		carouselRunning = false;
		carouselHandler = null;
	}

	private void checkUpdate() {
		// 版本检查
		if (!MyApplication.getInstance().isRunning()) {
			HttpUtils update = new HttpUtils();
			update.send(HttpRequest.HttpMethod.GET, "http://www.language-app.example/api/app/branchApp/checkupdate/englishxiu",
					new DataRequestCallback(this));
		}

	}

	void updateDots(int position){
		// Expects a real list index in 0 to dots.length-1; any other value leaves every dot in its
		// normal style.
		for(int i = 0; i < dots.length; i ++) {
			if(i == position) {
				dots[i].setBackgroundResource(R.mipmap.dot_foused);
			} else {
				dots[i].setBackgroundResource(R.mipmap.dot_normal);
			}
		}
	}

}
