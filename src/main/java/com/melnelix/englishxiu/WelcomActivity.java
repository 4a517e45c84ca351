/*
 * Splash screen that runs the signature check, reports the app launch to the server, shows the
 * splash image and starts SplashDelayThread with this activity. The launch report posts the user
 * id, when there is one, plus a device and version string. Its reply comes back to
 * VersionCheckHandler as message 2. clearCache removes the avatar, dub and recording folders, and
 * removes the FM download folder only when no FM download has finished.
 */
package com.melnelix.englishxiu;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import cheung.signatrue.Check;

import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.FM.database.FMInfoDao;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.FileUtils;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.io.File;

public class WelcomActivity extends BaseActivity {
    Handler responseHandler = new VersionCheckHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);
        //验证签名
        Check.CheckOut();
        //发送安卓启动时的版本信息
        sendOpenApplicationRequest();
        // 状态栏透明,适用安卓4.4以上版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        ImageView imageView=(ImageView) findViewById(R.id.imageView6);
        imageView.setImageResource(R.mipmap.welcome_720);
        //启动欢迎页线程
        new SplashDelayThread(this).start();
    }

    /**
     * 版本信息发送至服务器
     */
    private void sendOpenApplicationRequest() {
        UserInfo user = UserPrefs.loadUserInfo(getApplicationContext());
        RequestParams params = new RequestParams();
        // userId is sent only for a stored user with a non-empty id; otherwise the request carries
        // only the version field.
        if(user!=null) {
            String userid = user.getUserid();
            if (!TextUtils.isEmpty(userid)) {
                params.addBodyParameter("userId", userid);
            }
        }
        //版本信息获取
        PackageManager manager = getApplicationContext().getPackageManager();
        // Stays -1 if the package lookup fails, and that -1 is then sent.
        int versionCode = -1;
        try {
            versionCode = manager.getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Brand and model are joined with no separator, then release and version code follow, each
        // after a '+'. For example, brand "b", model "m1", release "9" and code 12 give
        // "bm1+9+12".
        String versionMsg = Build.BRAND + Build.MODEL + "+" + Build.VERSION.RELEASE+"+"+versionCode;
        params.addBodyParameter("version", versionMsg);
        // The reply is delivered to responseHandler with what 2.
        HttpHelper.postRequestWithWhat(params,
                "http://www.learning-app.example/api/app/setting/openApplication/android",
                responseHandler, 2);
    }

    /**
     * 清除缓存
     */
    final void clearCache() {
        FileUtils.deleteRecursively(new File(AppUtils.HEAD_PORTRAIT_DIR));
        FileUtils.deleteRecursively(new File(AppUtils.DUB_FILE_DIR));
        FileUtils.deleteRecursively(new File(AppUtils.RECORD_DIR));
        // Keeps the FM folder while any finished download is listed; with an empty list, the
        // folder is removed if it exists.
        if (FMInfoDao.getInstance(this).getFinishedList().size() == 0) {
            File imgFile = new File(AppUtils.FM_DOWNLOAD_DIR);
            if (imgFile.exists()) {
                FileUtils.deleteRecursively(imgFile);
            }
        }
    }

    /**
     * The empty body replaces the default behaviour, so Back does not finish this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
