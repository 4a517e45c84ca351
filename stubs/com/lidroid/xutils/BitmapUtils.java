// Stand-in for xUtils' BitmapUtils (the library is not served): only what the app calls, showing
// an "assets/..." picture as a view's background; other sources are left alone.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public void display(View view, String uri) {
        if (uri == null || !uri.startsWith("assets/")) {
            return;
        }
        try (InputStream in = context.getAssets().open(uri.substring(7))) {
            view.setBackground(Drawable.createFromStream(in, uri));
        } catch (IOException e) {
            // No such asset: the view keeps its background.
        }
    }
}
