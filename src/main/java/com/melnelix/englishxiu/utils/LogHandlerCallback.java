/*
 * Same contract as HandlerStringCallback, what 1 with the body on success and what 0 with a null
 * obj on failure, but failure details go to android.util.Log at info level under the tag
 * onFailure. HttpHelper.getRequest uses it for GET requests without parameters.
 */
package com.melnelix.englishxiu.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * HttpHelper中带Log的String请求回调方法的实现
 */
final class LogHandlerCallback extends RequestCallBack<String> {
    final Handler handler;

    LogHandlerCallback(Handler handler){
        this.handler = handler;
    }
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Message.obtain(handler, 1, responseInfo.result).sendToTarget();
    }

    @Override
    public void onFailure(HttpException httpException, String s) {
        Log.i("onFailure","HttpException="+httpException.toString());
        Log.i("onFailure","msg="+s);
        //// 1是成功  0是失败
        Message.obtain(handler, 0, null).sendToTarget();
    }
}
