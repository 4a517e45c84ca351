/*
 * Main-thread handler for RankFragment's network replies. When what is 0 it logs the optional
 * payload and shows a network-error toast; when what is 1 it passes the reply text to
 * handleRankResult. Both cases stop the refresh spinner, so a pull-to-refresh stops spinning
 * whichever reply comes back. Other codes are ignored.
 */
package com.melnelix.englishxiu.show.dub;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

class RankHandler extends Handler {
    final RankFragment fragment;

    RankHandler(RankFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if(msg.obj != null) {
                    Logger.info("tabtab_RankFragment",msg.obj.toString());
                }
                ToastUtils.showToast(fragment.getActivity(),"网络异常，请重试~");
                if(fragment.refreshLayout != null){
                    fragment.refreshLayout.setRefreshing(false);
                }
                break;
            case 1:
                // msg.obj must be non-null here, since toString is called on it without a check.
                fragment.handleRankResult(msg.obj.toString());
                if(fragment.refreshLayout != null){
                    fragment.refreshLayout.setRefreshing(false);
                }
                break;
        }
    }
}
