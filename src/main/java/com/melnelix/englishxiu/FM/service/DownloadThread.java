/*
 * Runs one download of the service's current entity on its own thread. With no entity, it clears
 * the service's static thread reference and ends; otherwise it saves the voice file to the
 * entity's local path and keeps the returned handler on the service.
 */
package com.melnelix.englishxiu.FM.service;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

class DownloadThread extends Thread {
    final FMDownloadService service;
    DownloadThread(FMDownloadService fmDownloadService){
        service=fmDownloadService;
    }
    @Override
    public void run() {
        if(service.currentEntity==null){
            FMDownloadService.downloadThread=null;
            return;
        }
        HttpUtils utils=new HttpUtils(15 * 1000);
        service.downloadHandler=utils.download(HttpRequest.HttpMethod.POST, service.currentEntity.getVoice_path(),service.currentEntity.getLocalVoicePath(),null,true,false,service.callback);
    }
}
