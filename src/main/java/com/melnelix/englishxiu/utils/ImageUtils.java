/*
 * Profile-picture helpers that share one crop file path and the static outputUri. startPickImage
 * prepares an empty crop file and opens the gallery, startCrop asks a crop activity to write a
 * square image to that file, uploadPortrait posts the file with the user id through HttpHelper,
 * and deleteCropImage removes it.
 */
package com.melnelix.englishxiu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import com.melnelix.englishxiu.UserInfo;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;

public class ImageUtils {

    /**
     * Set by startPickImage and read by startCrop, so the crop writes where the picker was told
     * to; null after a failed file setup.
     */
    private static Uri outputUri;//裁剪后的图片路径
    private static String cropImagePath = AppUtils.HEAD_PORTRAIT_DIR + "/img_crop.jpg";


    /**
     * 打开图库
     */
    public static void startPickImage(Activity context, int requestCode) {

        File outFile = new File(cropImagePath);
        try {
            // An old crop file is deleted; when none exists the directory is created, so
            // createNewFile has a parent directory.
            if (outFile.exists())
                outFile.delete();
            else {
                File dir = new File(AppUtils.HEAD_PORTRAIT_DIR);
                if (!dir.exists())
                    dir.mkdirs();
            }
            // On IOException, outputUri is cleared and the picker is not started.
            outFile.createNewFile();
            outputUri = Uri.fromFile(outFile);
        } catch (IOException e) {
            e.printStackTrace();
            outputUri = null;
            return;
        }

        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("return_data", true);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 裁剪图片
     */
    public static void startCrop(Activity context, int requestCode, Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");

        Log.i("tabtab", "text=" + uri.toString());
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("scale", true);
        // aspectX/aspectY of 1:1 with outputX/outputY of 200 request a 200 by 200 pixel square.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // Falls back to the fixed crop path when no pick came first or its file setup failed.
        if (outputUri == null)
            outputUri = Uri.fromFile(new File(cropImagePath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        context.startActivityForResult(intent, requestCode);
    }

    public static void uploadPortrait(Context context, Handler handler,int what) {

        UserInfo user = UserPrefs.loadUserInfo(context);

        String userid = user.getUserid();
        // A null or empty user id skips the upload without notifying the handler.
        if (userid == null || "".equals(userid)) {
            return;
        } else {

            File file = new File(cropImagePath);
            Logger.info("tabtab_ChoocePhoto", "file.len=" + file.length());
            RequestParams params = new RequestParams();
            params.addBodyParameter("userid", userid);
            params.addBodyParameter("Filedata", file);

            HttpHelper.postRequestNoCache(params, "http://www.portal.example/api/app/user/portrait", handler,what);
        }
    }

    public static void deleteCropImage() {

        File file = new File(cropImagePath);
        if(file.exists())
            file.delete();
    }

}
