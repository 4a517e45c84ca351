/*
 * Receives the addAttention reply for a follow tap in DubShowAdapter. On server code "0000" it
 * flips the row map's isFollow between "0" and "1", using the value captured when the listener was
 * made, then calls notifyDataSetChanged so the button redraws. Any other code, or a transport
 * failure, shows a retry toast.
 */
package com.melnelix.englishxiu.show.adapter;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.ToastUtils;

class FollowCallback extends RequestCallBack<String> {
    final FollowClickListener clickListener;

    FollowCallback(FollowClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result ;
        RecordStore recordStore1 = new RecordStore(result);
        if("0000".equals(recordStore1.getRtcode())){
            // An isFollow that is neither "0" nor "1", such as the empty default, leaves the map
            // unchanged but still refreshes the list.
            if("0".equals(clickListener.isFollow)) {
                clickListener.dubMap.put("isFollow","1");
            }else if("1".equals(clickListener.isFollow)) {
                clickListener.dubMap.put("isFollow","0");
            }
            clickListener.adapter.notifyDataSetChanged();
        }else {
            ToastUtils.showToast(clickListener.adapter.context,"关注失败，请重试~");
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        ToastUtils.showToast(clickListener.adapter.context,"关注失败，请重试~");
    }
}
