/*
 * Shows the logged-in user's dubbing works page by page in a LoadMoreRecyclerView, five rows per
 * page. onCreateView requests page 1, and UserDubVideoHandler passes replies back with what 1 for
 * the first page and what 2 for later ones. The first successful page creates the adapter and
 * registers LoadMoreListener, so paging can start only after page 1 has loaded. Later pages are
 * appended to dubList. pageNo is shared with the handler, which decrements it when a request
 * fails.
 */
package com.melnelix.englishxiu.show.dub;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.show.adapter.ListenRecordAdapter;
import com.melnelix.englishxiu.show.adapter.LoadMoreRecyclerView;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.net.URLEncoder;
import java.util.List;

public class UserDubVideoListFragment extends Fragment {
    private View rootView ;
    /**
     * Package-visible so the handler can set its no-data and loading flags.
     */
    LoadMoreRecyclerView recyclerView;
    /**
     * Number of the last requested page: set to 1 for the first request and advanced before each
     * further one.
     */
    int pageNo;
    private List dubList ;
    private ListenRecordAdapter adapter;
    private Handler handler = new UserDubVideoHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(),R.layout.fragment_user_dub_video_list,null) ;
        initViews() ;
        requestFirstPage();
        return rootView ;
    }

    private void initViews() {
        recyclerView = (LoadMoreRecyclerView) rootView.findViewById(R.id.rcv);
        recyclerView.setAutoLoadMoreEnable(true);
    }

    /**请求第一页*/
    private void requestFirstPage() {
        try {
            RecordStore store = new RecordStore() ;
            store.setPojoField("userId", UserPrefs.loadUserInfo(getActivity()).getUserid());
            pageNo = 1 ;
            store.setPageField("pageno",pageNo);
            store.setPageField("pagerows",5);
            String url = "http://www.dubshow.example/api/app/vshow/selectUserListen?json="+ URLEncoder.encode(store.toJson(),"UTF-8") ;
            HttpHelper.getRequestWithWhat(url,handler,1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**处理第一页的配音列表结果*/
    final void handleFirstPageResult(String resultJson){
        RecordStore recordStore = new RecordStore(resultJson) ;
        if("0000".equals(recordStore.getRtcode())) {
            dubList = recordStore.getOutList() ;
            if(dubList == null || dubList.size() == 0) {
                recyclerView.setIsNoData(true);
                ToastUtils.showToast(getActivity(),"没有数据了~");
            }else {
                recyclerView.setLoadingMore(false);
                setupRecyclerView();
                if(dubList.size() < 5) {
                    recyclerView.setIsNoData(true);
                }
            }
        }else {
            ToastUtils.showToast(getActivity(),"数据加载失败");
            recyclerView.setIsNoData(true);
        }
    }
    /**配置配音列表*/
    private void setupRecyclerView() {
       adapter = new ListenRecordAdapter(getActivity(),dubList) ;
       recyclerView.setHasFixedSize(true);
       recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
       recyclerView.setItemAnimator(new DefaultItemAnimator());
       recyclerView.setAdapter(adapter);
       recyclerView.setLoadMoreListener(new LoadMoreListener(this));
    }
    /**加载下一页*/
    final void loadNextPage() {
        try {
            RecordStore store = new RecordStore() ;
            store.setPojoField("userId",UserPrefs.loadUserInfo(getActivity()).getUserid());
            pageNo ++ ;
            store.setPageField("pageno",pageNo);
            store.setPageField("pagerows",5);
            Logger.info("tabtab_ListenFragment","dfu.json="+store.toJson());
            String url = "http://www.dubshow.example/api/app/vshow/selectUserListen?json="+URLEncoder.encode(store.toJson(),"UTF-8") ;
            HttpHelper.getRequestWithWhat(url,handler,2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**处理加载下一页的配音列表结果*/
    final void handleNextPageResult(String resultJson){
        Logger.info("tabtab_ListenFragment","result="+resultJson);
        RecordStore recordStore = new RecordStore(resultJson) ;
        if("0000".equals(recordStore.getRtcode())) {
            List list = recordStore.getOutList() ;
            if(list == null || list.size() == 0) {
                recyclerView.setIsNoData(true);
            }else {
                recyclerView.setLoadingMore(false);
                dubList.addAll(list);
            }
        }else {
            ToastUtils.showToast(getActivity(),"数据加载失败");
            recyclerView.setIsNoData(true);
        }
        recyclerView.finishLoadMore(true);
    }
}
