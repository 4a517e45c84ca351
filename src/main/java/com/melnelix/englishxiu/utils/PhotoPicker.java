/*
 * Runs the portrait flow in order: takePhoto has the camera write a new timestamped JPEG,
 * cropPhoto has the system cropper write a square crop of it to a fixed temp file, and
 * uploadPortrait posts that file. The URIs live in static fields shared by these calls. The photo
 * name is also saved to preferences so cropPhoto can rebuild its URI after the statics reset.
 */
package com.melnelix.englishxiu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;

public class PhotoPicker {
    private static String photoDir = AppUtils.HEAD_PORTRAIT_DIR;
    private static String photoName;
    private static String tempCropName = "/temp_crop.jpg";
    private static Uri photoUri;
    private static Uri cropUri;

    public static void takePhoto(Activity activity, int requestCode) {
        photoName = System.currentTimeMillis() + ".jpg";
        // Committed synchronously so the name survives if the process is recreated while the
        // camera is open.
        activity.getSharedPreferences("photo_picker", Context.MODE_PRIVATE).edit().putString("photo_name", photoName).commit();
        File file = new File(photoDir + photoName);
        if (file.exists()) {
            file.delete();
        }
        File fileCrop = new File(photoDir + tempCropName);
        if (fileCrop.exists()) {
            fileCrop.delete();
        }
        // Must come before createNewFile below. An IOException there is only logged, and the
        // camera still launches.
        File dir = new File(photoDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            fileCrop.createNewFile();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        photoUri = Uri.fromFile(file);
        cropUri = Uri.fromFile(fileCrop);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
    }
    /*启动裁剪*/
    public static void cropPhoto(Activity activity, int requestCode){
        // The statics are null after a process restart. The saved name restores photoUri, or it
        // stays null if no name was saved.
        if (photoUri == null) {
            String name = activity.getSharedPreferences("photo_picker", Context.MODE_PRIVATE).getString("photo_name", null);
            if (name != null) {
                photoName = name;
                photoUri = Uri.fromFile(new File(photoDir + name));
            }
        }
        if (cropUri == null) {
            cropUri = Uri.fromFile(new File(photoDir + tempCropName));
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        // Square 200 by 200 crop written to the temp file, leaving the original photo untouched.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        activity.startActivityForResult(intent, requestCode);
    }
    public static void uploadPortrait(Context context, Handler handler, int requestCode) {
        // Reads the fixed temp crop path, so cropPhoto must have produced the file first.
        File file = new File(photoDir + tempCropName);
        Logger.info("tabtab_TakePhoto", "file.len=" + file.length());
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", UserPrefs.loadUserInfo(context).getUserid());
        params.addBodyParameter("Filedata", file);
        String url = "http://www.sample-lingo.example/api/app/user/portrait";
        // The response goes to handler, tagged with requestCode.
        HttpHelper.postRequestNoCache(params, url, handler, requestCode);
    }

    public static void deleteTempCrop() {
        File file = new File(photoDir + tempCropName);
        if (file.exists()) {
            file.delete();
        }
    }
}
