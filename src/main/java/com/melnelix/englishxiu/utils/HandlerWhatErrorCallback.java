/*
 * Forwards a String request result to a Handler: success posts the caller's what with the response
 * body, failure posts what 0 with the exception's toString text as obj, so the handler can show
 * the cause. HttpHelper.getRequestWithWhat uses it with a 30 second cache.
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
final class HandlerWhatErrorCallback extends RequestCallBack<String> {
    final Handler handler;
    final int what;

    HandlerWhatErrorCallback(Handler handler, int what){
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
        // 0是失败
        Message.obtain(handler, 0, httpException.toString()).sendToTarget();
    }
}
