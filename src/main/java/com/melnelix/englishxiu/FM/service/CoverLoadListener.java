/*
 * Receives the result of the asynchronous cover image load, stores a bitmap on FMPlayService, then
 * redraws its notification. Each outcome except "started" sets service.coverBitmap before calling
 * showNotification, so the notification is rebuilt with whatever cover is available.
 */
package com.melnelix.englishxiu.FM.service;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.melnelix.englishxiu.R;

class CoverLoadListener implements ImageLoadingListener {
	final FMPlayService service;

    CoverLoadListener(FMPlayService service) {
        this.service = service;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // On failure the bundled default cover resource is used, so the notification still has an
        // image.
        BitmapDrawable drawable = (BitmapDrawable) service.getResources().getDrawable(R.mipmap.fm_default_cover);
        service.coverBitmap = drawable.getBitmap();
        service.showNotification();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        service.coverBitmap = loadedImage;
        service.showNotification();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // After a cancel, the same URI is loaded again with ImageLoader's synchronous call, which
        // blocks the calling thread until it returns.
        service.coverBitmap = ImageLoader.getInstance().loadImageSync(imageUri);
        service.showNotification();
    }
}
