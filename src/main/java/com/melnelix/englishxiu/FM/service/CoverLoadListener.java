package com.melnelix.englishxiu.FM.service;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.a.a.b.d_2;
import com.melnelix.englishxiu.R;

class CoverLoadListener implements com.a.a.b.f.a {
	final FMPlayService service;

    CoverLoadListener(FMPlayService service) {
        this.service = service;
    }

    @Override
    public void a(String imageUri, View view) {

    }

    @Override
    public void a(String imageUri, View view, com.a.a.b.a.b failReason) {
        BitmapDrawable drawable = (BitmapDrawable) service.getResources().getDrawable(R.mipmap.fm_default_cover);
        service.coverBitmap = drawable.getBitmap();
        service.showNotification();
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        service.coverBitmap = loadedImage;
        service.showNotification();
    }

    @Override
    public void b(String imageUri, View view) {
        service.coverBitmap = d_2.a().a(imageUri);
        service.showNotification();
    }
}
