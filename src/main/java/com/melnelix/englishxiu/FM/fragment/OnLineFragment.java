/*
 * Lists the online radio items page by page. A pull-to-refresh list sends paged POST requests
 * through HttpHelper, and OnLineHandler routes the replies back into parseFirstPage or
 * parseNextPage by message code. The pageNo field is shared with the handler and the refresh
 * listener, which change it to step forward or roll back. Each parse step marks the entity that
 * matches playingId with the current play state before the adapter shows the list.
 */
package com.melnelix.englishxiu.FM.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.FM.adapter.OnLineListAdapter;
import com.melnelix.englishxiu.FM.modle.OnLineEntity;
import com.melnelix.englishxiu.FM.service.FMPlayService;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.util.List;

public class OnLineFragment extends Fragment {

	View view; 
	PullToRefreshListView listView;
	private List<OnLineEntity> entities; // 加载出的数据
	private OnLineListAdapter adapter; // 加载数据的adapter

	/**
	 * Sent as a filter field in every request. It stays 0 unless setLanguageChannelId is called
	 * before loading.
	 */
	private int languageChannelId; // 语言种类id
	/**
	 * Receives the HTTP results on codes 0, 1 and 2 and calls back into this fragment.
	 */
	private Handler handler = new OnLineHandler(this);

	// 记录正在播放的sourceId
	private int playingId = -1;
	// 记录正在播放的状态，states_init,states_play,states_pause
	private String playState = "states_init";

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = View.inflate(getActivity(), R.layout.fragment_on_line_layout,
				null);
		initViews();
	}

	/**
	 * Shared page counter. The refresh listener sets or increments it, and the handler and
	 * parseNextPage decrement it when a load fails.
	 */
	int pageNo = 1;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Takes the service's current state and id so that the first page marks the playing item
		// straight away.
		playState = FMPlayService.getPlayState();
		playingId = FMPlayService.getCurrentId();
		pageNo = 1;
		loadList(pageNo);
		return view;
	}
	
	private void initViews() {
		listView = (PullToRefreshListView) view.findViewById(R.id.lsv);
		// BOTH enables pull-down to reload page 1 and pull-up to fetch the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new OnLineRefreshListener(this));
	}
	
	/**
	 * The request always uses the field pageNo. The argument only picks the reply code: 1 means a
	 * first page, 2 or more means an appended page, and 0 or less sends nothing.
	 */
	final void loadList(int loadtype) {
		try {
			RecordStore rs = new RecordStore();
			rs.setPojoField("languageChannelId", languageChannelId);
			rs.setPageField("pageno", pageNo);
			// Asks for 14 rows per page.
			rs.setPageField("pagerows", 14);
			RequestParams reqParams = new RequestParams();
			reqParams.addBodyParameter("json", rs.toJson());
			if (loadtype == 1) {
				HttpHelper.postRequestWithWhat(reqParams,
						"http://www.learning-app.example/api/app/fm/getListenList", handler, 1);
			} else if (loadtype >= 2) {
				HttpHelper.postRequestWithWhat(reqParams,
						"http://www.learning-app.example/api/app/fm/getListenList", handler, 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void parseFirstPage(String jsonStr) {
		RecordStore rs = new RecordStore(jsonStr);
		List<?> resultList = rs.getOutList();
		if (resultList == null || resultList.size() == 0) {
			ToastUtils.showToast(getActivity(), R.string.data_load_error);
		} else {
			Gson gson = new Gson();
			String json = gson.toJson(resultList);
			try {
				// Replaces the whole list, and a new adapter is built for it below.
				entities = gson.fromJson(json, new OnLineListToken().getType());
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showToast(getActivity(), R.string.data_load_error);
				return;
			}

			refreshPlayState();
			adapter = new OnLineListAdapter(getActivity(), entities,
					languageChannelId);
			listView.setAdapter(adapter);
		}
	}
	
	/**
	 * Marks only the first entity whose listen_id equals playingId. The other entities keep
	 * whatever state they already had.
	 */
	private void refreshPlayState(){
		if (entities == null || entities.size() == 0){
			ToastUtils.showToast(getActivity(), R.string.data_load_error);
			return;
		}
		int length = entities.size();
		for (int i = 0; i < length; i++){
			OnLineEntity entity = entities.get(i);
			if (entity.getListen_id() == playingId){
				// Any state other than play or pause becomes states_init on the matching item.
				if ("states_play".equals(playState)){
					entity.setPlayState("states_play");
				} else if ("states_pause".equals(playState)){
					entity.setPlayState("states_pause");
				} else {
					entity.setPlayState("states_init");
				}
				break;
			}
		}
	}
	
	final void parseNextPage(String jsonStr) {
		RecordStore rs = new RecordStore(jsonStr);
		List<?> resultList = rs.getOutList();
		if (resultList == null || resultList.size() == 0) {
			ToastUtils.showToast(getActivity(), R.string.data_load_error);
			// Undoes the increment from the pull-up. For example, after page 2 a pull-up asks for
			// page 3, and if that page is empty pageNo goes back to 2, so the next pull-up asks
			// for page 3 again.
			pageNo--;
		} else {
			try {
				Gson gson = new Gson();
				String strJson = gson.toJson(resultList);
				List<OnLineEntity> more_results = gson.fromJson(strJson,
						new OnLineMoreToken().getType());
				if (more_results != null && more_results.size() != 0) {
					// Appends to the list built by parseFirstPage and reuses the adapter created
					// there.
					entities.addAll(more_results);
					refreshPlayState();
					adapter.setData(entities);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showToast(getActivity(), R.string.data_load_error);
			}
		}
	}

	public void setPlayingId(int id){
		this.playingId = id;
	}

	public void setLanguageChannelId(int id){
		this.languageChannelId = id;
	}

	/**
	 * Stores the id and state even before any list exists, so the next parse marks the right item.
	 * Every other entity is reset to states_init.
	 */
	public void updatePlayState(int id,String playState){
		this.playState = playState;
		this.playingId = id;
		if (entities == null || entities.size() == 0 || adapter == null){
			return;
		}
		int length = entities.size();
		for (int i = 0; i < length; i++){
			if (entities.get(i).getListen_id() == playingId){
				entities.get(i).setPlayState(playState);
			} else {
				entities.get(i).setPlayState("states_init");
			}
		}
		adapter.setData(entities);
	}


}
