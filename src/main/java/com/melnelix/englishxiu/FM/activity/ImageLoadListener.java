/*
 * Sets FMActivity's bgLayout background from an image loaded by Universal Image Loader. On success
 * the bitmap is blurred with BlurUtils and applied; on failure the bundled bg_fm image is used
 * instead; on cancel the image is loaded synchronously by its URI, blurred and applied. Every
 * callback writes straight to activity.bgLayout, so that field must already be set when loading
 * starts.
 */
package com.melnelix.englishxiu.FM.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.BlurUtils;

/**
 * @Describe 图片加载监听器
 */

class ImageLoadListener extends SimpleImageLoadingListener {
    final FMActivity activity;

    ImageLoadListener(FMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        super.onLoadingStarted(imageUri, view);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        activity.bgLayout.setBackgroundResource(R.mipmap.bg_fm);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // The blurred copy, not the original bitmap, becomes the background.
        BitmapDrawable bd = new BitmapDrawable(BlurUtils.blur(activity, loadedImage));
        activity.bgLayout.setBackground(bd);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        super.onLoadingCancelled(imageUri, view);
        // This uses the bitmap that ImageLoader.loadImageSync returns for imageUri, blurs it and applies it to
        // bgLayout.
        BitmapDrawable bd = new BitmapDrawable(BlurUtils.blur(activity, ImageLoader.getInstance().loadImageSync(imageUri)));
        activity.bgLayout.setBackground(bd);
    }
}
