/*
 * Static helpers shared by the app: storage paths under the external storage root, image display
 * through Universal Image Loader with one placeholder, activity launch with string extras, regex
 * checks for form input, a two-second click throttle, runtime permission requests and a debuggable
 * check. Members are independent except isFastDoubleClick, whose one timestamp is shared by every
 * caller.
 */
package com.melnelix.englishxiu.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melnelix.englishxiu.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 *
 */
public class AppUtils {
    /**
     * Each path is built once at class load and ends with a slash, so callers append file names
     * directly; no directory is created here.
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory() + "/englishxiu/";
    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + "/englishxiu/download/";
    public static final String PICTURE_DIR = Environment.getExternalStorageDirectory() + "/englishxiu/picture/";
    public static final String FM_PICTURE_DIR = Environment.getExternalStorageDirectory() + "/englishxiu/fm_picture/";        // FM图片
    public static final String HEAD_PORTRAIT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/englishxiu/head_portrait/";        // 用户头像
    public static final String DUB_FILE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/englishxiu/dub_file/";                // 配音文件目录
    public static final String DUB_RESULT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/englishxiu/dub_result/";            // 配音结果目录
    public static final String DRAFTS_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/englishxiu/drafts_box/";                // 草稿箱
    public static final String RECORD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/englishxiu/record/";                    // 记录目录
    public static final String FM_DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/englishxiu/FMDownload/";        // FM下载目录


    /**
     * 显示网络图片的
     *
     * @param imageView
     * @param remote_url
     */
    public static void displayImage(ImageView imageView, String remote_url) {
        // The default image covers loading, failure and an empty URI; RGB_565 uses two bytes per
        // pixel instead of four, so a 1000×1000 image takes about 2 MB, not 4 MB. ImageLoader must
        // be initialized before any call.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_image)
                .showImageOnFail(R.mipmap.default_image).showImageForEmptyUri(R.mipmap.default_image)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(remote_url, imageView, options);
    }


    /**
     * 显示网络图片的
     *
     * @param imageView
     * @param remote_url
     * @param isRounded
     */
    public static void displayImageRounded(ImageView imageView, String remote_url, boolean isRounded) {
        // Differs from displayImage only in that isRounded sets cacheInMemory; no other option
        // depends on it.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_image)
                .showImageOnFail(R.mipmap.default_image).showImageForEmptyUri(R.mipmap.default_image)
                .cacheInMemory(isRounded)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(remote_url, imageView, options);
    }


    /**
     * 显示网络图片的
     *
     * @param imageView
     * @param remote_url
     * @param isRounded
     */
    public static void displayImageNoLoading(ImageView imageView, String remote_url, boolean isRounded) {
        // No loading placeholder is set; the default image still shows on failure or for an empty
        // URI.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.mipmap.default_image).showImageForEmptyUri(R.mipmap.default_image)
                .cacheInMemory(isRounded)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(remote_url, imageView, options);
    }


    /**
     * 带有两个参数的跳转
     *
     * @param cls    目标活动类
     * @param key1   参数1
     * @param value1 值1
     * @param key2   参数2
     * @param value2 值2
     */
    public static void startActivityWithExtras(Context context, Class<?> cls, String key1, String value1, String key2, String value2) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        Bundle bundle = new Bundle();
        bundle.putString(key1, value1);
        // The second pair is skipped only when key2 or value2 equals the empty string; null passes
        // this check and is stored.
        if (!"".equals(key2) && !"".equals(value2)) {
            bundle.putString(key2, value2);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * 判断邮箱的合法性
     */
    public static boolean isEmailValid(String email) {
        String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(email);
        return m.matches();
    }


    /**
     * 判断手机号码的合法性
     *
     * @param phone
     * @return 合法性
     */
    public static boolean isPhoneValid(String phone) {
        // A 1, then one of 3, 4, 5, 7 or 8, then nine digits: 13800000000 passes, 16000000000
        // fails on the second digit.
        String strPattern = "^[1][34578][0-9]{9}$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * 判断手机号码合法性
     *
     * @param phone
     * @return 合法性
     */
    public static boolean isPhoneNumberDigits(String phone) {
        // Only length and digits are checked, so any 11 digits pass.
        String strPattern = "^[0-9]{11}$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(phone);
        return m.matches();
    }


    /**
     * 判断密码的合法性
     *
     * @param password
     * @return 是否符合密码规则
     */
    public static boolean isPasswordValid(String password) {
        // Six to twelve letters, digits or underscores: abc_12 passes, abc-12 and the
        // five-character abc12 fail.
        Pattern pattern = Pattern.compile("^\\w{6,12}$");
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }


    /**
     * 四位数字验证码
     *
     * @param code 验证码
     * @return 验证码是否合法
     */
    public static boolean isFourDigitCode(String code) {
        // Exactly four digits: 0123 passes, 123 and 12345 fail.
        String strPattern = "^\\d{4}$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(code);
        return m.matches();
    }


    /**
     * 判断是否是带单位的数字
     *
     * @param string
     * @return 是否带单位的数字
     */
    public static boolean isNumericWithUnit(String string) {
        // Digits, then one or more of dot, p, c, m in any order: 12cm and 12. pass, 1.5cm fails
        // because no digit may follow the suffix.
        String strPattern = "^\\d+[.pcm]+$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(string);
        return m.matches();
    }


    /**
     * Epoch milliseconds of the last accepted click; starting at 0 makes the first call return
     * false.
     */
    private static long lastClickTime;

    /**
     * 判断两秒内重复点击
     *
     * @return
     */
    public synchronized static boolean isFastDoubleClick() {
        // A rejected click does not move the window: clicks at 0, 1500 and 2100 ms return false,
        // true, false, since 2100 is measured from 0.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 2000) {

            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * 请求存储权限
     *
     * @param context
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean requestStoragePermission(Context context) {
        // True only when a request was sent, on API 23 or later with the grant missing; the answer
        // arrives later at the activity's onRequestPermissionsResult with code 1. context must
        // then be an Activity, or the cast throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return true;
        }
        return false;
    }


    /**
     * 请求音视频以及存储权限
     *
     * @param context
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestMediaPermissions(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission_result1 = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permission_result2 = context.checkSelfPermission(Manifest.permission.CAMERA);
            int permission_result3 = context.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            // Any one missing asks for all three together under code 1, the same code
            // requestStoragePermission uses, so their results cannot be told apart by code.
            if (permission_result1 != PackageManager.PERMISSION_GRANTED ||
                    permission_result2 != PackageManager.PERMISSION_GRANTED ||
                    permission_result3 != PackageManager.PERMISSION_GRANTED
                    ) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                        1);
            }
        }
    }


    /**
     * 用于判断当前是否是Debug版本
     *
     * @param context
     * @return
     */
    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            // The bit comes from the manifest's debuggable attribute; an exception leaves the
            // result false.
            debuggable = (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return debuggable;
    }
}
