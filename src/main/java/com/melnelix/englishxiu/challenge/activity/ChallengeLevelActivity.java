/*
 * Entry screen of the word challenge. It shows three level buttons, a PK button and a rank link,
 * all themed by the "language" extra, and routes on to the next screen. On creation it loads the
 * saved user info; an empty username means logged out, and a prompt dialog with one button is
 * shown. Every level or PK click reloads the user info. Without a username the click shows a toast
 * and opens LoginActivity. Otherwise it records the level ("初级", "中级", "高级" or "PK") and starts
 * ChallengeCountActivity, or PkCountActivity for PK. Both pass level and language and finish this
 * screen.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.registerOrLogin.activity.LoginActivity;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.PromptDialog;
import com.melnelix.englishxiu.utils.UserPrefs;
import com.melnelix.englishxiu.utils.ToastUtils;

public class ChallengeLevelActivity extends BaseActivity {
    private Button primaryButton;
    private Button middleButton;
    private Button hardButton;
    private String language;
    private TextView titleView;
    private String level;
    private Button pkButton;
    private TextView rankView;
    /**
     * Loaded once in onCreate and used only for the dialog check; the click handlers reload the
     * prefs instead.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge);
        language = getIntent().getStringExtra("language");
        userInfo = UserPrefs.loadUserInfo(this);
        // Only an exact empty string counts as logged out; "".equals(null) is false, so a null
        // username does not show the dialog.
        if ("".equals(userInfo.getUsername())) {
            // The dialog only informs: the screen stays usable, and the login requirement is
            // enforced again on each button click.
            showDialog("提示", "陛下你没有登录，无法记录成绩哦~","我知道了");
        }
        bindViews();
        // Calling equals on the literals means a null or unknown language leaves the default
        // styling and title instead of throwing.
        applyLanguageTheme();
    }

    private void bindViews() {
        primaryButton = (Button) findViewById(R.id.btn_primary);
        middleButton = (Button) findViewById(R.id.btn_middle);
        hardButton = (Button) findViewById(R.id.btn_hard);
        pkButton = (Button) findViewById(R.id.btn_pk);
        titleView = (TextView) findViewById(R.id.tv_title);
        rankView = (TextView) findViewById(R.id.tv_rank);
        // Rank clicks get their own listener object, while the other buttons are routed through
        // doClick.
        rankView.setOnClickListener(new RankClickListener(this));
    }

    private void applyLanguageTheme() {
        if ("英语".equals(language)) {
            primaryButton.setBackgroundResource(R.drawable.challenge_button_english_primary_selector);
            middleButton.setBackgroundResource(R.drawable.challenge_button_english_middle_selector);
            hardButton.setBackgroundResource(R.drawable.challenge_button_english_hard_selector);
            pkButton.setBackgroundResource(R.drawable.challenge_button_english_pk_selector);
            titleView.setText("词汇狂人-英语");
        } else if ("日语".equals(language)) {
            primaryButton.setBackgroundResource(R.drawable.challenge_button_japanese_primary_selector);
            middleButton.setBackgroundResource(R.drawable.challenge_button_japanese_middle_selector);
            hardButton.setBackgroundResource(R.drawable.challenge_button_japanese_hard_selector);
            pkButton.setBackgroundResource(R.drawable.challenge_button_japanese_pk_selector);
            titleView.setText("词汇狂人-日语");
        }
    }

    /**
     * Also handles iv_back, so the back arrow closes this screen without starting anything.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_primary:
                // Reading the prefs again, rather than the cached userInfo, picks up a login done
                // since onCreate. After returning from LoginActivity, a second tap goes straight
                // through.
                if ("".equals(UserPrefs.loadUserInfo(this).getUsername())) {
                    ToastUtils.showToast(this,"陛下你没有登录，无法记录成绩哦~");
                    // This screen is not finished here, so coming back from the login screen
                    // returns the user to the level choice.
                    startActivity(LoginActivity.createIntent(this,false,true,""));
                } else {
                    level = "初级";
                    startChallengeCount();
                }
                break;
            case R.id.btn_middle:
                if ("".equals(UserPrefs.loadUserInfo(this).getUsername())) {
                    ToastUtils.showToast(this,"陛下你没有登录，无法记录成绩哦~");
                    startActivity(LoginActivity.createIntent(this,false,true,""));
                } else {
                    level = "中级";
                    startChallengeCount();
                }
                break;
            case R.id.btn_hard:
                if ("".equals(UserPrefs.loadUserInfo(this).getUsername())) {
                    ToastUtils.showToast(this,"陛下你没有登录，无法记录成绩哦~");
                    startActivity(LoginActivity.createIntent(this,false,true,""));
                } else {
                    level = "高级";
                    startChallengeCount();
                }
                break;
            case R.id.btn_pk:
                if ("".equals(UserPrefs.loadUserInfo(this).getUsername())) {
                    ToastUtils.showToast(this,"陛下你没有登录，无法记录成绩哦~");
                    startActivity(LoginActivity.createIntent(this,false,true,""));
                } else {
                    // PK takes the same login gate but uses its own count screen; "PK" is still
                    // passed on as the level.
                    level = "PK";
                    startPkCount();
                }
                break;
        }
    }

    /**
     * level must already be set by doClick; it goes out with language under the same extra keys
     * that ChallengeCountActivity reads.
     */
    private void startChallengeCount() {
        Intent intent = new Intent(this, ChallengeCountActivity.class);
        intent.putExtra("level", level);
        intent.putExtra("language", language);
        startActivity(intent);
        finish();
    }

    private void startPkCount() {
        Intent intent = new Intent(this, PkCountActivity.class);
        intent.putExtra("level", level);
        intent.putExtra("language", language);
        startActivity(intent);
        finish();
    }

    /**
     * Builds a PromptDialog with a title, a message and a single negative button whose click goes
     * to DismissClickListener.
     */
    private void showDialog(String title, String message, String button) {
        PromptDialog.PromptDialogBuilder mBuilder = new PromptDialog.PromptDialogBuilder(this);
        mBuilder.setTitle(title);
        mBuilder.setMessage(message);
        mBuilder.setNegativeButton(button, new DismissClickListener(this));
        mBuilder.create().show();
    }
}
