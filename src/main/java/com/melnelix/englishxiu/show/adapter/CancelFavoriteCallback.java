package com.melnelix.englishxiu.show.adapter;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.melnelix.englishxiu.utils.ToastUtils;

/**
 * On success, drops the row at owner.position from the host's items and refreshes. On failure only a toast
 * shows and items stay as they are.
 */
class CancelFavoriteCallback extends RequestCallBack<String> {
    final LoginCollectClickListener owner;

    CancelFavoriteCallback(LoginCollectClickListener adapter) {
        this.owner = adapter;
    }

    public void onSuccess(ResponseInfo<String> responseInfo) {
        this.owner.host.items.remove(this.owner.position);
        this.owner.host.notifyDataSetChanged();
    }

    public void onFailure(HttpException arg0, String arg1) {
        ToastUtils.showToast(this.owner.host.context, "取消收藏失败，请重试~");
    }
}
