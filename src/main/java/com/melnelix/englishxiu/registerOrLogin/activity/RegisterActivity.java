/*
 * Phone-number registration screen with three network-facing actions. A graphic code image is
 * reloaded with a random query value on tap. An SMS code request needs a valid phone and a
 * four-character graphic code, and starts a CountdownThread2. A register request posts phone, SMS
 * code and password as one JSON body. Both POSTs reply to RegisterHandler through registerHandler,
 * the SMS one with what 2. handleRegisterResult saves the returned profile and the typed
 * credentials in UserPrefs. The FromEnter extra decides whether leaving opens IndexActivity.
 */
package com.melnelix.englishxiu.registerOrLogin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.IndexActivity;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.jpush.JPushHelper;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.registerOrLogin.model.UserNameAndPassword;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.LoadingDialog2;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.util.Random;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{

	EditText usernameInput;
	EditText passwordInput;
	private EditText verifyCodeInput;
	private EditText graphCodeInput;
	TextView confirmView;
	Button getCodeButton;
	private LinearLayout loginLayout;
	private ImageView graphCodeImage;
	private ImageView showPasswordIcon;
	private RelativeLayout backLayout;
	private TextView titleView;
	/**
	 * Built with this activity as owner; both POSTs report to it.
	 */
	Handler registerHandler = new RegisterHandler(this);
	/**
	 * On the request path onClick does not dismiss it, so it stays open after registerRequest is
	 * sent.
	 */
	LoadingDialog2 loadingDialog;
	//用于标识来自哪个页面,来自LoginActivity时返回进入首页
	private String fromSource;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		readIntentExtras();
		initViews();
		// Must follow initViews, because refreshGraphCode loads into graphCodeImage.
		refreshGraphCode();
		initListeners();
		togglePasswordVisibility();
	}
	
	private void initViews() {
		usernameInput = (EditText) findViewById(R.id.edName);
		passwordInput = (EditText) findViewById(R.id.edPass);
		verifyCodeInput = (EditText) findViewById(R.id.ed_code);
		confirmView = (TextView) findViewById(R.id.tv_confirm);
		getCodeButton = (Button) findViewById(R.id.bt_get_code);
		loginLayout= (LinearLayout) findViewById(R.id.ll_login);
		backLayout = (RelativeLayout) findViewById(R.id.backRl);
		titleView = (TextView) findViewById(R.id.titleTt);
		titleView.setText("注 册");
		graphCodeInput = (EditText) findViewById(R.id.ed_graph_code);
		graphCodeImage = (ImageView) findViewById(R.id.iv_get_graph_code);
		showPasswordIcon = (ImageView) findViewById(R.id.iv_show_password);
		showPasswordIcon.setSelected(false);
	}

	final void refreshGraphCode() {
		// nextInt(50000) yields 0 to 49999, so successive refreshes usually request a different
		// URL.
		String graphCodeUrl = "https://www.service.example/validate/appValidationCode?json=" + new Random().nextInt(50000);
		AppUtils.displayImage(graphCodeImage, graphCodeUrl);
	}
	
	/**
	 * Copies the same profile fields as LoginActivity.handleLoginResult, but without expirytime or
	 * currentTime. Missing keys become "" via optString.
	 */
	final void handleRegisterResult(JSONObject registerResult) {
		UserInfo userInfo = new UserInfo();
		String username = registerResult.optString("username");
		userInfo.setUsername(username);

		String identity = registerResult.optString("identity");
		//极光推送
		JPushHelper jpush = new JPushHelper(this);
		jpush.setTag(identity);
		jpush.setAlias(username);

		Logger.info("tabtab","identity="+identity);

		userInfo.setIdentity(identity);
		String userid = registerResult.optString("userid");
		userInfo.setUserid(userid);
		String portrait = registerResult.optString("portrait");
		userInfo.setPortrait(portrait);
		String email = registerResult.optString("email");
		userInfo.setEmail(email);
		String phone = registerResult.optString("phone");
		userInfo.setPhone(phone);		
		UserPrefs.saveUserInfo(userInfo, this);
		Logger.info("tabtab","userinfo="+userInfo.toString());
		// Saved from the input fields, so LoginActivity's initViews prefills them next time.
		UserNameAndPassword userNameAndPassword = new UserNameAndPassword(usernameInput.getText().toString(), passwordInput.getText().toString());
		UserPrefs.saveLogin(userNameAndPassword, this);
	}

	private void registerRequest() {
		// Disabled before the body is built so a second register request cannot start from this
		// view. The catch below only prints the stack trace.
		confirmView.setEnabled(false);
		RequestParams params = new RequestParams();//创建params对象
		RecordStore rs = new RecordStore();
		try {
			// The number typed in usernameInput is sent as "phone", next to the SMS code as
			// "vcode" and the password.
			rs.setPojoField("phone", usernameInput.getText().toString());
			rs.setPojoField("vcode", verifyCodeInput.getText().toString());
			rs.setPojoField("password", passwordInput.getText().toString());
			params.addBodyParameter("json", rs.toJson());
			HttpHelper.postRequest(params, "https://www.service.example/api/app/register", registerHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initListeners() {
		confirmView.setOnClickListener(this);
		loginLayout.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		graphCodeImage.setOnClickListener(this);
		showPasswordIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_get_graph_code:
			refreshGraphCode();
			break;
		case R.id.bt_get_code:
			String phone = usernameInput.getText().toString();
			if(AppUtils.isPhoneValid(phone)){
				String graphCode = graphCodeInput.getText().toString();
				// Only the length is checked here. Exactly four characters sends the request; any
				// other length toasts and focuses the graphic code field.
				if(graphCode.length()==4){
					sendRegisterSMS();								
				}else{
					ToastUtils.showToast(RegisterActivity.this, "请输入图形验证码");
					graphCodeInput.requestFocus();				
				}	
			}else{
				ToastUtils.showToast(RegisterActivity.this, "请输入正确的手机号码");
				usernameInput.requestFocus();
			}			
			break;
		case R.id.iv_show_password:
			togglePasswordVisibility();
			break;
		case R.id.tv_confirm:
			Logger.info("tabtab","btonfirm");
			//防止重复提交
			boolean b = AppUtils.isFastDoubleClick();
			// A rapid repeat tap returns before the loading dialog is created.
			if(b){
				ToastUtils.showToast(RegisterActivity.this, "点击次数频繁");
				return;
			}
			
			// Shown before validation. Phone, password and code are checked in that order, and
			// each failing branch dismisses it again.
			loadingDialog = new LoadingDialog2(RegisterActivity.this);
			loadingDialog.show();

			String phone2 = usernameInput.getText().toString();
			String password = passwordInput.getText().toString();
			String code = verifyCodeInput.getText().toString();
			if(AppUtils.isPhoneValid(phone2)){
				if(AppUtils.isPasswordValid(password)){
					// This checks the SMS code field, not the graphic code.
					if(AppUtils.isFourDigitCode(code)){
						registerRequest();						
					}else{
						ToastUtils.showToast(RegisterActivity.this, "请输入验证码！");
						verifyCodeInput.requestFocus();
						loadingDialog.dismiss();
					}
				}else{
					ToastUtils.showToast(RegisterActivity.this, "请输入6到12位密码！");
					passwordInput.requestFocus();
					loadingDialog.dismiss();
				}					
			}else{
				ToastUtils.showToast(RegisterActivity.this, "请输入正确的手机号码！");
				usernameInput.requestFocus();	
				loadingDialog.dismiss();
			}			
			break;
		case R.id.backRl:
			finishOrGoIndex();
			break;
		case R.id.ll_login:
			// Started without extras, so the new LoginActivity's exitFlag is false and its back
			// path just finishes.
			Intent intent = new Intent(RegisterActivity.this,LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
	private void togglePasswordVisibility(){
		// Same rule as LoginActivity: selected means hidden, and onCreate's first call hides the
		// password and selects the icon.
		if (showPasswordIcon.isSelected()) {
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			showPasswordIcon.setSelected(false);
		} else {
			passwordInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
			showPasswordIcon.setSelected(true);
		}
	}
	
	/**
	 * Starts true; sendRegisterSMS clears it before starting the countdown and the SMS request.
	 */
	boolean canRequestCode = true;
	private void sendRegisterSMS() {
		Logger.info("tabtab","getcode");
    	// The button is disabled even when canRequestCode is false and nothing is sent.
    	getCodeButton.setEnabled(false);
		try {
			if (canRequestCode) {
				canRequestCode = false;
				//开启倒计时
				CountdownThread2 countdownThread = new CountdownThread2(this);
				// The countdown starts before the body is built, so it runs even if building the
				// JSON throws.
				countdownThread.start();
				RequestParams params = new RequestParams();//创建params对象
				RecordStore record = new RecordStore();
				record.setPojoField("phone", usernameInput.getText().toString());
				record.setPojoField("ValidatCode", graphCodeInput.getText().toString());
				params.addBodyParameter("json", record.toJson());
				// The what value 2 marks this reply for RegisterHandler.
				HttpHelper.postRequestWithWhat(params, "https://www.service.example/api/app/registerSMSSend", registerHandler,2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void readIntentExtras() {
		Intent intent = getIntent();
		if(intent!=null){
			// Without the extra fromSource stays null, and finishOrGoIndex then just finishes.
			fromSource = intent.getStringExtra("FromEnter");
		}		
	}
	
	/**
	 * Writes the same FromEnter key that readIntentExtras reads; LoginActivity sets it to
	 * "LoginActivity" when its exitFlag is true.
	 */
	public static Intent createIntent(Context context, String fromSource) {
		Intent intent = new Intent(context, RegisterActivity.class);
		intent.putExtra("FromEnter", fromSource);
		return intent;
	}
	
	private void finishOrGoIndex() {
		// Only the exact string "LoginActivity" opens IndexActivity; null or any other value just
		// finishes.
		if ("LoginActivity".equals(fromSource)) {
			Intent intent = new Intent(RegisterActivity.this, IndexActivity.class);
			startActivity(intent);
			finish();
		}else{
			finish();
		}	
	}
	
	@Override
	public void onBackPressed() {
		// System back takes the same path as the back icon.
		finishOrGoIndex();
	}

	int countdownSeconds = 60;
	
}
