/*
 * Builds the dub tab: a two-column grid of dub items, topped by a header holding an auto-scrolling
 * banner pager with dot indicators. onCreateView wires the views and grid, shows a loading dialog
 * and starts two requests. Their results return through DubHandler as message 1, handled by
 * parseDubList, and message 2, handled by showAds. Swipe refresh repeats loadData. Package-private
 * fields such as currentPage, adImages, adPager, autoScrolling and refreshLayout are read and
 * written directly by the helper listener and handler classes.
 */
package com.melnelix.englishxiu.tab;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.adapter.BannerPagerAdapter;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.show.activity.DubRankActivity;
import com.melnelix.englishxiu.show.adapter.ShowIndexAdapter;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.LoadingDialog2;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DubFragment extends Fragment implements  View.OnClickListener {
	private View rootView;
	private ImageView userPic;
	private TextView titleView;

	/**
	 * Receives request results; the what code passed to HttpHelper selects the branch taken in
	 * DubHandler.
	 */
	private Handler handler = new DubHandler(this);
	LoadingDialog2 loadingDialog;
	private ArrayList<Map<String, Object>> listItems;
	private List dubList,adData;
	ShowIndexAdapter dubAdapter;
	private RecyclerView recyclerView;
	SwipeRefreshLayout refreshLayout;

	/**
	 * Log tag, also used by AdClickListener and DubHandler.
	 */
	String tag="tabtab_showFragment";
	private View headerView;
	/**
	 * Banner index, kept across refreshes so that a rebuilt pager reopens at the same page.
	 */
	int currentPage=0;
	ArrayList<ImageView> adImages;
	private ImageView[] dotViews;
	private LinearLayout dotContainer;
	ViewPager adPager;
	private BannerPagerAdapter adPagerAdapter;
	Handler autoScrollHandler;
	/**
	 * Cleared in onDestroy so that AdAutoScrollHandler stops rescheduling.
	 */
	boolean autoScrolling=true;
	private TextView rankView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = View.inflate(getActivity(), R.layout.fragemt_dub_layout, null);
		// initViews must run first because it creates headerView, which initRecycler attaches to
		// the adapter.
		initViews();
		initRecycler();
		// The dialog stays up until DubHandler receives message 0 or 1; the banner reply (message
		// 2) does not dismiss it.
		showLoading();
		loadData();
		bindListeners();
		return rootView;
	}

	private void initViews() {
		userPic = (ImageView) rootView.findViewById(R.id.user_pic);
		titleView = (TextView) rootView.findViewById(R.id.titleName);
		rankView = (TextView) rootView.findViewById(R.id.tv_rank);

		titleView.setText("疯狂配音");
		recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv);
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl);
		refreshLayout.setColorSchemeResources(R.color.mainBlue);

		headerView = View.inflate(getActivity(), R.layout.item_view_page, null);
		dotContainer = (LinearLayout) headerView.findViewById(R.id.ll_point);
		adPager = (ViewPager) headerView.findViewById(R.id.vp_adv);
	}
	
	private void initRecycler(){
		dubAdapter=new ShowIndexAdapter(getActivity());
		dubAdapter.setHeaderView(headerView);
		recyclerView.setHasFixedSize(true);
		GridLayoutManager gm=new GridLayoutManager(getActivity(), 2);
		gm.setSpanSizeLookup(new DubSpanSizeLookup(this,gm));
		recyclerView.setLayoutManager(gm);
		recyclerView.setAdapter(dubAdapter);
	}

	final void loadData() {
		HttpHelper.postRequestWithWhat(null,
				"http://www.service.example/api/app/vshow/index", handler, 1);
		try {
			RecordStore rs = new RecordStore();
			rs.setPojoField("adPlatform", "1");
			rs.setPojoField("adType", "6");
			// The filter record is serialised to JSON and URL-encoded into the query, and the
			// reply comes back as message 2. If anything here throws, the exception is printed and
			// the banner request is skipped, while the dub request above has already been sent.
			HttpHelper.getRequestWithWhat("http://www.service.example/api/app/advertisement/getAdvertisement?json="
					+ URLEncoder.encode(rs.toJson(), "UTF-8"), handler,
					2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void bindListeners() {
		userPic.setOnClickListener(this);
		rankView.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(new DubRefreshListener(this));
	}

	/**
	 * Flattens the reply into one item list: each heading map is followed by up to four of its
	 * items, first for the latest dubs and then for each type. For example, 6 dubs plus types with
	 * 5 and 1 values give 1+4, 1+4 and 1+1, so 12 entries. Any return code other than "0000" shows
	 * a toast and leaves the list unchanged.
	 */
	void parseDubList(String json) {
		RecordStore rs=new RecordStore(json);
		if ("0000".equals(rs.getRtcode())) {
			List typeItemList=(List) rs.getOutPojoField("typeItemList");
			dubList=(List) rs.getOutPojoField("dubList");
			// The list is reused and cleared on refresh, so the adapter receives the same instance
			// every time.
			if (listItems==null) {
				listItems = new ArrayList<Map<String,Object>>();
			}else {
				listItems.clear();
			}
			for (int i = 0; i <dubList.size() && i<4; i++) {
				// This heading is added only when at least one dub exists. Its id is the integer
				// -1, whereas type headings carry string ids.
				if (i==0) {
					HashMap<String, Object> typeMap=new HashMap<String, Object>();
					typeMap.put("id", -1);
					typeMap.put("search", "配音");
					typeMap.put("name","最新配音");
					listItems.add(typeMap);
				}
				Map map=(Map) dubList.get(i);
				listItems.add(map);
			}
			
			for (int i = 0; i < typeItemList.size(); i++) {
				Map map=null;
				if (typeItemList.get(i)==null) {
					map=null;
				}else {
					map=(Map) typeItemList.get(i);
				}
				if (map!=null) {
					String id=(map.get("id")==null)?"":map.get("id").toString();
					String search=(map.get("search")==null)?"":map.get("search").toString();
					String name=(map.get("name")==null)?"":map.get("name").toString();
					// A missing value list yields a heading with no items under it.
					List valueList=(map.get("value")==null)?new ArrayList<Map>():(List)map.get("value");
					
					HashMap<String, Object> typeMap=new HashMap<String, Object>();
					typeMap.put("id", id);
					typeMap.put("search", search);
					typeMap.put("name", name);
					listItems.add(typeMap);
					for (int j = 0; j < valueList.size() && j<4; j++) {
						Map itemMap=(Map) valueList.get(j);
						listItems.add(itemMap);
					}
				}
			}
			dubAdapter.setItems(listItems);
		}else {
			ToastUtils.showToast(getActivity(), R.string.network_error);
		}
	}

	/**
	 * Rebuilds the banner pages and dots from the advertisement reply. An empty or missing list
	 * returns early, keeping any banners already shown.
	 */
	final void showAds(String json) {
		RecordStore rs = new RecordStore(json);
		adData = rs.getOutList();
		if (adData == null || adData.size() == 0) {
			return;
		}
		dotContainer.removeAllViews();
		adImages = new ArrayList<ImageView>();
		for(int i = 0; i < adData.size(); i ++){
			// Returns if the fragment has no activity, leaving the dots and pager as they were.
			if(getActivity() == null)
				return;
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			Map<String, Object> map = (Map<String, Object>) adData.get(i);
			Object oo = map.get("AdDesc");
			// A missing AdDesc becomes "-1". It is handed to AdClickListener as the action value,
			// with AdIden as the action type.
			String search = "" + (oo == null ? "-1" : oo.toString());
			
			Object oo0 = map.get("AdIden");
			String adIden = "" + (oo0 == null ? "" : oo0.toString());		
			
			Object oo1 = map.get("AdPath");
			String adPath = "" + (oo1 == null ? "" : oo1.toString());
			imageView.setOnClickListener(new AdClickListener(this,adIden,search));
			AppUtils.displayImageRounded(imageView,
					"http://media.service.example/" + adPath, false);
			adImages.add(imageView);
		}
		
		dotViews = new ImageView[adImages.size()];
		ImageView itemViews;
		for (int i = 0; i < adImages.size(); i++) {
			itemViews = new ImageView(getActivity());
			itemViews.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			dotViews[i] = itemViews;
			if (i == 0) {
				dotViews[i].setBackgroundResource(R.mipmap.dot_foused);
			} else {
				dotViews[i].setBackgroundResource(R.mipmap.dot_normal);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(15, 15));
			params.leftMargin = 10;
			params.rightMargin = 10;
			dotContainer.addView(itemViews, params);
		}
		
		adPagerAdapter = new BannerPagerAdapter(getActivity(),
				adImages);
		
		adPager.setAdapter(adPagerAdapter);
		// Reopens at the kept page modulo the new count; for example, page 4 with 3 banners shows
		// page 1.
		adPager.setCurrentItem(currentPage % adImages.size());
		// Clearing first stops refreshes from stacking one extra listener per rebuild.
		adPager.clearOnPageChangeListeners();
		adPager.addOnPageChangeListener(new DubAdPageListener(this));
		startAutoScroll();
	}
	
	/**
	 * Creates the scroll handler and its first five-second message only once, so repeated showAds
	 * calls do not start parallel timers. Later messages are queued by AdAutoScrollHandler itself.
	 */
	private void startAutoScroll() {
		autoScrolling=true;
		if (autoScrollHandler == null) {
			autoScrollHandler = new AdAutoScrollHandler(this);
			autoScrollHandler.sendEmptyMessageDelayed(0, 5000);
		}
	}
	
	/**
	 * pos must lie in 0 to dotViews.length - 1 for any dot to be highlighted. Call this only after
	 * showAds has built dotViews.
	 */
	void updateDots(int pos) {
		for (int i = 0; i < dotViews.length; i++) {
			if (i == pos) {
				dotViews[i].setBackgroundResource(R.mipmap.dot_foused);
			} else {
				dotViews[i].setBackgroundResource(R.mipmap.dot_normal);
			}
		}
	}

	private void showLoading() {
		loadingDialog = new LoadingDialog2(getActivity());
		loadingDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_pic:
			((DrawerLayout) getActivity().findViewById(R.id.layout_menu))
					.openDrawer(Gravity.START);
			break;
			
		case R.id.tv_rank:
			startActivity(DubRankActivity.createIntent(getActivity()));
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops rescheduling; dropping the handler reference lets a later startAutoScroll create a
		// new one.
		autoScrolling = false;
		autoScrollHandler=null;
	}
}
