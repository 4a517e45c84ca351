/*
 * Same message contract as HandlerWhatErrorCallback: the caller's what with the body on success,
 * what 0 with the exception text on failure. No caching logic lives here;
 * HttpHelper.getRequestNoCache sets cache expiry 0 on the HttpUtils it pairs with this callback.
 */
package com.melnelix.englishxiu.utils;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * HttpHelper中的String请求回调，失败时带错误信息
 */
final class HandlerWhatErrorNoCacheCallback extends RequestCallBack<String> {
    final Handler handler;
    final int what;

    HandlerWhatErrorNoCacheCallback(Handler handler, int what){
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Message.obtain(handler, what, responseInfo.result).sendToTarget();
    }

    @Override
    public void onFailure(HttpException httpException, String s){
        Logger.info("tabtab", "onFailure:HttpException="+httpException.toString());
        Logger.info("tabtab", "onFailure:msg="+s);
        Message.obtain(handler, 0, httpException.toString()).sendToTarget();
    }
}
