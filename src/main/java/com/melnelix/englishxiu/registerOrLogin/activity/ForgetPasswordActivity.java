/*
 * First forgot-password step. The user types an account name, and tapping next posts it as JSON to
 * the forget-password endpoint while a loading dialog shows. The reply arrives at
 * ForgetPasswordHandler as message 1. saveAccount clears saved user info and stores the typed name
 * with an empty password. nextButton, progressDialog and handler are package-visible.
 */
package com.melnelix.englishxiu.registerOrLogin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.registerOrLogin.model.UserNameAndPassword;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.LoadingDialog2;
import com.melnelix.englishxiu.utils.UserPrefs;

/**
 * 忘记密码类
 *
 */
public class ForgetPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText identityInput;
	TextView nextButton;
	LoadingDialog2 progressDialog;
	Handler handler = new ForgetPasswordHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		initViews();
		bindListeners();
	}

	private void initViews() {
		TextView titleTt = (TextView) findViewById(R.id.titleTt);
		titleTt.setText("忘记密码");
		nextButton = (TextView) findViewById(R.id.tv_next);
		identityInput = (EditText) findViewById(R.id.et_iden);
	}

	/**
	 * 添加监听
	 */
	private void bindListeners() {
		nextButton.setOnClickListener(this);
		// IdentityTextWatcher gets this activity so it can react to edits of the account field.
		identityInput.addTextChangedListener(new IdentityTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_next:
			// The request goes out before the dialog is created, and each tap replaces
			// progressDialog with a new dialog.
			requestCode();
			progressDialog = new LoadingDialog2(this);
			progressDialog.show();
			break;
		}
	}

	/**
	 * 提交账号，请求找回密码
	 */
	private void requestCode(){
		try {
			RecordStore record = new RecordStore();
			record.setPojoField("userName", identityInput.getText().toString());
			RequestParams params = new RequestParams();
			// The account goes under the key userName inside a single body parameter named json.
			params.addBodyParameter("json", record.toJson());
			HttpHelper.postRequestNoCache(params,
					"http://www.learnhost.example/api/app/forgetPsw", handler, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存用户账号
	 */
	final void saveAccount(){
		// Clears stored user info first, then saves the account with an empty password. A later
		// step that loads the login, as ForgetPasswordModifyActivity does, therefore finds this
		// account name.
		UserPrefs.clearUserInfo(this);
		UserPrefs.saveLogin( new UserNameAndPassword(
				identityInput.getText().toString(), ""), this);
	}

}
