/*
 * Login screen. The typed username and password are checked for non-empty, then sent through
 * LoginRequest.login with a LoginHandler bound to this activity. handleLoginResult copies a reply
 * JSONObject into UserInfo, sets the push tag and alias, and saves both the profile and the typed
 * credentials in UserPrefs. initViews prefills the fields from those saved credentials. The isExit
 * extra decides whether leaving opens IndexActivity or just finishes.
 */
package com.melnelix.englishxiu.registerOrLogin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnelix.englishxiu.IndexActivity;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.jpush.JPushHelper;
import com.melnelix.englishxiu.registerOrLogin.model.UserNameAndPassword;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.LoadingDialog2;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.LoginRequest;
import com.melnelix.englishxiu.utils.MyApplication;
import com.melnelix.englishxiu.utils.PromptDialog;
import com.melnelix.englishxiu.utils.UserPrefs;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

	private EditText usernameInput;
	private EditText passwordInput;
	private TextView confirmView;
	private LinearLayout registerLayout;
	private ImageView showPasswordIcon;
	private TextView forgetPasswordView;
	private RelativeLayout backLayout;
	private ImageView clearTextIcon;
	private TextView titleView;
	//退出APP时为true
	private boolean exitFlag;
    /**
     * Built at construction with this instance as owner; LoginRequest.login reports to it.
     */
    private Handler loginHandler = new LoginHandler(this);//创建handler对象
	/**
	 * Defaults to false and is overwritten from the needFinish extra when an intent is present.
	 */
	boolean needFinish=false;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		MyApplication.getInstance().addActivity(this);
		getIntent();

		readIntentExtras();

		initViews();
		initListeners();
		// The icon starts unselected, so this first call switches the field to hidden-password
		// input and marks the icon selected.
		togglePasswordVisibility();
	}

	/**
	 * Puts the two flags under the keys readIntentExtras reads: isExit becomes exitFlag and
	 * needFinish becomes needFinish.
	 */
	public static Intent createIntent(Context context, boolean isExit,boolean needFinish, String className) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("isExit", isExit);
		intent.putExtra("needFinish", needFinish);
		intent.putExtra("JUMP_TO_ACTIVITY", "");
		return intent;
	}
	LoadingDialog2 loadingDialog;
	/**
	 * Holds the JUMP_TO_ACTIVITY extra; null when the intent lacks it.
	 */
	String jumpActivity;
    //接收数据
	final void handleLoginResult(JSONObject rs) {
		// optString returns an empty string for a missing key, so absent fields are stored as ""
		// rather than null.
		UserInfo userInfo = new UserInfo();
		String username = rs.optString("username");
		userInfo.setUsername(username);
		String identity = rs.optString("identity");
		//极光推送
		JPushHelper jpush = new JPushHelper(this);
		// Tag is the identity and alias the username, both possibly empty strings when the reply
		// lacks them.
		jpush.setTag(identity);
		jpush.setAlias(username);

		Logger.info("tabtab","identity="+identity);
		userInfo.setIdentity(identity);
		String userid = rs.optString("userid");
		userInfo.setUserid(userid);
		String portrait = rs.optString("portrait");
		userInfo.setPortrait(portrait);
		String email = rs.optString("email");
		userInfo.setEmail(email);
		String phone = rs.optString("phone");
		userInfo.setPhone(phone);
		// Only a "vip" identity stores expirytime. optLong gives 0 when the key is missing, so
		// other identities keep UserInfo's own value.
		if("vip".equals(userInfo.getIdentity())){
			long expirytime = rs.optLong("expirytime");
			userInfo.setExpirytime(expirytime);
			Logger.error("tabtab","expirytime="+expirytime);
		}
		// A missing currentTime gives 0 from optInt, and that 0 is passed to setCount.
		int currentTime = rs.optInt("currentTime");
		MyApplication.getInstance().setCount(currentTime);//记录登录返回的时间
		
		UserPrefs.saveUserInfo(userInfo, LoginActivity.this);
		Logger.info("tabtab","userinfo="+userInfo.toString());
		// Credentials are read from the input fields when the result arrives, not from the
		// request, so edits made while it was pending are what get saved.
		UserNameAndPassword userNameAndPassword = new UserNameAndPassword(usernameInput.getText().toString(), passwordInput.getText().toString());
		UserPrefs.saveLogin(userNameAndPassword, LoginActivity.this);
	}

	private void initViews() {
		usernameInput = (EditText) findViewById(R.id.edName);
		passwordInput = (EditText) findViewById(R.id.edPass);
		confirmView = (TextView) findViewById(R.id.tv_confirm);
		registerLayout= (LinearLayout) findViewById(R.id.ll_register);
		backLayout = (RelativeLayout) findViewById(R.id.backRl);	
		showPasswordIcon = (ImageView) findViewById(R.id.iv_show_password);
		showPasswordIcon.setSelected(false);
		clearTextIcon = (ImageView) findViewById(R.id.iv_clear_text);
		titleView = (TextView) findViewById(R.id.titleTt);
		titleView.setText("登 录");
		forgetPasswordView = (TextView) findViewById(R.id.tv_forget_password);
		// Prefills both fields from the credentials that handleLoginResult last saved.
		UserNameAndPassword userNameAndPassword = UserPrefs.loadLogin(LoginActivity.this);
		usernameInput.setText(userNameAndPassword.getUserName());
		passwordInput.setText(userNameAndPassword.getUserPassword());
	}
	
	private void initListeners() {
		confirmView.setOnClickListener(this);
		registerLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		forgetPasswordView.setOnClickListener(this);
		showPasswordIcon.setOnClickListener(this);
		clearTextIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clear_text:
			usernameInput.setText("");
			break;
		case R.id.iv_show_password:
			togglePasswordVisibility();
			break;
		case R.id.ll_register:
			Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
			// With exitFlag set, RegisterActivity receives FromEnter "LoginActivity", so its back
			// path opens IndexActivity instead of just finishing.
			if(exitFlag){
				intent.putExtra("FromEnter", "LoginActivity");				
			}
			startActivity(intent);
			// This screen finishes; RegisterActivity's login link starts a new LoginActivity with
			// no extras.
			finish();
			
			break;
		case R.id.backRl:
			finishOrGoIndex();
			break;
		case R.id.tv_forget_password:
			startActivity(new Intent(LoginActivity.this,ForgetPasswordActivity.class));
			break;
		case R.id.tv_confirm:
			//防止重复提交
			boolean b = AppUtils.isFastDoubleClick();
			if(b){
				Toast.makeText(this, "点击次数频繁",Toast.LENGTH_SHORT).show();
				return;
			}

			
			// The dialog is shown before validation. Each empty-field branch dismisses it, and
			// only the branch that sends the request leaves it open.
			loadingDialog = new LoadingDialog2(LoginActivity.this);
			loadingDialog.show();
			if (!"".equals(usernameInput.getText().toString())) {
				if (!"".equals(passwordInput.getText().toString())) {
					LoginRequest.login(usernameInput.getText().toString(), passwordInput.getText().toString(), loginHandler);
				}else {
					showAlertDialog("提示", "密码不能为空", "我知道了");
					passwordInput.requestFocus();
					loadingDialog.dismiss();
				}	
			} else {
				showAlertDialog("提示", "用户名不能为空", "我知道了");
				usernameInput.requestFocus();
				loadingDialog.dismiss();
			}
			break;
		}
	}
	private void togglePasswordVisibility() {
		// A selected icon means the password is hidden. Selected switches to visible text and
		// clears it; unselected hides the text and sets it.
		if (showPasswordIcon.isSelected()) {
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			showPasswordIcon.setSelected(false);
		} else {
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			showPasswordIcon.setSelected(true);
		}
	}
	
	private void finishOrGoIndex() {
		// When set, leaving opens IndexActivity before finishing; otherwise the activity just
		// finishes.
		if (exitFlag) {
			Intent intent = new Intent(LoginActivity.this, IndexActivity.class);
			startActivity(intent);
			finish();
		}else{
			finish();
		}	
	}
	
	final void showAlertDialog(String title, String msg, String buttonTitle) {
		PromptDialog.PromptDialogBuilder builder = new PromptDialog.PromptDialogBuilder(LoginActivity.this);
		builder.setTitle(title);
		builder.setMessage(msg);
		// The dialog's only button is a negative one whose DismissClickListener receives this
		// activity.
		builder.setNegativeButton(buttonTitle, new DismissClickListener(LoginActivity.this));
		PromptDialog dialog = builder.create();
		dialog.show();
	}
	
	@Override
	public void onBackPressed() {
		finishOrGoIndex();		
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		// With no intent, both flags keep their false defaults and jumpActivity stays null.
		if (intent != null) {
			exitFlag = intent.getBooleanExtra("isExit", false);
			needFinish=intent.getBooleanExtra("needFinish",false);
			jumpActivity = intent.getStringExtra("JUMP_TO_ACTIVITY");
		}
	}

}
