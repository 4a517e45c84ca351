// Thin name for Universal Image Loader's SimpleImageLoadingListener.
package com.a.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

public class c implements a {
    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, com.a.a.b.a.b failReason) {
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    public void b(String imageUri, View view) {
    }
}
