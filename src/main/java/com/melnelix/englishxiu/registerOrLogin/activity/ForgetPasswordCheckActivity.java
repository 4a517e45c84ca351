/*
 * Second forgot-password step, verifying the user by phone or by email as given in the type extra.
 * For phone, the user types a four-character image code to request an SMS code, with the reply
 * coming back as message 2, and then submits that SMS code. For email, confirm is enabled at once
 * and the submission carries only the user id. Both paths post to the check endpoint with message
 * 1, handled by ForgetPasswordCheckHandler. canSend gates SMS requests and countdown starts at 60;
 * both are package-visible.
 */
package com.melnelix.englishxiu.registerOrLogin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.LoadingDialog2;

import java.util.Random;

/**
 * 忘记密码步骤2
 *
 */
public class ForgetPasswordCheckActivity extends BaseActivity implements View.OnClickListener {
	EditText graphCodeInput;
	private ImageView graphCodeImage;
	TextView confirmButton;
	private LinearLayout phoneLayout;
	EditText codeInput;
	private TextView tipText;
	Button getCodeButton;
	String userId;
	String type;
	LoadingDialog2 progressDialog;
	Handler handler = new ForgetPasswordCheckHandler(this);
	/**
	 * sendSmsCode sets this to false before sending, and nothing in this class sets it back to
	 * true.
	 */
	boolean canSend = true;
	/**
	 * Starting value of the resend countdown.
	 */
	int countdown = 60;

	@Override
	// 检查验证码
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password_check);
		initViews();
		loadData();
		// The image code is loaded once at start; tapping the image loads a fresh one.
		refreshGraphCode();
		bindListeners();
	}

	private void initViews() {
		TextView titletextView = (TextView) findViewById(R.id.titleTt);
		titletextView.setText("忘记密码");
		confirmButton = (TextView) findViewById(R.id.tv_confirm);
		phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
		tipText = (TextView) findViewById(R.id.tv_tis);
		getCodeButton = (Button) findViewById(R.id.bt_get_code);
		codeInput = (EditText) findViewById(R.id.ed_code);
		graphCodeInput = (EditText) findViewById(R.id.ed_graph_code);
		graphCodeImage = (ImageView) findViewById(R.id.iv_get_graph_code);

	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// 接收参数
		Intent intent = getIntent();
		if (intent != null) {
			userId = intent.getStringExtra("userid");
			type = intent.getStringExtra("type");
			// A type that is neither phone nor email leaves the layout and tip text untouched.
			if ("phone".equals(type)) {
				phoneLayout.setVisibility(View.VISIBLE);
				// 获取隐藏的手机号码
				String phone = intent.getStringExtra("hide");
				tipText.setText("是否将短信验证码发送至" + phone + "，确定请点击“获取验证码”");
			} else if ("email".equals(type)) {
				phoneLayout.setVisibility(View.GONE);
				String email = intent.getStringExtra("hide");
				tipText.setText("将结果邮件发送至" + email + "，是否现在发送？");
				// Email needs no typed code, so confirm is enabled immediately.
				confirmButton.setEnabled(true);
			}

		}
	}

	/**
	 * 注册监听器
	 */
	private void bindListeners() {
		confirmButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		graphCodeImage.setOnClickListener(this);
		codeInput.addTextChangedListener(new CodeTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_get_graph_code :
				// 刷新验证码
				refreshGraphCode();
				break;

			case R.id.bt_get_code :
				// Only the length is checked: exactly four characters passes, and three or five
				// shows the toast.
				if (graphCodeInput.getText().toString().length() == 4) {
					sendSmsCode();
				} else {
					Toast.makeText(this, "请输入正确的图形验证码~", Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.tv_confirm :

				// 提交验证码
				submitCheck();
				break;

			default :
				break;
		}
	}

	/**
	 * 提交验证
	 */
	private void submitCheck() {
		try {
			// 组装json数据
			RecordStore record = new RecordStore();
			record.setPojoField("userid", userId);
			// vcode is added only for phone, so email submissions carry just userid.
			if ("phone".equals(type)) {
				record.setPojoField("vcode", codeInput.getText().toString());
			}
			RequestParams params = new RequestParams();
			params.addBodyParameter("json", record.toJson());
			HttpHelper.postRequestNoCache(params,
					"http://www.learnhost.example/api/app/checkSmsCode", handler, 1);
			// Confirm is disabled while the request is out, so a second tap cannot send again
			// until something re-enables it.
			confirmButton.setEnabled(false);
			progressDialog = new LoadingDialog2(this);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送短信
	 */
	private void sendSmsCode() {
		// The button is disabled even when canSend is already false and nothing gets sent.
		getCodeButton.setEnabled(false);
		try {
			if (canSend) {
				canSend = false;
				// The countdown thread starts before the request is built, so it runs even if
				// building the request throws.
				new CountdownThread(this).start();

				RequestParams params = new RequestParams();
				RecordStore record = new RecordStore();
				record.setPojoField("userid", userId);
				// The typed image code goes under the key ValidatCode next to the user id, and the
				// reply returns as message 2.
				record.setPojoField("ValidatCode", graphCodeInput
						.getText().toString());
				params.addBodyParameter("json", record.toJson());
				HttpHelper.postRequestNoCache(params,
						"http://www.learnhost.example/api/app/forgetPwdSMSSend", handler, 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 刷新图形验证码
	 */
	private void refreshGraphCode(){
		// A random number from 0 to 49999 varies the URL on each refresh, for example json=31742
		// and then json=8120.
		String url = "http://www.learnhost.example/validate/appValidationCode?json="
				+new Random().nextInt(50000);
		// 加载图片
		AppUtils.displayImage(graphCodeImage,url);
	}

}
