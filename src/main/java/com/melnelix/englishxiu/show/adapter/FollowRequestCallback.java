/*
 * Handles the server reply to a follow or unfollow request made for one row of a list. On success
 * it parses the body with RecordStore. When the code is "0000", it flips that row's isFollow flag
 * in the adapter's list and redraws the list. Any other code, or a network failure, shows a
 * failure toast.
 */
package com.melnelix.englishxiu.show.adapter;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.util.Map;

class FollowRequestCallback extends RequestCallBack<String> {
    final FansFollowClickListener owner;

    FollowRequestCallback(FansFollowClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ResponseInfo<String> info) {
        String result = info.result;
        RecordStore store = new RecordStore(result);
        String rtcode = store.getRtcode();
        if ("0000".equals(rtcode)) {
            //关注成功
            Map<String, Object> map = (Map<String, Object>) owner.adapter.items.get(owner.position);
            String isFollow = map.get("isFollow").toString();
            // Flips "0" to "1" and "1" to "0"; any other value is treated as not followed and
            // becomes "1".
            if ("0".equals(isFollow)) {
                map.put("isFollow", "1");
            } else if ("1".equals(isFollow)) {
                map.put("isFollow", "0");
            } else {
                map.put("isFollow", "1");
            }
            Logger.error("tabtab", "notifydiatachange");
            owner.adapter.notifyDataSetChanged();
        } else {
            //关注失败
            ToastUtils.showToast(owner.adapter.context, "关注失败，请重试~");
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        ToastUtils.showToast(owner.adapter.context, "关注失败，请重试~");
    }
}
