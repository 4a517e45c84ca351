/*
 * Shows FM episodes that have finished downloading or are still downloading. A single ListView
 * lists the finished entries, and its header holds a second ListView of unfinished downloads,
 * whose height is recomputed whenever that list changes. onCreate builds the views, loads both
 * lists from FMInfoDao, registers a receiver and then marks the playing entry. The inner receiver
 * keeps both in-memory lists in step with download broadcasts (start, progress, finish, delete)
 * and with local play/pause broadcasts, and it moves each finished item from the downloading list
 * into the finished list.
 */
package com.melnelix.englishxiu.FM.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melnelix.englishxiu.FM.adapter.DownloadAdapter;
import com.melnelix.englishxiu.FM.adapter.FinishedAdapter;
import com.melnelix.englishxiu.FM.database.FMInfoDao;
import com.melnelix.englishxiu.FM.modle.FMEntity;
import com.melnelix.englishxiu.FM.service.FMPlayService;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.ListHeightUtils;

import java.util.ArrayList;

/**
 * @Describe 下载页面
 */

public class FMDownloadActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Backing list for finishedAdapter; play states are changed on these entries in place and the
     * adapter is then notified.
     */
    private ArrayList<FMEntity> finishedList;
    /**
     * Backing list for downloadingAdapter; every receiver branch that uses it first checks for
     * null or empty and does nothing in that case.
     */
    private ArrayList<FMEntity> downloadingList;
    private ListView mainListView;
    private ListView downloadListView;
    private FinishedAdapter finishedAdapter;
    private DownloadAdapter downloadingAdapter;
    /**
     * Stays null until registerDownloadReceiver runs; a non-null value makes later registration
     * calls return early.
     */
    private DownloadReceiver receiver;
    private LinearLayout downloadLayout;
    /**
     * Inflated once in initViews and added as the main list's header in loadData; it holds both
     * downloadLayout and downloadListView.
     */
    private View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fmdownload);
        // initViews must run before loadData, which fills the header views it finds;
        // updatePlayState must come after loadData because it walks finishedList.
        initViews();
        loadData();
        registerDownloadReceiver();
        updatePlayState();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.titleTt);
        title.setText("随身FM");
        mainListView = (ListView) findViewById(R.id.lsv);
        // The header is inflated without a parent so the unfinished-download list can sit as a
        // header row of mainListView.
        headerView = View.inflate(this, R.layout.head_fm_download, null);
        downloadLayout = (LinearLayout) headerView.findViewById(R.id.ll_download);
        downloadListView = (ListView) headerView.findViewById(R.id.lsv_download);

    }

    /**
     * 加载数据
     */
    public void loadData() {
        //下载中的列表数据和显示
        downloadingList = FMInfoDao.getInstance(this).getUnfinishedList();
        // Only the download section inside the header is hidden when nothing is downloading; the
        // header itself stays attached.
        if (downloadingList == null || downloadingList.size() == 0) {
            downloadLayout.setVisibility(View.GONE);
        } else {
            downloadLayout.setVisibility(View.VISIBLE);
        }
        downloadingAdapter = new DownloadAdapter(this, downloadingList);
        downloadListView.setAdapter(downloadingAdapter);
        // The nested ListView is given an explicit height from its rows so that every row shows
        // inside the header; this call is repeated after each change to downloadingList.
        ListHeightUtils.setListViewHeightBasedOnChildren(downloadListView, 1);

        //已下载完成的列表数据和显示
        finishedList = FMInfoDao.getInstance(this).getFinishedList();
        finishedAdapter = new FinishedAdapter(this, finishedList);
        // The header is added before setAdapter is called on mainListView.
        mainListView.addHeaderView(headerView);
        mainListView.setAdapter(finishedAdapter);
    }

    /**
     * 更新播放状态
     */
    private void updatePlayState() {
        // Acts only when FMPlayService reports play source 1; FMOnLineActivity handles source 0.
        if (1 == FMPlayService.getPlaySource()) {
            int id = FMPlayService.getCurrentId();
            String state = FMPlayService.getPlayState();
            // A negative id leaves every state as it is. Example: id 7 with "states_pause" sets
            // entry 7 to 2 and all others to 0; any other state string leaves entry 7 unchanged
            // while the others still become 0.
            if (id >= 0) {
                for (int i = 0; i < finishedList.size(); i++) {
                    FMEntity entity = finishedList.get(i);
                    if (entity.getListen_id() == id) {
                        if ("states_pause".equals(state)) {
                            entity.setPlayState(2);
                        } else if ("states_play".equals(state)) {
                            entity.setPlayState(1);
                        }
                    } else {
                        entity.setPlayState(0);
                    }
                }
                finishedAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * 注册下载广播、播放状态广播
     */
    private void registerDownloadReceiver() {
        // 已注册则不重复注册
        if (receiver != null) {
            return;
        }
        // One receiver handles four download actions and two local play-state actions.
        receiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("FMDownloadService.START");
        filter.addAction("FMDownloadService.UPDATA");
        filter.addAction("FMDownloadService.FINISH");
        filter.addAction("FMDownloadService.DELETE");
        filter.addAction("FMPlayService.UPDATE_LOCAL_PLAY_STATES");
        filter.addAction("FMPlayService.UPDATE_LOCAL_PAUSE_STATES");
        registerReceiver(receiver, filter);
    }

    private void unregisterDownloadReceiver() {
        // Unregisters only when registerDownloadReceiver has created the receiver.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because onCreate has already registered, this call returns early; the receiver stays
        // registered from onCreate to onDestroy, including while the activity is paused.
        registerDownloadReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterDownloadReceiver();
    }

    private class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The entity is read for every action, but only the download branches use it; the
            // play-state branches match on an int extra instead.
            FMEntity item = (FMEntity) intent.getSerializableExtra("FMDownloadService.FM_ENTITY");
            // Progress update: the matching entry is replaced by the broadcast copy, which carries
            // the new progress, and the adapter receives the list again on each match.
            if ("FMDownloadService.UPDATA".equals(action)) {
                //更新下载条
                if (downloadingList != null && downloadingList.size() != 0) {
                    for (int i = 0; i < downloadingList.size(); i++) {
                        if (downloadingList.get(i).getListen_id() == item.getListen_id()) {
                            downloadingList.set(i, item);
                            downloadingAdapter.setItems(downloadingList);
                        }
                    }
                }
            } else if ("FMDownloadService.FINISH".equals(action)) {
                if (downloadingList != null && downloadingList.size() != 0) {
                    //完成下载后将下载中的条目移除，添加到已下载完成的数据中
                    for (int i = 0; i < downloadingList.size(); i++) {
                        if (downloadingList.get(i).getListen_id() == item.getListen_id()) {
                            // The entry is removed and then the loop breaks, so the index shift
                            // doesn't matter. Example: downloading [A(3), B(5)] and FINISH for 5
                            // move B to the end of finishedList and leave [A], with the section
                            // still visible.
                            FMEntity removeEntity = downloadingList.remove(i);
                            finishedList.add(removeEntity);
                            break;
                        }
                    }
                    if (downloadingList.size() == 0) {
                        downloadLayout.setVisibility(View.GONE);
                    } else {
                        downloadLayout.setVisibility(View.VISIBLE);
                    }
                    // Both adapters are refreshed and the nested height is recomputed, since the
                    // row counts of both lists changed.
                    finishedAdapter.setItems(finishedList);
                    downloadingAdapter.setItems(downloadingList);
                    ListHeightUtils.setListViewHeightBasedOnChildren(downloadListView, 1);
                }
            } else if ("FMDownloadService.DELETE".equals(action)) {
                //下载列表中移除该条目
                if (downloadingList != null && downloadingList.size() != 0) {
                    for (int i = 0; i < downloadingList.size(); i++) {
                        if (downloadingList.get(i).getListen_id() == item.getListen_id()) {
                            // Matching entries are discarded, not moved to finishedList as in
                            // FINISH.
                            downloadingList.remove(i);
                        }
                    }
                    if (downloadingList.size() == 0) {
                        downloadLayout.setVisibility(View.GONE);
                    } else {
                        downloadLayout.setVisibility(View.VISIBLE);
                    }
                    downloadingAdapter.setItems(downloadingList);
                    ListHeightUtils.setListViewHeightBasedOnChildren(downloadListView, 1);
                }

            } else if ("FMDownloadService.START".equals(action)) {
                //更新要起始下载条
                if (downloadingList != null && downloadingList.size() != 0) {
                    // Start works like the progress update, with visibility and header height also
                    // recomputed afterwards.
                    for (int i = 0; i < downloadingList.size(); i++) {
                        if (downloadingList.get(i).getListen_id() == item.getListen_id()) {
                            downloadingList.set(i, item);
                            downloadingAdapter.setItems(downloadingList);
                        }
                    }
                    if (downloadingList.size() == 0) {
                        downloadLayout.setVisibility(View.GONE);
                    } else {
                        downloadLayout.setVisibility(View.VISIBLE);
                    }
                    downloadingAdapter.setItems(downloadingList);
                    ListHeightUtils.setListViewHeightBasedOnChildren(downloadListView, 1);
                }
            } else if ("FMPlayService.UPDATE_LOCAL_PLAY_STATES".equals(action)) {
                // States follow updatePlayState's mapping: 1 playing, 2 paused, 0 otherwise. The
                // entry with the broadcast id becomes 1 and all others are reset to 0.
                int currentId = intent.getIntExtra("FMPlayService.LOCAL_PLAY_ID", -1);
                for (int i = 0; i < finishedList.size(); i++) {
                    FMEntity entity = finishedList.get(i);
                    if (entity.getListen_id() == currentId) {
                        entity.setPlayState(1);
                    } else {
                        entity.setPlayState(0);
                    }
                }
                finishedAdapter.notifyDataSetChanged();

            } else if ("FMPlayService.UPDATE_LOCAL_PAUSE_STATES".equals(action)) {
                // Same as play, except that the matching entry becomes 2 (paused).
                int currentId = intent.getIntExtra("FMPlayService.LOCAL_PLAY_ID", -1);
                for (int i = 0; i < finishedList.size(); i++) {
                    FMEntity entity = finishedList.get(i);
                    if (entity.getListen_id() == currentId) {
                        entity.setPlayState(2);
                    } else {
                        entity.setPlayState(0);
                    }
                }
                finishedAdapter.notifyDataSetChanged();
            }

        }
    }
}
