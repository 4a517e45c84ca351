/*
 * Posts the caller's what with the response body on success and what 0 with a null obj on failure,
 * after logging both failure details. HttpHelper.postRequestNoCache pairs it with an HttpUtils
 * whose cache expiry is 0; the callback itself does nothing about caching.
 */
package com.melnelix.englishxiu.utils;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * HttpHelper中的String请求回调，带操作码，用于无缓存请求
 */
final class HandlerWhatNoCacheCallback extends RequestCallBack<String> {
    final Handler handler;
    final int what;

    HandlerWhatNoCacheCallback(Handler handler, int what){
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Message.obtain(handler, what, responseInfo.result).sendToTarget();
    }

    @Override
    public void onFailure(HttpException httpException, String s) {
        Logger.info("tabtab", "onFailure:HttpException="+httpException.toString());
        Logger.info("tabtab", "onFailure:msg="+s);
        // 0是失败
        Message.obtain(handler, 0, null).sendToTarget();
    }
}
