/*
 * Last forgot-password step. The user enters a new password, which is encoded with PasswordEncoder
 * and posted with the user id to the update endpoint, with the reply coming back as message 1.
 * loginWithNewPassword puts the plain new password into the saved login and logs in with it, with
 * the reply as message 2. loginSuccess parses that login reply. On code 00000 it saves user info,
 * sets the push tag and alias, and opens the index screen; on any other code it sets the push tag
 * not_login and shows a toast. Both final methods are package-visible and read passwordInput, so
 * the field must still hold the new password when they run.
 */
package com.melnelix.englishxiu.registerOrLogin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.IndexActivity;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.jpush.JPushHelper;
import com.melnelix.englishxiu.registerOrLogin.model.UserNameAndPassword;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.LoadingDialog2;
import com.melnelix.englishxiu.utils.LoginRequest;
import com.melnelix.englishxiu.utils.PasswordEncoder;
import com.melnelix.englishxiu.utils.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *忘记密码
 *
 */
public class ForgetPasswordModifyActivity extends BaseActivity implements View.OnClickListener {
	TextView confirmButton;
	LoadingDialog2 progressDialog;
	private String userId;
	private EditText passwordInput;
	private ImageView showPasswordButton;
	private Handler handler = new ForgetPasswordModifyHandler(this);

	/**
	 * 忘记密码--设置密码
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password_modify);
		initViews();
		loadData();
		bindListeners();
		// Runs once at start with the button unselected, so the field becomes a hidden password
		// field and the button flips to selected.
		togglePasswordVisible();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		TextView titleTt = (TextView) findViewById(R.id.titleTt);
		titleTt.setText("修改密码");
		confirmButton = (TextView) findViewById(R.id.tv_confirm);
		passwordInput = (EditText) findViewById(R.id.edPass);
		showPasswordButton = (ImageView) findViewById(R.id.iv_show_password);
		// Starting unselected makes the togglePasswordVisible call in onCreate take its hide
		// branch.
		showPasswordButton.setSelected(false);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// 获取传递过来的参数
		Intent intent = getIntent();
		if (intent != null) {
			// 获取userId
			userId = intent.getStringExtra("userid");
		}
	}

	/**
	 * 设置监听
	 */
	private void bindListeners() {
		confirmButton.setOnClickListener(this);
		showPasswordButton.setOnClickListener(this);
		passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_confirm :
				updatePassword();
				break;
			case R.id.iv_show_password :
				togglePasswordVisible();
				break;
			default :
				break;
		}
	}

	/**
	 * 更新密码
	 */
	private void updatePassword() {
		// The dialog is shown before the request is built, so it stays up even if building throws;
		// each tap replaces it with a new one.
		progressDialog = new LoadingDialog2(this);
		progressDialog.show();
		try {
			RecordStore record = new RecordStore();
			// 添加参数
			record.setPojoField("userid", userId);
			// Only the encoded form is sent; the raw text stays in the field for
			// loginWithNewPassword to use.
			record.setPojoField("newPassword", PasswordEncoder.encode(passwordInput.getText().toString()));
			RequestParams params = new RequestParams();
			params.addBodyParameter("json", record.toJson());
			// 发送更新密码的请求
			HttpHelper.postRequestNoCache(params,
					"http://www.learnhost.example/api/app/updatePwd", handler, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示隐藏密码
	 */
	private void togglePasswordVisible() {
		// Selected means the password is currently hidden. Tapping then shows it as visible text
		// and unselects the button; otherwise it hides the text and selects the button.
		if (showPasswordButton.isSelected()) {
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			showPasswordButton.setSelected(false);
		} else {
			passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_CLASS_TEXT);

			showPasswordButton.setSelected(true);
		}
	}

	/**
	 * 使用新密码去登录
	 */
	final void loginWithNewPassword(){
		// 获取用户的账号密码，去登录
		UserNameAndPassword up = UserPrefs.loadLogin(this);
		// Needs a login saved earlier, such as by ForgetPasswordActivity.saveAccount; its name is
		// kept and its password is replaced with the new plain text.
		up.setUserPassword(passwordInput.getText().toString());
		UserPrefs.saveLogin(up, this);

		// 发送登录的请求
		LoginRequest.loginWithTag(up.getUserName(),
				up.getUserPassword(),handler, 2);

	}

	/**
	 * 处理登录的响应数据
	 * @param str json数据
	 */
	final void loginSuccess(String str) {
		try {
			JSONObject json = new JSONObject(str);
			// optString yields an empty value for a missing code, so that case takes the failure
			// branch; only 00000 counts as success.
			String code = json.optString("code");
			if ("00000".equals(code)) {
				// 保存用户信息
				saveUserInfo(json);
				// 跳转到主界面
				Intent intent = new Intent(this,IndexActivity.class);
				startActivity(intent);
				// finish() removes this screen, so back does not return to the password form.
				finish();
			} else {
				// 设置Tag默认值
				new JPushHelper(this).setTag("not_login");
				Toast.makeText(this, "网络异常请重试~", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			// A malformed body is only logged, with no toast and no navigation.
			e.printStackTrace();
		}
	}

	/**
	 * 保存用户数据
	 * @param json json数据
	 */
	private void saveUserInfo(JSONObject json) {
		UserInfo userInfo = new UserInfo();
		// 保存用户信息
		String username = json.optString("username");
		userInfo.setUsername(username);
		// 判断是哪种用户
		String identity = json.optString("identity");
		JPushHelper jPushHelper = new JPushHelper(this);
		// The push tag is the user's identity and the alias is the username, both read from the
		// login reply.
		jPushHelper.setTag(identity);
		jPushHelper.setAlias(username);
		userInfo.setIdentity(identity);
		userInfo.setUserid(json.optString("userid"));
		userInfo.setPortrait(json.optString("portrait"));
		userInfo.setEmail(json.optString("email"));
		userInfo.setPhone(json.optString("phone"));

		// 记录用户信息
		UserPrefs.saveUserInfo(userInfo,this);
	}

}
