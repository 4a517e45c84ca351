/*
 * Shows a search screen whose list header holds filter grids (album or single video, type, label,
 * level, order) above a two-column list of results. onCreate reads the intent extras, finds the
 * views, builds the fixed level, order and kind lists and then requests the first page;
 * buildConditionLists must run before any reply is handled, because setupAdapters binds those
 * lists. Replies are parsed with RecordStore, where rtcode "0000" marks success. Video items are
 * grouped two per row by toPairList into dataList and shown by ShowPairAdapter. typeList,
 * labelList, dataList and pageNo are shared by all the reply handlers, and load-more replies
 * append to dataList instead of replacing it.
 */
package com.melnelix.englishxiu.show.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.show.adapter.SearchConditionAdapter;
import com.melnelix.englishxiu.show.adapter.SearchHeadAdapter;
import com.melnelix.englishxiu.show.adapter.ShowPairAdapter;
import com.melnelix.englishxiu.show.model.LabelEntity;
import com.melnelix.englishxiu.show.model.SearchConditionEntity;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.ListHeightUtils;
import com.melnelix.englishxiu.utils.LoadingMoreDialog;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchVideoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to HttpHelper with every request as the target for its reply.
     */
    private Handler handler = new SearchVideoHandler(this);
    PullToRefreshListView resultListView;
    private ShowPairAdapter resultAdapter;
    private GridView specialGrid;
    private GridView typeGrid;
    private GridView labelGrid;
    SearchHeadAdapter typeAdapter;
    SearchHeadAdapter labelAdapter;
    private GridView levelGrid;
    private GridView orderGrid;
    private RelativeLayout rlBack;
    private ImageView ivSearch;
    private LoadingMoreDialog loadingDialog;
    /**
     * Result rows for ShowPairAdapter; each map holds one item under key "1" and, except possibly
     * the last row, a second item under key "2".
     */
    private List<HashMap<String, HashMap>> dataList;
    private TextView titleText;
    private TextView tvLabel;
    private View headView;
    SearchConditionAdapter videoSetAdapter;
    SearchConditionAdapter levelAdapter;
    SearchConditionAdapter orderAdapter;
    ArrayList<SearchConditionEntity> specialList;
    ArrayList<SearchConditionEntity> levelList;
    ArrayList<SearchConditionEntity> orderList;
    List<LabelEntity> typeList;
    List<LabelEntity> labelList;
    String labelId;

    String TAG = "tabtab_" + SearchVideoActivity.class.getSimpleName();
    /**
     * Page of the result list last requested, starting at 1; handleLoadMoreResponse steps it back
     * when a page brings nothing.
     */
    int pageNo = 1;
    /**
     * readIntentExtras always overwrites this default with the "typeId" extra.
     */
    String typeId = "1";
    String searchName = "";
    String searchKeyword = "";
    /**
     * Either "video" or "set"; it picks the preselected kind entry and is passed to each
     * ShowPairAdapter.
     */
    String type = "video";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_video);
        readIntentExtras();
        initViews();
        buildConditionLists();
        // First query: page 1 with 14 rows, queryData true (sent as 0) and whatFlag 1.
        requestVideos(this.pageNo, 14, this.type, this.typeId, this.labelId, this.searchName, this.searchKeyword, null, true, 1);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        this.typeId = intent.getStringExtra("typeId");
        String type = intent.getStringExtra("type");
        // Only "video" and "set" are accepted; any other value, including a missing extra, keeps
        // the default "video".
        if("video".equals(type)) {
            this.type = "video";
        }else if("set".equals(type)) {
            this.type = "set";
        }

        this.labelId = intent.getStringExtra("labelId");

    }

    private void initViews() {
        this.titleText =  findViewById(R.id.titleTt);
        this.titleText.setText("搜索视频");
        resultListView = findViewById(R.id.search_lsv);
        this.rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        this.ivSearch = (ImageView) findViewById(R.id.iv_search);

        this.rlBack.setOnClickListener(this);
        this.ivSearch.setOnClickListener(this);

        this.headView = View.inflate(this, R.layout.layout_head_seach_video_item, null);
        this.specialGrid = (GridView) this.headView.findViewById(R.id.gv_special);

        this.typeGrid = (GridView) this.headView.findViewById(R.id.gv_type);
        this.labelGrid = this.headView.findViewById(R.id.gv_label);
        tvLabel = this.headView.findViewById(R.id.tv_label);
        this.levelGrid = (GridView) this.headView.findViewById(R.id.gv_level);
        this.orderGrid = (GridView) this.headView.findViewById(R.id.gv_order);

        resultListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    private void setupAdapters() { //sets typeGrid labelGrid + sets filter gridviews
        for(int i=0; i<typeList.size(); i++) {
            // Marks as selected every type whose numeric id equals typeId, so typeId must hold a
            // decimal integer at this point.
            if(typeList.get(i).getType_id() == Integer.parseInt(this.typeId)) {
                typeList.get(i).setSelect(true);
            }
        }
        // Entry 0 is the "全部" label that handleVideoResponse prepends just before calling this, so
        // "all labels" starts selected.
        labelList.get(0).setSelect(true);
        this.typeAdapter = new SearchHeadAdapter(this, this.typeList);
        this.typeGrid.setAdapter(this.typeAdapter);
        ListHeightUtils.setGridViewHeightBasedOnChildren(this.typeGrid, 4);
        this.typeGrid.setOnItemClickListener(new SearchVideoLabelClickListener(this));

        this.labelAdapter = new SearchHeadAdapter(this, this.labelList);
        this.labelGrid.setAdapter(this.labelAdapter);
        ListHeightUtils.setGridViewHeightBasedOnChildren(this.labelGrid, 4);
        this.labelGrid.setOnItemClickListener(new SearchVideoTagClickListener(this));

        this.videoSetAdapter = new SearchConditionAdapter(this, this.specialList);
        this.specialGrid.setAdapter(this.videoSetAdapter);
        this.specialGrid.setOnItemClickListener(new SearchSpecialItemClickListener(this));

        this.levelAdapter = new SearchConditionAdapter(this, this.levelList);
        this.levelGrid.setAdapter(this.levelAdapter);
        this.levelGrid.setOnItemClickListener(new SearchLevelItemClickListener(this));

        this.orderAdapter = new SearchConditionAdapter(this, this.orderList);
        this.orderGrid.setAdapter(this.orderAdapter);
        this.orderGrid.setOnItemClickListener(new SearchOrderItemClickListener(this));

    }

    /**
     * A new adapter is built instead of notifying the old one because handleLabelResponse assigns
     * labelList a new list object; the "全部" entry prepended there becomes the selected first item.
     */
    private void refreshLabelAdapter() {
        this.labelList.get(0).setSelect(true);
        this.labelAdapter = new SearchHeadAdapter(this, this.labelList);
        this.labelGrid.setAdapter(this.labelAdapter);
        ListHeightUtils.setGridViewHeightBasedOnChildren(this.labelGrid, 4);
    }

    private void buildConditionLists() {
        this.specialList = new ArrayList();
        // The entry matching the current type is the one created as selected; with "video" the
        // second entry is preselected, with "set" the first.
        if("video".equals(this.type)) {
            this.specialList.add(new SearchConditionEntity("专辑", "set", "", "", "", "", false));
            this.specialList.add(new SearchConditionEntity("单个视频", "video", "", "", "", "", true));
        }else if("set".equals(this.type)) {
            this.specialList.add(new SearchConditionEntity("专辑", "set", "", "", "", "", true));
            this.specialList.add(new SearchConditionEntity("单个视频", "video", "", "", "", "", false));
        }

        this.levelList = new ArrayList<>();
        // requestVideos leaves level and order out of the request when they are empty, so the
        // empty codes on the first level and first order entries would mean no filter.
        this.levelList.add(new SearchConditionEntity("", "", "全部", "", "", "", true));
        this.levelList.add(new SearchConditionEntity("", "", "简单", "0", "", "", false));
        this.levelList.add(new SearchConditionEntity("", "", "普通", "1", "", "", false));
        this.levelList.add(new SearchConditionEntity("", "", "困难", "2", "", "", false));

        this.orderList = new ArrayList<>();
        this.orderList.add(new SearchConditionEntity("", "", "", "", "默认", "", true));
        this.orderList.add(new SearchConditionEntity("", "", "", "", "最热", "top", false));
        this.orderList.add(new SearchConditionEntity("", "", "", "", "最新", "new", false));

    }

    /**
     * Groups items two per map for a two-column row, e.g. five items a to e give three maps: {1:a,
     * 2:b}, {1:c, 2:d}, {1:e}. An empty input gives an empty list.
     */
    private List toPairList(List list) {
        List pairList = new ArrayList();
        HashMap map = null;

        for(int i = 0; i < list.size(); i += 2) {
            map = new HashMap();
            map.put("1", list.get(i));
            if(i + 1 < list.size()) {
                map.put("2", list.get(i + 1));
            }

            pairList.add(map);
        }

        return pairList;
    }

    /**
     * Besides setting the adapter, this puts the filter header above the results so the filters
     * scroll with them, and installs the pull listener. It does nothing while dataList is null.
     */
    private void bindResultAdapter() {
        if(dataList != null) {
            this.resultAdapter = new ShowPairAdapter(this, dataList, this.type);
            this.resultListView.setAdapter(this.resultAdapter);
            this.resultListView.getRefreshableView().addHeaderView(this.headView);
            this.resultListView.setOnRefreshListener(new SearchRefreshListener(this));
        }
    }

    /**
     * Handles a full reply: it may replace both the type and label lists and rebuild every filter
     * grid, then replaces the result list and rebinds the adapter.
     */
    void handleVideoResponse(String response) {
        RecordStore recordStore = new RecordStore(response);
        String rtcode = recordStore.getRtcode();
        if("0000".equals(rtcode)) {
            List videoList = recordStore.getOutList();
            List typeListJson = (List)recordStore.getOutPojoField("typeList");
            List labelListJson = (List)recordStore.getOutPojoField("labelList");

            Gson gson = new Gson();
            // An empty or missing typeList in the reply leaves the previous typeList as it was.
            if(typeListJson != null && typeListJson.size() != 0) {
                if(typeList != null) {
                    this.typeList.clear();
                }

                try {
                    // If parsing fails the method returns after the toast; typeList stays cleared
                    // and neither the grids nor the results are updated.
                    this.typeList = gson.fromJson(typeListJson.toString(), new SearchLabelListToken(this).getType());
                }catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(this, R.string.data_load_error);
                    return;
                }
            }

            if(labelListJson != null && labelListJson.size() != 0) {
                if(labelList != null) {
                    this.labelList.clear();
                }
                try {
                    labelList = gson.fromJson(labelListJson.toString(), new SearchLabelListTypeToken(this).getType());
                }catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(this, R.string.data_load_error);
                    return;
                }
            }

            // The "全部" label (id -1) is prepended, and all grids rebuilt, only when both lists
            // hold entries; otherwise the header grids keep their old adapters.
            if(this.typeList !=null && this.typeList.size() != 0 && this.labelList != null && this.labelList.size() != 0) {
                LabelEntity labelEntity = new LabelEntity("", -1, "全部", -1, false);
                this.labelList.add(0, labelEntity);
                setupAdapters();
            }

            // With no videos the old results stay on screen and only the no_data toast appears.
            if(videoList != null && videoList.size() != 0) {//视频列表
                if(this.dataList != null) {
                    this.dataList.clear();
                }
                this.dataList = toPairList(videoList);
                bindResultAdapter();
            }else {
                ToastUtils.showToast(this, R.string.no_data);
            }

        }else {
            ToastUtils.showToast(this, R.string.network_error);
        }
    }

    /**
     * Handles a reply after a type change: it replaces only the label grid and the result list,
     * leaving the type grid and the other filters untouched.
     */
    final void handleLabelResponse(String response) {
        RecordStore recordStore = new RecordStore(response);
        String rtCode = recordStore.getRtcode();
        if("0000".equals(rtCode)) {
            List videoList = recordStore.getOutList();
            List labelListJson = (List)recordStore.getOutPojoField("labelList");

            Gson gson = new Gson();
            if(labelListJson != null && labelListJson.size() != 0) {
                this.labelGrid.setVisibility(View.VISIBLE);
                this.tvLabel.setVisibility(View.VISIBLE);
                if(labelList != null) {
                    labelList.clear();
                }
                // The new labels are not used unless the check below succeeds, which also adds the
                // "全部" entry and rebinds the grid.
                this.labelList = gson.fromJson(labelListJson.toString(), new SearchVideoLabelListToken(this).getType());
            }else {
                this.labelGrid.setVisibility(View.GONE);
                this.tvLabel.setVisibility(View.GONE);
            }

            // Final visibility follows the labels in this reply; earlier labels are not shown again
            // when the reply carries none.
            if(labelListJson != null && labelListJson.size() != 0 && labelList != null && labelList.size() != 0) {
                this.labelGrid.setVisibility(View.VISIBLE);
                this.tvLabel.setVisibility(View.VISIBLE);
                LabelEntity labelEntity = new LabelEntity("", -1, "全部", -1, false);
                this.labelList.add(0, labelEntity);
                refreshLabelAdapter();
            }else {
                this.labelGrid.setVisibility(View.GONE);
                this.tvLabel.setVisibility(View.GONE);
            }

            if(videoList != null && videoList.size() != 0) {
                if(this.dataList != null) {
                    this.dataList.clear();
                }
                this.dataList = toPairList(videoList);
                // A new adapter is set each time; the header view added by bindResultAdapter is
                // not added again here.
                this.resultAdapter = new ShowPairAdapter(this, dataList, this.type);
                this.resultListView.setAdapter(this.resultAdapter);
            }else {
                ToastUtils.showToast(this, "没有数据了~");
            }
        }else {
            ToastUtils.showToast(this, "网络异常,请重试~");
        }
    }

    /**
     * Replaces only the result list, leaving every filter grid as it is.
     */
    final void handleListResponse(String response) {
        RecordStore recordStore = new RecordStore(response);
        String rtCode = recordStore.getRtcode();
        if("0000".equals(rtCode)) {
            List videoList = recordStore.getOutList();
            if(videoList != null && videoList.size() != 0) {
                if(this.dataList != null) {
                    this.dataList.clear();
                }
                this.dataList = toPairList(videoList);
                this.resultAdapter = new ShowPairAdapter(this, dataList, this.type);
                this.resultListView.setAdapter(this.resultAdapter);
            }else {
                ToastUtils.showToast(this, "没有数据了~");
            }
        }else {
            ToastUtils.showToast(this, "网络异常,请重试~");
        }
    }

    /**
     * Appends one page to the shown results; it relies on dataList and resultAdapter set up by an
     * earlier reply.
     */
    final void handleLoadMoreResponse(String response) {
        RecordStore recordStore = new RecordStore(response);
        String rtCode = recordStore.getRtcode();
        if("0000".equals(rtCode)) {
            List videoList = recordStore.getOutList();
            if(videoList != null && videoList.size() != 0) {
                List dataLists = toPairList(videoList);
                Logger.info(TAG, "dataLists=" + dataLists.toString());
                this.dataList.addAll(dataLists);
                this.resultAdapter.notifyDataSetChanged();
            }else {
                ToastUtils.showToast(this, "没有数据了~");
                // Undoing the page step on an empty page (and on a failed reply below) means the
                // next pull asks for the same page number again.
                this.pageNo--;
            }
        }else {
            ToastUtils.showToast(this, "网络异常,请重试~");
            this.pageNo--;
        }
        // Runs on every path so the pull-to-refresh indicator always stops.
        this.resultListView.onRefreshComplete();
    }

    /**
     * Builds the request JSON: pageno and pagerows as page fields, then type, queryData (true sent
     * as 0, false as 1) and typeId, which are always set. labelId, level, order and name are added
     * only when non-null and non-empty. It is posted as the "json" body parameter, with whatFlag
     * handed on to HttpHelper.
     */
    final void requestVideos(int pageno, int pageSize, String type, String typeId, String labelId, String level, String order, String name, boolean queryData, int whatFlag) {
        showLoading();
        try {
            RecordStore recordStore = new RecordStore();
            recordStore.setPageField("pageno", Integer.valueOf(pageno));
            recordStore.setPageField("pagerows", Integer.valueOf(pageSize));
            recordStore.setPojoField("type", type);
            if(queryData) {
                recordStore.setPojoField("queryData", Integer.valueOf(0));
            }else {
                recordStore.setPojoField("queryData", Integer.valueOf(1));
            }
            if(labelId != null && !"".equals(labelId)) {
                recordStore.setPojoField("labelId", labelId);
            }

            recordStore.setPojoField("typeId", typeId);
            if(level != null && !"".equals(level)) {
                recordStore.setPojoField("level",level);
            }
            if(order != null && !"".equals(order)) {
                recordStore.setPojoField("order", order);
            }
            if(name != null && !"".equals(name)) {
                recordStore.setPojoField("name", name);
            }

            RequestParams params = new RequestParams();
            params.addBodyParameter("json", recordStore.toJson());
            HttpHelper.postRequestWithWhat(params, "http://www.videoshow.example/api/app/vshow/search", this.handler, whatFlag);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the dialog once and reuses it afterwards; it cannot be dismissed by the user and is
     * shown only if not already showing.
     */
    private void showLoading() {
        if(loadingDialog == null) {
            loadingDialog = new LoadingMoreDialog(this);
            loadingDialog.setCancelable(false);
        }
        if(!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    /**
     * Does nothing if no request has created the dialog yet.
     */
    final void hideLoading() {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * labelId is put in the intent only when searchCondition is non-null; otherwise
     * readIntentExtras reads null for it.
     */
    public static Intent newIntent(Context packageContext, String typeId, String type, String searchCondition) {
        Intent intent = new Intent(packageContext, SearchVideoActivity.class);
        intent.putExtra("typeId", typeId);
        intent.putExtra("type", type);
        if(searchCondition != null) {
            intent.putExtra("labelId", searchCondition);
        }
        return intent;
    }

    @Override
    public void onClick(View v) {
        // The search icon opens the text search screen on top of this one; the back area closes
        // this screen.
        switch(v.getId()) {
            case R.id.iv_search:
                startActivity(InputSearchVideoActivity.createIntent(this));
                break;
            case R.id.rl_back:
                finish();
                break;
        }

    }
}
