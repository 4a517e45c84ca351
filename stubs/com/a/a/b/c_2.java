// Thin name for Universal Image Loader's DisplayImageOptions (the app calls it under this name);
// it hands on to the served library.
package com.a.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class c_2 {
    final DisplayImageOptions options;

    c_2(DisplayImageOptions options) {
        this.options = options;
    }

    /** DisplayImageOptions.Builder. */
    public static class a {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        /** showImageOnLoading */
        public a a(int resId) {
            builder.showImageOnLoading(resId);
            return this;
        }

        /** showImageOnFail and showImageForEmptyUri */
        public a b(int resId) {
            builder.showImageOnFail(resId).showImageForEmptyUri(resId);
            return this;
        }

        /** cacheInMemory */
        public a a(boolean cache) {
            builder.cacheInMemory(cache);
            return this;
        }

        /** cacheOnDisk */
        public a b(boolean cache) {
            builder.cacheOnDisk(cache);
            return this;
        }

        /** bitmapConfig */
        public a a(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        /** build */
        public c_2 a() {
            return new c_2(builder.build());
        }
    }
}
