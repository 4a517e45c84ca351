package com.melnelix.englishxiu.FM.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.a.a.b.d_2;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.BlurUtils;

/**
 * @Describe 图片加载监听器
 */

class ImageLoadListener extends com.a.a.b.f.c {
    final FMActivity activity;

    ImageLoadListener(FMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(String imageUri, View view) {
        super.a(imageUri, view);
    }

    @Override
    public void a(String imageUri, View view, com.a.a.b.a.b failReason) {
        super.a(imageUri, view, failReason);
        // On failure, bgLayout falls back to the bg_fm image.
        activity.bgLayout.setBackgroundResource(R.mipmap.bg_fm);
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        super.a(imageUri, view, loadedImage);
        // On success, a blurred copy of the loaded bitmap becomes the bgLayout background.
        BitmapDrawable bd = new BitmapDrawable(BlurUtils.blur(activity, loadedImage));
        activity.bgLayout.setBackground(bd);
    }

    @Override
    public void b(String imageUri, View view) {
        super.b(imageUri, view);
        // This uses the bitmap that d_2.a().a returns for imageUri, blurs it and applies it to
        // bgLayout.
        BitmapDrawable bd = new BitmapDrawable(BlurUtils.blur(activity, d_2.a().a(imageUri)));
        activity.bgLayout.setBackground(bd);
    }
}
