/*
 * Produces a blurred copy of a bitmap with the RenderScript blur intrinsic and leaves the source
 * bitmap unchanged; returns null for a null bitmap or on API 16 and below.
 */
package com.melnelix.englishxiu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtils {
    public static Bitmap blur(Context context, Bitmap bitmap) {
        Bitmap bitmapWithBlur = null;
        // ScriptIntrinsicBlur exists only from API 17, hence the version check.
        if (bitmap != null && Build.VERSION.SDK_INT > 16) {
            // The mutable copy receives the output, so the caller's bitmap is never written.
            bitmapWithBlur = bitmap.copy(bitmap.getConfig(), true);

            RenderScript rs = RenderScript.create(context);
            Allocation input = Allocation.createFromBitmap(rs, bitmap,
                    Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            //模糊程度
            blurScript.setRadius(20f);
            //设置输入源
            blurScript.setInput(input);
            //执行
            blurScript.forEach(output);
            //保存
            output.copyTo(bitmapWithBlur);
            // A new RenderScript context is created on every call, so the script, both allocations
            // and the context are released each time.
            blurScript.destroy();
            input.destroy();
            output.destroy();
            rs.destroy();
        }
        return bitmapWithBlur;
    }
}
