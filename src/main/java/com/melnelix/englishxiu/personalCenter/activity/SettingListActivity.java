/*
 * Settings screen of the personal centre. onCreate reads the new-version flag from the launching
 * intent, then finds the rows, then binds their clicks, in that order, because initViews uses the
 * flag. Row taps open the about, contact and password screens, post an update check whose reply
 * goes to UpdateCheckHandler, or clear cached files. The change-password row is shown only when a
 * non-empty user id is stored.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.FileUtils;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.UserPrefs;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.io.File;

/**
 * 设置界面
 */
public class SettingListActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout modifyPasswordLayout;//修改密码
    private LinearLayout modifyPasswordContainer;
    private LinearLayout checkUpdateLayout;//检查更新
    private LinearLayout clearCacheLayout;//清除缓存
    private LinearLayout contactServiceLayout;//联系客服
    private LinearLayout aboutUsLayout;//关于我们
    /**
     * Set only from the launching intent's HAS_NEW_VERSION extra, and false when that extra is
     * absent.
     */
    private boolean hasNewVersion;//是否有新版本
    /**
     * Created with the activity; it receives the update-check reply posted in onClick.
     */
    private Handler updateHandler = new UpdateCheckHandler(this);
    private ImageView updatePoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_list);
        // Must run before initViews, which reads hasNewVersion to choose whether the update dot is
        // shown.
        readIntentExtras();
        initViews();
        bindListeners();

    }

    private void initViews() {
        TextView textView = (TextView) findViewById(R.id.titleTt);
        textView.setText("设置");
        aboutUsLayout = (LinearLayout) findViewById(R.id.ll_about_us);
        contactServiceLayout = (LinearLayout) findViewById(R.id.ll_contact_service);
        clearCacheLayout = (LinearLayout) findViewById(R.id.ll_clear_cache);
        checkUpdateLayout = (LinearLayout) findViewById(R.id.ll_check_update);
        modifyPasswordLayout = (LinearLayout) findViewById(R.id.ll_modify_password);
        modifyPasswordContainer = (LinearLayout) findViewById(R.id.ll_modify_password_layout);
        updatePoint = (ImageView) findViewById(R.id.iv_update_point);
        if (hasNewVersion) {
            updatePoint.setVisibility(View.VISIBLE);
        } else {
            updatePoint.setVisibility(View.GONE);
        }
        // A null or empty stored user id means no one is logged in, so the change-password row is
        // hidden.
        String userid = UserPrefs.loadUserInfo(this).getUserid();
        if (userid == null || "".equals(userid)) {
            modifyPasswordContainer.setVisibility(View.GONE);
        } else {
            modifyPasswordContainer.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        aboutUsLayout.setOnClickListener(this);
        contactServiceLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        modifyPasswordLayout.setOnClickListener(this);
    }

    /**
     * Builds the launch intent; the caller states whether a newer version is already known, which
     * decides whether the update dot is drawn.
     */
    public static Intent newIntent(Context context, boolean hasNewVersion) {
        Intent intent = new Intent(context, SettingListActivity.class);
        intent.putExtra("HAS_NEW_VERSION", hasNewVersion);
        return intent;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        hasNewVersion = intent.getBooleanExtra("HAS_NEW_VERSION", false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_about_us://关于我们
                startActivity(AboutOurActivity.createIntent(this));
                break;
            case R.id.ll_contact_service://联系客服
                startActivity(ContactServiceActivity.createIntent(this));
                break;
            case R.id.ll_modify_password://修改密码
                startActivity(ModifyPasswordActivity.createIntent(this));
                break;
            case R.id.ll_check_update://检查更新
                // Posts with no parameters and what 1, which is the code UpdateCheckHandler treats
                // as the version reply.
                HttpHelper.postRequestWithWhat(null, "http://www.learning-app.example/api/app/branchApp/checkupdate/englishxiu", updateHandler, 1);
                break;
            case R.id.ll_clear_cache://清除缓存
                clearCache();
                break;
        }
    }

    /**
     * Clears the head-portrait, dubbing and recording folders and reports how much was freed.
     * Sizes are measured before deletion, and a folder counts only if deleteRecursively returns
     * true. For example, sizes of 2 MB, 0 and 1 MB, with the last delete failing, report 2 MB.
     */
    private void clearCache() {
        long cacheSize = 0;
        long kakaSize1 = FileUtils.getFolderSize(new File(AppUtils.HEAD_PORTRAIT_DIR));
        long kakaSize2 = FileUtils.getFolderSize(new File(AppUtils.DUB_FILE_DIR));
        long kakaSize3 = FileUtils.getFolderSize(new File(AppUtils.RECORD_DIR));
        // A zero total means there is nothing to clear, so a toast says so and no deletion is
        // attempted.
        if (kakaSize1 + kakaSize2 + kakaSize3 <= 0) {
            ToastUtils.showToast(this, "你的文件夹很干净，没有东西要清理~");
            return;
        }
        if (FileUtils.deleteRecursively(new File(AppUtils.HEAD_PORTRAIT_DIR))) {
            cacheSize = cacheSize + kakaSize1;

        }
        if (FileUtils.deleteRecursively(new File(AppUtils.DUB_FILE_DIR))) {
            cacheSize = cacheSize + kakaSize2;
        }
        if (FileUtils.deleteRecursively(new File(AppUtils.RECORD_DIR))) {
            cacheSize = cacheSize + kakaSize3;
        }
        ToastUtils.showToast(this, "成功清理了" + FileUtils.formatFileSize(cacheSize) + "缓存");
    }
}
