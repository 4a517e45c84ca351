/*
 * Main-thread handler for UserDubVideoListFragment's paged requests. Code 1 carries the first
 * page, code 2 a later page, and code 0 a failure. On failure it stops load-more, marks that there
 * is no more data and shows a toast.
 */
package com.melnelix.englishxiu.show.dub;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

class UserDubVideoHandler extends Handler {
    final UserDubVideoListFragment fragment;

    UserDubVideoHandler(UserDubVideoListFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if(msg.obj != null) {
                    Logger.info("tabtab_ListenFragment","failur="+msg.obj.toString());
                }
                fragment.recyclerView.setIsNoData(true);
                fragment.recyclerView.setLoadingMore(false);
                // loadNextPage has already incremented pageNo, so it is stepped back so the same
                // page is asked for again; for example, a failed request for page 3 leaves pageNo
                // at 2. Page 1 is never stepped back.
                if (fragment.pageNo > 1) {
                    fragment.pageNo--;
                }
                ToastUtils.showToast(fragment.getActivity(),"网络异常，请重试~");
                break;
            case 1:
                Logger.info("tabtab_ListenFragment","result="+msg.obj.toString());
                fragment.handleFirstPageResult(msg.obj.toString());
                break;
            case 2:
                fragment.handleNextPageResult(msg.obj.toString());
                break;
        }

    }
}
