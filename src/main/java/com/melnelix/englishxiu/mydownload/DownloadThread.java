/*
 * Starts one video download. run makes sure the course directory exists, URL-encodes the video
 * path, then hands the request to HttpUtils with a DownloadCallback bound to this thread. run only
 * launches the request and keeps its handler; the result comes back through that callback.
 * context, video and dao are package-visible because DownloadCallback reads them.
 */
package com.melnelix.englishxiu.mydownload;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.melnelix.englishxiu.mydownload.dao.DownloadDao;
import com.melnelix.englishxiu.personalCenter.model.Video;
import com.melnelix.englishxiu.utils.AppUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DownloadThread extends Thread {
    Context context;
    final Video video;
    private final HttpUtils httpUtils;
    private HttpHandler<File> handler;
    DownloadDao dao;
    public static final String baseDir = AppUtils.DOWNLOAD_DIR;

    public DownloadThread(Context context, Video video) {
        super();
        this.context = context;
        this.video = video;
        httpUtils = new HttpUtils();
    }

    @Override
    public void run() {
        File f1 = new File(AppUtils.DOWNLOAD_DIR + video.getCourse());
        if (!f1.exists()) {
            f1.mkdirs();
        }
        String url = "";
        try {
            video.setState("DOWNLOADING");
            dao = DownloadDao.getInstance(context);
            url = video.getUrl();
            // URL-encode the path, with spaces as %20 instead of '+'
            url = URLEncoder.encode(url, "UTF-8");
            // URLEncoder also encodes '/', so "a b/c.mp4" becomes "a+b%2Fc.mp4" and then
            // "a%20b%2Fc.mp4".
            url = url.replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        RequestCallBack callback = new DownloadCallback(this);
        // The base is prepended after encoding, so its scheme and host are left unencoded.
        url = "http://media.example/Video" + url;
        // The target path has no extension; DownloadCallback.onSuccess adds ".mp4". The true flag
        // asks xUtils to resume an existing partial file.
        handler = httpUtils.download(url, baseDir + video.getCourse() + "/" + video.getVideoName(), true, callback);
    }


    /**
     * Null until run has started the request.
     */
    public HttpHandler getHandler() {
        return handler;
    }

    public Video getVideo() {
        return video;
    }
}
