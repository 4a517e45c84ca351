/*
 * Shows a leaderboard of one type in a ListView with pull-to-refresh. onCreateView builds the
 * views and requests the billboard endpoint through HttpHelper with message code 1. RankHandler
 * brings the reply back to handleRankResult on the main thread and stops the refresh spinner. A
 * successful reply with rows replaces the adapter and sets an item click listener; an empty or
 * failed reply only shows a toast.
 */
package com.melnelix.englishxiu.show.dub;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.show.adapter.RankAdapter;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.net.URLEncoder;
import java.util.List;

/**
 * 排行榜
 **/
public class RankFragment extends Fragment {
    private View rootView ;
    private ListView listView ;
    SwipeRefreshLayout refreshLayout;
    /**
     * Rows of the last successful reply; replaced, not appended, on each refresh.
     */
    List rankList ;

    private RankAdapter adapter ;
    /**
     * Sent as the request's type field. setType must be called before onCreateView, because that
     * is where the first request is sent.
     */
    private String type ;

    private Handler handler = new RankHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info("tabtab","type="+type);
        rootView = View.inflate(getActivity(), R.layout.layout_fragment_rank,null) ;
        initViews() ;
        // Posted to the handler rather than run inline, so it runs on the main thread after
        // onCreateView has returned.
        handler.post(new RefreshRunnable(this));
        requestRankList();
        setupListeners() ;
        return rootView ;
    }

    /**请求排行榜*/
    final void requestRankList() {
        RecordStore recordStore = new RecordStore() ;
        try {
            recordStore.setPojoField("type",type);
            String rankUrl = "http://www.dubshow.example/api/app/vshow/billboard?json="+URLEncoder.encode(recordStore.toJson(),"UTF-8") ;
            HttpHelper.getRequestWithWhat(rankUrl,handler,1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initViews(){
        listView = (ListView) rootView.findViewById(R.id.lsv);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl);
        refreshLayout.setColorSchemeResources(R.color.themeBlue);
    }
    private void setupListeners() {
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
    }
    /**处理排行榜数据*/
    final void handleRankResult(String resultJson) {
        RecordStore recordStore = new RecordStore(resultJson) ;
        Logger.info("tabtab_RankFragment",recordStore.toJson());
        if("0000".equals(recordStore.getRtcode())) {
            rankList = recordStore.getOutList() ;
            if(rankList == null || rankList.size() == 0) {
                ToastUtils.showToast(getActivity(),"暂时没有数据~");
            }else {
                adapter = new RankAdapter(getActivity(),rankList) ;
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new ItemClickListener(this));
            }
        }else {
            ToastUtils.showToast(getActivity(),"数据加载失败，请重试~");
        }
    }

    public void setType(String type) {
        this.type = type;
    }
}
