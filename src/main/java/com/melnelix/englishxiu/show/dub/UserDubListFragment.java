/*
 * Pages through one user's dub videos from a remote list service and shows them in a load-more
 * RecyclerView. onCreateView requests page 1, and the HTTP helper delivers replies to
 * UserDubListHandler, which calls handleFirstPage for what 1 and handleNextPage for what 2. The
 * first successful, non-empty page builds the adapter and registers LoadMoreListenerImpl, whose
 * callback runs loadNextPage to raise pageNo and fetch the following page. pageNo is shared with
 * the handler, which rolls it back when a request fails.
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
import com.melnelix.englishxiu.show.adapter.LoadMoreRecyclerView;
import com.melnelix.englishxiu.show.adapter.UserDubAdapter;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.net.URLEncoder;
import java.util.List;

public class UserDubListFragment extends Fragment {

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that constructs the
     * fragment, so replies are handled on that thread.
     */
    private Handler handler = new UserDubListHandler(this);
    private View rootView;

    /**
     * The current page number. It is package-visible so UserDubListHandler can lower it after a
     * failed request.
     */
    int pageNo;
    private String userId;
    private List dubList;
    private UserDubAdapter adapter;
    /**
     * Package-visible so the handler can clear the loading state after a failure.
     */
    LoadMoreRecyclerView loadMoreView;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.fragment_user_dub_video_list, null);
        initView();
        // The request goes out before the list has an adapter; setupAdapter runs only after the
        // first reply succeeds.
        requestFirstPage();
        Logger.info("tabtab_UserDubListFragment", userId);

        return rootView;
    }

    private void initView() {
        loadMoreView = (LoadMoreRecyclerView) rootView.findViewById(R.id.rcv);
        loadMoreView.setAutoLoadMoreEnable(true);
    }


    /**请求视频列表*/
    private void requestFirstPage() {
        try {
            RecordStore dfu = new RecordStore();
            dfu.setPojoField("userId",userId);
            dfu.setPojoField("status","0");
            // Resets the page counter to 1, so a recreated view starts paging from the beginning.
            pageNo = 1;
            dfu.setPageField("pageno",pageNo);
            dfu.setPageField("pagerows",14);
            // The whole JSON query is URL-encoded into a single json parameter. The reply comes
            // back to the handler with what 1.
            String param = URLEncoder.encode(dfu.toJson(),"UTF-8");
            String url = "http://www.dub-app.example/api/app/vshow/searchUserDubList"+"?json="+param;
            HttpHelper.getRequestWithWhat(url,handler,1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the return code "0000" counts as success. Any other code shows an error toast and marks
     * the list as having no more data.
     */
    final void handleFirstPage(String response) {
        Logger.info("tabtab_UserDubListFragment","result="+response);
        RecordStore record = new RecordStore(response);
        String code = record.getRtcode();
        if("0000".equals(code)){
            dubList = record.getOutList();
            // A null or empty first page marks no data and shows a toast without creating an
            // adapter, so load-more is never wired up.
            if(dubList == null || dubList.size()==0){
                loadMoreView.setIsNoData(true);
                ToastUtils.showToast(getActivity(),"没有数据了~");
            }else{
                loadMoreView.setLoadingMore(false);
                setupAdapter();
                // A first page with fewer than 8 rows marks no more data. For example, 5 rows fill
                // the adapter and turn further loading off, while 14 rows leave it on.
                if(dubList.size()<8){
                    loadMoreView.setIsNoData(true);
                }
            }
        }else{
            ToastUtils.showToast(getActivity(),"数据加载失败");
            loadMoreView.setIsNoData(true);
        }
    }

    /**
     * Uses the same success rule as handleFirstPage. Here an empty page only marks no more data,
     * without a toast.
     */
    final void handleNextPage(String response) {
        Logger.info("tabtab_UserDubListFragment","result="+response);
        RecordStore record = new RecordStore(response);
        String code = record.getRtcode();
        if("0000".equals(code)){
            List list = record.getOutList();
            if(list==null || list.size()==0){
                loadMoreView.setIsNoData(true);
            }else{
                loadMoreView.setLoadingMore(false);
                dubList.addAll(list);
            }
        }else{
            ToastUtils.showToast(getActivity(),"数据加载失败");
            loadMoreView.setIsNoData(true);
        }
        // Called on every outcome, including errors, so the load-more indicator always finishes.
        loadMoreView.finishLoadMore(true);
    }
    /**
     * Called only from handleFirstPage after a non-empty first page, so the load-more listener
     * exists only once data has been shown.
     */
    private void setupAdapter() {
        adapter = new UserDubAdapter(getActivity(),dubList);
        loadMoreView.setHasFixedSize(true);
        loadMoreView.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadMoreView.setItemAnimator(new DefaultItemAnimator());
        loadMoreView.setAdapter(adapter);

        //监听加载更多
        loadMoreView.setLoadMoreListener(new LoadMoreListenerImpl(this));
    }

    /**
     * Must be called before onCreateView, because requestFirstPage reads userId there; otherwise
     * userId is still null when the first request is built.
     */
    public void setUserId(String userId){
        this.userId = userId;
    }


    /**
     * pageNo is raised before sending. For example, after page 1 this asks for page 2 with 14
     * rows; if that request fails, the handler sets pageNo back to 1, so the next load-more asks
     * for page 2 again.
     */
    final void loadNextPage() {
        try {
            RecordStore dfu = new RecordStore();
            dfu.setPojoField("userId",userId);
            dfu.setPojoField("status","0");
            pageNo ++;
            dfu.setPageField("pageno",pageNo);
            dfu.setPageField("pagerows",14);
            Logger.info("tabtab_UserDubListFragment","dfu.json="+dfu.toJson());
            String json = URLEncoder.encode(dfu.toJson(),"UTF-8");
            String url = "http://www.dub-app.example/api/app/vshow/searchUserDubList"+"?json="+json;
            HttpHelper.getRequestWithWhat(url,handler,2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
