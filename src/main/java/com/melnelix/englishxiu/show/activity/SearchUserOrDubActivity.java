/*
 * Searches dub shows by user name or by video name, fourteen rows per page. The two option views
 * decide which field the search key is sent under, and switching options clears the shown results.
 * Page 1 is posted with code 1, and handleSearchResult replaces the list and its adapter with the
 * reply. Later pages go out with code 2, and appendResults adds them to the existing list. Both
 * reply handlers store the total page count in pageCount.
 */
package com.melnelix.englishxiu.show.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.show.adapter.DubShowAdapter;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class SearchUserOrDubActivity extends BaseActivity implements View.OnClickListener{

	private EditText searchInput;
	private ImageView searchButton;
	private TextView usernameOption, videoOption;
	private ArrayList<TextView> optionViews;
	PullToRefreshListView listView;

	/**
	 * Every search reply arrives here and is told apart by the request code.
	 */
	Handler handler = new SearchUserOrDubHandler(this);
	private List results;
	private DubShowAdapter resultAdapter;
	
	/**
	 * page is the page last requested and goes back to 1 on each button search; pageCount comes
	 * from each reply's pagenoall.
	 */
	int page = 1, pageCount;
	/**
	 * The name of the field the key is sent under; it starts as "userName" to match the option
	 * selected in initViews.
	 */
	private String searchType = "userName";

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.activity_search_user_or_dub);
		initViews();
		setListeners();
	}

	private void initViews(){
		((TextView) findViewById(R.id.titleTt)).setText("搜索中心");
		searchInput = (EditText) findViewById(R.id.et_search);
		searchButton = (ImageView) findViewById(R.id.iv_search);
		
		usernameOption = (TextView) findViewById(R.id.tv_option_username);
		videoOption = (TextView) findViewById(R.id.tv_option_video);
		optionViews = new ArrayList<TextView>();
		
		usernameOption.setSelected(true);
		// The order of adding sets the indexes that selectOption maps: 0 is userName, 1 is
		// videoName.
		optionViews.add(usernameOption);
		optionViews.add(videoOption);
		
		listView = (PullToRefreshListView) findViewById(R.id.lsv);
		// Allows pulling from both ends; the refresh listener set in setListeners handles the
		// pulls.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private void setListeners(){
		searchButton.setOnClickListener(this);
		usernameOption.setOnClickListener(this);
		videoOption.setOnClickListener(this);
		
		listView.setOnRefreshListener(new SearchUserOrDubRefreshListener(this));
		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);  
		searchInput.setOnKeyListener(new SearchUserOrDubKeyListener(this));
		searchInput.setOnEditorActionListener(new SearchUserOrDubEditorListener(this));
	}

	@Override
	public void onClick(View v){
		switch(v.getId()){
		case R.id.iv_search:
			page = 1;
			searchPage(page);
			
			//隐藏键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		    // The window token is taken from whichever view has focus.
		    imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.tv_option_username:
			selectOption(usernameOption);
			break;
		case R.id.tv_option_video:
			selectOption(videoOption);
			break;
		}
	}
	
	/**
	 * Selects tv, clears the others, and sets searchType from tv's index; earlier results are
	 * cleared so results from the other field do not stay on screen.
	 */
	private void selectOption(TextView tv){
		for(int i = 0; i < optionViews.size(); i ++){
			if(optionViews.get(i) == tv){
				if(results != null){
					results.clear();
					if(resultAdapter != null)
						resultAdapter.notifyDataSetChanged();
				}
				tv.setSelected(true);
				
				if(i == 0)
					searchType = "userName";
				else if(i == 1)
					searchType = "videoName";
			}	
			else
				optionViews.get(i).setSelected(false);
		}
	}
	
	void searchPage(int requestPage){
		String key = searchInput.getText().toString();
		// An empty key sends no request.
		if(key.length() > 0){
			try{
				RecordStore record = new RecordStore();
				record.setPageField("pageno", requestPage);
				record.setPageField("pagerows", 14);
				record.setPojoField("userId", UserPrefs.loadUserInfo(this).getUserid());
				record.setPojoField(searchType, key);
				Logger.info("tabtab_SearchUserOrDubActivity", "json="+record.toJson());
				RequestParams params = new RequestParams();
				params.addBodyParameter("json", record.toJson());
				// The request code decides how the reply is used: 1 replaces the results and 2
				// appends to them.
				if(requestPage == 1)
					HttpHelper.postRequestNoCache(params, "http://www.service.example/api/app/vshow/dubShowList", handler, 1);
				else
					HttpHelper.postRequestNoCache(params, "http://www.service.example/api/app/vshow/dubShowList", handler, 2);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	void handleSearchResult(String jsonStr){
		RecordStore record = new RecordStore(jsonStr);
		if("0000".equals(record.getRtcode())){
			// pagenoall is cast straight to Integer, so the reply must carry it as an integer.
			pageCount = (Integer) record.getPageField("pagenoall");
			
			List found = record.getOutList();
			// When a search finds nothing, the toast shows and the adapter already set on the list
			// stays in place with its earlier results cleared.
			if(found == null || found.size() == 0){
				if(results != null){
					results.clear();
					if(resultAdapter != null)
						resultAdapter.notifyDataSetChanged();
				}
				ToastUtils.showToast(this, "找不到相关数据~");
			}
			else{
				// The found list becomes the new backing list, and a fresh adapter is attached to
				// the list view.
				results = found;
				resultAdapter = new DubShowAdapter(this, results);
				listView.setAdapter(resultAdapter);
			}
		}
		else
			ToastUtils.showToast(this, R.string.data_load_error);
	}
	
	@SuppressWarnings("unchecked")
	final void appendResults(String jsonStr){
		RecordStore record = new RecordStore(jsonStr);
		if("0000".equals(record.getRtcode())){
			pageCount = (Integer) record.getPageField("pagenoall");
			
			List newResults = record.getOutList();
			if(newResults == null || newResults.size() == 0)
				ToastUtils.showToast(this, R.string.no_data);
			else{
				results.addAll(newResults);
				resultAdapter.notifyDataSetChanged();
			}
		}
		else
			ToastUtils.showToast(this, R.string.data_load_error);
	}
	
	public static Intent newIntent(Context context){
		return new Intent(context, SearchUserOrDubActivity.class);
	}
}
