/*
 * Dispatches HTTP results for UserDubListFragment by message code: 1 carries the first-page
 * response, 2 a later page, and 0 a failed request.
 */
package com.melnelix.englishxiu.show.dub;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

class UserDubListHandler extends Handler {
    final UserDubListFragment fragment;

    UserDubListHandler(UserDubListFragment userDubListFragment) {
        this.fragment = userDubListFragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // A toast appears only when the failure message carries an object, but the loading
                // state is cleared either way.
                if (message.obj != null) {
                    ToastUtils.showToast(this.fragment.getActivity(), "网络异常，请重试~");
                }
                this.fragment.loadMoreView.setLoadingMore(false);
                // Undoes the increment made by loadNextPage so the same page is requested next
                // time. Page 1 is never lowered; e.g. a failed request at pageNo 3 leaves it at 2.
                if (this.fragment.pageNo > 1) {
                    this.fragment.pageNo--;
                }
                break;
            case 1:
                Logger.info("tabtab_UserDubListFragment", message.obj.toString());
                this.fragment.handleFirstPage(message.obj.toString());
                break;
            case 2:
                this.fragment.handleNextPage(message.obj.toString());
                break;
            default:
                break;
        }
    }
}
