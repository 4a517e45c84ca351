/*
 * Lets a signed-in user fill in missing account details, choosing the step from the stored
 * profile: username and email first, then phone, and otherwise a read-only summary. onCreate loads
 * the stored UserInfo into the email, username and phone fields, and refreshViewState and the
 * click handlers read these to pick the mode. The phone step needs a four-character image captcha
 * before requestSmsCode posts an SMS request. Every request goes through HttpHelper to one
 * handler, tagged with what codes 1 (fill info), 2 (SMS send) and 3 (portrait upload). Tapping the
 * portrait opens a bottom picker, and onActivityResult chains its result into crop and upload
 * steps.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.BottomDialog;
import com.melnelix.englishxiu.utils.CircularImageView;
import com.melnelix.englishxiu.utils.CustomDialog;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.ImageUtils;
import com.melnelix.englishxiu.utils.LoadingDialog2;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.PhotoPicker;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.util.Random;

public class ModifyUserInfo extends BaseActivity implements View.OnClickListener {
	CircularImageView photoImage;
	private RelativeLayout backLayout;
	private TextView warningText;
	private TextView changeHeadText;
	private EditText codeEdit;
	private LinearLayout codeLayout;
	private TextView modifyText;
	private TextView emailWarningText;
	private TextView titleText;
	private EditText emailEdit, phoneEdit, usernameEdit, graphCodeEdit;
	private ImageView emailIcon, usernameIcon, phoneIcon;
	private LinearLayout emailLayout, phoneLayout, usernameLayout;
	UserInfo userInfo;
	private boolean isNewUser = false;
	private ImageView graphCodeImage;
	private LinearLayout graphCodeLayout;
	Button getCodeButton;
	/**
	 * Must be true for an SMS request to go out; requestSmsCode sets it false before starting the
	 * countdown thread.
	 */
	boolean codeSending = true;
	int countdownSeconds = 60;

	/**
	 * Filled from the stored profile in onCreate; an empty string marks a step the user still has
	 * to complete.
	 */
	String email;
	String phone;
	private String username;
	/**
	 * Hold the values last submitted, captured when submitUserInfo or submitPhone builds its
	 * request.
	 */
	String newUsername;
	String newEmail;
	String submittedPhone;

	/**
	 * Receives HTTP replies from HttpHelper; the what value passed with each request tells the
	 * replies apart.
	 */
	Handler handler = new ModifyUserInfoHandler(this);
	LoadingDialog2 loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_user_info);
		initViews();
		Intent intent = getIntent();
		if (intent != null) {
			// Without the extra, or without an intent, the screen treats the user as existing.
			isNewUser = intent.getBooleanExtra("isNew", false);
		}
		userInfo = UserPrefs.loadUserInfo(this);
		Logger.info("tabtab", "userinfo=" + userInfo.toString());
		if (userInfo != null) {
			email = userInfo.getEmail();
			username = userInfo.getUsername();
			phone = userInfo.getPhone();
			// refreshViewState must run after the three fields are set, because it picks the
			// layout from them.
			refreshViewState();
			loadGraphCode();
		} else {
			Toast.makeText(this, "你还没有登录，请先登录！", Toast.LENGTH_SHORT).show();
		}
		// Only back, captcha and portrait taps are bound here; the modify and get-code listeners
		// are attached in refreshViewState, and only in the modes that use them.
		bindListeners();
	}

	// The random query parameter forces a fresh captcha image
	private void loadGraphCode() {
		AppUtils.displayImage(
				graphCodeImage,
				"http://www.app-server.example/validate/appValidationCode?json="
						+ new Random().nextInt(50000));
	}

	private void bindListeners() {
		backLayout.setOnClickListener(this);
		graphCodeImage.setOnClickListener(this);
		photoImage.setOnClickListener(this);
	}

	private void initViews() {
		backLayout = (RelativeLayout) findViewById(R.id.backRl);
		warningText = (TextView) findViewById(R.id.tv_warning);
		changeHeadText = (TextView) findViewById(R.id.tv_change_head);
		emailWarningText = (TextView) findViewById(R.id.tv_email_wran);
		usernameEdit = (EditText) findViewById(R.id.ed_user_name);
		emailEdit = (EditText) findViewById(R.id.ed_email);
		phoneEdit = (EditText) findViewById(R.id.ed_phone);
		codeEdit = (EditText) findViewById(R.id.ed_code);
		getCodeButton = (Button) findViewById(R.id.bt_get_code);
		titleText = (TextView) findViewById(R.id.titleTt);
		modifyText = (TextView) findViewById(R.id.tv_modify);
		phoneIcon = (ImageView) findViewById(R.id.iv_phone);
		usernameIcon = (ImageView) findViewById(R.id.iv_username);
		emailIcon = (ImageView) findViewById(R.id.iv_email);
		emailLayout = (LinearLayout) findViewById(R.id.ll_email);
		phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
		codeLayout = (LinearLayout) findViewById(R.id.ll_code);
		usernameLayout = (LinearLayout) findViewById(R.id.ll_username);
		graphCodeEdit = (EditText) findViewById(R.id.ed_graph_code);
		graphCodeImage = (ImageView) findViewById(R.id.iv_get_graph_code);
		graphCodeLayout = (LinearLayout) findViewById(R.id.ll_graph_code);
		photoImage = (CircularImageView) findViewById(R.id.iv_photo);

		// The stored portrait path is appended to the media host to build the image URL.
		String portraitUrl = UserPrefs.loadUserInfo(this).getPortrait();
		AppUtils.displayImage(photoImage, "http://media.app-server.example/"
				+ portraitUrl);
	}

	/**
	 * Picks one of three layouts. An empty email shows the username and email inputs. Otherwise an
	 * empty phone shows the phone, SMS code and captcha inputs and wires the get-code button.
	 * Otherwise all fields are locked and filled for display. The checks use equals on the empty
	 * string, so a null email or phone is not treated as missing here.
	 */
	private void refreshViewState() {
		if ("".equals(email)) {
			emailLayout.setVisibility(View.VISIBLE);
			usernameLayout.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.GONE);
			graphCodeLayout.setVisibility(View.GONE);
			emailEdit.setFocusable(true);
			usernameEdit.setFocusable(true);
			usernameEdit.requestFocus();
			modifyText.setOnClickListener(this);
			emailIcon.setVisibility(View.VISIBLE);
			usernameIcon.setVisibility(View.VISIBLE);
			titleText.setText("补充用户信息");
			warningText.setText("用户名与邮箱只能填写一次，用于找回密码！");
		} else if ("".equals(phone)) {
			emailLayout.setVisibility(View.GONE);
			usernameLayout.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.VISIBLE);
			codeLayout.setVisibility(View.VISIBLE);
			graphCodeLayout.setVisibility(View.VISIBLE);
			phoneEdit.setFocusable(true);
			phoneEdit.requestFocus();
			modifyText.setOnClickListener(this);
			getCodeButton.setOnClickListener(this);
			titleText.setText("补充手机号码");
			phoneIcon.setVisibility(View.VISIBLE);
			warningText.setText("手机号码只能填写一次，用于找回密码！");
		} else {
			emailEdit.setFocusable(false);
			usernameEdit.setFocusable(false);
			phoneEdit.setFocusable(false);
			emailWarningText.setVisibility(View.VISIBLE);
			warningText.setText("你的资料已经补充完整");
			warningText.setVisibility(View.VISIBLE);
			titleText.setText("用户信息");
			modifyText.setVisibility(View.GONE);
			emailEdit.setText(userInfo.getEmail());
			usernameEdit.setText(username);
			phoneEdit.setText(phone);
			emailIcon.setVisibility(View.GONE);
			usernameIcon.setVisibility(View.GONE);
			phoneIcon.setVisibility(View.GONE);
			codeLayout.setVisibility(View.GONE);
			graphCodeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Sending needs a valid phone and a captcha of exactly four characters; each failure shows
		// a toast and focuses the field that failed.
		case R.id.bt_get_code:
			String phoneInput = phoneEdit.getText().toString();
			if (AppUtils.isPhoneValid(phoneInput)) {
				if (graphCodeEdit.getText().toString().length() == 4) {
					requestSmsCode();
				} else {
					Toast.makeText(this, "请输入正确的图形验证码", Toast.LENGTH_SHORT)
							.show();
					graphCodeEdit.requestFocus();
				}
			} else {
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				phoneEdit.requestFocus();
			}
			break;
		// Email mode: the username must differ from the stored one, must fail isPhoneNumberDigits
		// after trimming, and the email must pass isEmailValid before the confirm dialog appears.
		// TextUtils.isEmpty counts null as empty, unlike the checks in refreshViewState.
		case R.id.tv_modify:
			if (TextUtils.isEmpty(email)) {
				if (!username.equals(usernameEdit.getText().toString())) {
					if (!AppUtils.isPhoneNumberDigits(usernameEdit.getText()
							.toString().trim())) {
						if (AppUtils.isEmailValid(emailEdit.getText()
								.toString())) {
							showConfirmDialog("提示",
									"你是否要提交？提交后将不能再修改！", "确定", "取消");
						} else {
							Toast.makeText(this, "请填写正确的邮箱！",
									Toast.LENGTH_SHORT).show();
							emailEdit.requestFocus();
						}
					} else {
						ToastUtils.showToast(this, "用户名格式不正确");
					}
				} else {
					Toast.makeText(this, "你还没有修改用户名！", Toast.LENGTH_SHORT)
							.show();
					usernameEdit.requestFocus();
				}
			} else if (TextUtils.isEmpty(phone)) {
				if (AppUtils.isPhoneValid(phoneEdit.getText().toString())) {
					if (AppUtils.isFourDigitCode(codeEdit.getText().toString())) {
						showConfirmDialog("提示", "你是否要提交？提交后将不能再修改！",
								"确定", "取消");
					} else {
						Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT)
								.show();
						codeEdit.requestFocus();
					}
				} else {
					Toast.makeText(this, "请填写正确的手机号码！", Toast.LENGTH_SHORT)
							.show();
					phoneEdit.requestFocus();
				}
			}
			break;
		case R.id.backRl:
			handleBack();
			break;

		case R.id.iv_get_graph_code:
			loadGraphCode();
			break;
		case R.id.iv_photo:
			showPhotoPicker();
			break;
		default:
			break;
		}
	}

	private void requestSmsCode() {
		Logger.info("tabtab", "getcode");
		// The button is disabled on every call, even when codeSending is already false and no
		// request is sent.
		getCodeButton.setEnabled(false);
		try {
			if (codeSending) {
				codeSending = false;
				Thread thread = new CountdownThread(this);
				thread.start();
				RequestParams params = new RequestParams();
				RecordStore recordStore = new RecordStore();
				recordStore.setPojoField("phone", phoneEdit.getText().toString());
				recordStore.setPojoField("ValidatCode", graphCodeEdit.getText()
						.toString());
				// The fields go to the server as one JSON string in a form body parameter named
				// json; what code 2 marks the reply.
				params.addBodyParameter("json", recordStore.toJson());
				Logger.info("tabtab", "json=" + recordStore.toJson());
				HttpHelper
						.postRequestWithWhat(params,
								"http://www.app-server.example/api/app/fillSMSSend",
								handler, 2);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts username, email and userId as JSON to fillInfo with what code 1, keeping the entered
	 * values in newUsername and newEmail.
	 */
	final void submitUserInfo() {
		RecordStore recordStore = new RecordStore();
		try {
			newEmail = emailEdit.getText().toString();
			newUsername = usernameEdit.getText().toString();
			recordStore.setPojoField("username", newUsername);
			recordStore.setPojoField("email", newEmail);
			recordStore.setPojoField("userId", userInfo.getUserid());
			Logger.info("tabtab", "json=" + recordStore.toJson());
			RequestParams params = new RequestParams();
			params.addBodyParameter("json", recordStore.toJson());
			HttpHelper.postRequestWithWhat(params,
					"http://www.app-server.example/api/app/fillInfo", handler, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts userId, phone and the SMS code (as vcode) to the same fillInfo endpoint, also with
	 * what code 1, so the handler gets one code for both kinds of submission.
	 */
	final void submitPhone() {
		RecordStore recordStore = new RecordStore();
		try {
			submittedPhone = phoneEdit.getText().toString();
			recordStore.setPojoField("userId", userInfo.getUserid());
			recordStore.setPojoField("phone", submittedPhone);
			recordStore.setPojoField("vcode", codeEdit.getText().toString());
			Logger.info("tabtab", "json=" + recordStore.toJson());
			RequestParams params = new RequestParams();
			params.addBodyParameter("json", recordStore.toJson());
			HttpHelper.postRequestWithWhat(params,
					"http://www.app-server.example/api/app/fillInfo", handler, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Request codes form two chains: 1 crops with code 2, and 2 uploads through PhotoPicker; 3
	 * crops the returned URI with code 4, and 4 uploads through ImageUtils. Both uploads report to
	 * the handler with what code 3.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				PhotoPicker.cropPhoto(this, 2);
				break;
			case 2:
				PhotoPicker.uploadPortrait(this, handler, 3);
				break;
			case 3:
				ImageUtils.startCrop(this, 4, data.getData());
				break;
			case 4:
				ImageUtils.uploadPortrait(this, handler, 3);
				break;

			}
		} else {
			// Any result other than RESULT_OK, including a cancel, shows the failure toast.
			Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void showPhotoPicker() {
		BottomDialog.BottomDialogBuilder builder = new BottomDialog.BottomDialogBuilder(this);
		builder.setChooseListener(new CameraChoiceListener(this));
		builder.setTakePhotoListener(new GalleryChoiceListener(this));
		BottomDialog dialog = builder.create();
		// Sets the width to match parent and writes the attributes back so the sheet spans the
		// screen width.
		dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(dialog.getWindow().getAttributes());
		dialog.show();
	}

	/**
	 * Used by handleBack: the positive button goes to FinishActivityListener, the negative to
	 * DismissDialogListener.
	 */
	private void showAlertDialog(String title, String msg, String yes, String no) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(yes, new FinishActivityListener(this));
		builder.setNegativeButton(no, new DismissDialogListener(this));
		builder.create().show();
	}

	/**
	 * Shown before a submission; its buttons go to ShowInfoDialogListener and CloseDialogListener.
	 */
	private void showConfirmDialog(String title, String msg, String yes,
			String no) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(yes, new ShowInfoDialogListener(this));
		builder.setNegativeButton(no, new CloseDialogListener(this));
		builder.create().show();
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	/**
	 * Only the email step asks before leaving; the phone step and the completed view finish at
	 * once. Both the system back key and the header back area come here.
	 */
	private void handleBack() {
		if ("".equals(email)) {
			showAlertDialog("提示", "是否放弃本次修改？", "是", "否");
		} else {
			this.finish();
		}
	}

}
