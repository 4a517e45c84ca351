// Thin name for Universal Image Loader's ImageLoadingListener.
package com.a.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

public interface a {
    /** onLoadingStarted */
    void a(String imageUri, View view);

    /** onLoadingFailed */
    void a(String imageUri, View view, com.a.a.b.a.b failReason);

    /** onLoadingComplete */
    void a(String imageUri, View view, Bitmap loadedImage);

    /** onLoadingCancelled */
    void b(String imageUri, View view);
}
