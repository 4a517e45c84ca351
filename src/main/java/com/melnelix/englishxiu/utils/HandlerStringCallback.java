/*
 * Forwards an xUtils String request result to a Handler: success posts what 1 with the response
 * body as obj, failure logs the exception and message and posts what 0 with a null obj.
 * HttpHelper.postRequest uses it, and the handler receives both outcomes on its own looper thread.
 */
package com.melnelix.englishxiu.utils;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * HttpHelper中的String请求回调方法的实现
 */
final class HandlerStringCallback extends RequestCallBack<String> {
    final Handler handler;

    HandlerStringCallback(Handler handler){
        this.handler = handler;
    }
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Message.obtain(handler, 1, responseInfo.result).sendToTarget();
    }

    @Override
    public void onFailure(HttpException httpException, String s) {
        Logger.info("tabtab", "onFailure:HttpException="+httpException.toString());
        Logger.info("tabtab", "onFailure:msg="+s);
        //// 1是成功  0是失败
        Message.obtain(handler, 0, null).sendToTarget();
    }
}
