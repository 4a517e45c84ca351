/*
 * Forwards a String request result with a caller-chosen code: success posts what with the body and
 * sets arg1, failure posts what 0 with a null obj and arg1 left 0. HttpHelper.postRequestWithArg
 * passes its arg2 here as arg1; callers should pick a nonzero what so success and failure stay
 * distinct.
 */
package com.melnelix.englishxiu.utils;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 带操作码和标记的String回调
 */
final class HandlerWhatArg1Callback extends RequestCallBack<String> {
    final Handler handler;
    final int what;
    final int arg1;

    HandlerWhatArg1Callback(Handler handler, int what, int arg1){
        this.handler = handler;
        this.what = what;
        this.arg1=arg1;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Message message = Message.obtain(handler, what, responseInfo.result);
        message.arg1 = arg1;
        message.sendToTarget();
    }

    @Override
    public void onFailure(HttpException httpException, String s) {
        Logger.info("tabtab", "onFailure:HttpException="+httpException.toString());
        Logger.info("tabtab", "onFailure:msg="+s);
        // 0是失败
        Message.obtain(handler, 0, null).sendToTarget();
    }
}
