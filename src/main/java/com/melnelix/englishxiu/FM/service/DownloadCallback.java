/*
 * Receives the result of a file download for the FMDownloadService it is built with. A success is
 * ignored, and a failure only logs the message under a fixed tag.
 */
package com.melnelix.englishxiu.FM.service;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.melnelix.englishxiu.utils.Logger;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {
    final FMDownloadService service;
    DownloadCallback(FMDownloadService fmDownloadService){
        service=fmDownloadService;
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Logger.error("FMDownladService",msg);
    }
}
