/*
 * Shows the four answer options of a security question passed in from the previous screen and lets
 * the user pick one. The chosen letter is then posted with the user id to the answer-check
 * endpoint. onCreate fills the views first, so loadData can write the option texts, and only then
 * binds the listeners. selectOption keeps one option selected and stores its letter in answer,
 * which submitAnswer sends. The reply reaches ForgetPasswordQuestionHandler as message 1.
 */
package com.melnelix.englishxiu.registerOrLogin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.Logger;

import java.util.List;
import java.util.Map;

public class ForgetPassWordQuestionActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvA, tvB, tvC, tvD;
	/**
	 * The option views in order A to D; a view's index in this array decides the letter
	 * selectOption stores.
	 */
	private TextView[] options;
	private TextView confirmButton;
	String userId;
	/**
	 * Letter of the selected option; it stays null until an option is tapped.
	 */
	private String answer;
	/**
	 * Handler built around this activity; it receives the answer-check reply as message 1.
	 */
	private Handler handler = new ForgetPasswordQuestionHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password_question);
		initViews();
		loadData();
		bindListeners();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		TextView titleTt = (TextView) findViewById(R.id.titleTt);
		titleTt.setText("忘记密码");

		tvA = (TextView) findViewById(R.id.tv_a);
		tvB = (TextView) findViewById(R.id.tv_b);
		tvC = (TextView) findViewById(R.id.tv_c);
		tvD = (TextView) findViewById(R.id.tv_d);
		options = new TextView[]{tvA, tvB, tvC, tvD};
		confirmButton = (TextView) findViewById(R.id.tv_confirm);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// 获取传递的参数
		Intent intent = getIntent();
		if (intent != null) {
			// The iden extra holds a JSON result; the first entry of its out list carries options
			// A to D and the user id.
			String jsons = intent.getStringExtra("iden");
			Logger.info("tabtab", "result=" + jsons);
			// 获取问题
			RecordStore record = new RecordStore(jsons);
			List<?> outList = record.getOutList();
			// outList.get(0) needs a non-empty list; an empty one throws
			// IndexOutOfBoundsException.
			Map<?, ?> map = (Map<?, ?>) outList.get(0);
			// String.valueOf turns a missing key into the text null rather than throwing.
			tvA.setText(String.valueOf(map.get("A")));
			tvB.setText(String.valueOf(map.get("B")));
			tvC.setText(String.valueOf(map.get("C")));
			tvD.setText(String.valueOf(map.get("D")));
			userId = String.valueOf(map.get("userid"));
		}
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		tvA.setOnClickListener(this);
		tvB.setOnClickListener(this);
		tvC.setOnClickListener(this);
		tvD.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_confirm :

				// 提交答案
				submitAnswer();
				break;

			case R.id.tv_a :
				selectOption(tvA);
				break;
			case R.id.tv_b :
				selectOption(tvB);
				break;
			case R.id.tv_c :
				selectOption(tvC);
				break;
			case R.id.tv_d :
				selectOption(tvD);
				break;
			default :
				break;
		}
	}

	private void submitAnswer() {
		try {
			RecordStore record = new RecordStore();
			record.setPojoField("userid", userId);
			// answer is null if confirm is tapped before any option; selectOption is what enables
			// the confirm button.
			record.setPojoField("answer", answer);
			RequestParams params = new RequestParams();
			params.addBodyParameter("json", record.toJson());
			HttpHelper.postRequestNoCache(params,
					"http://www.learnhost.example/api/app/checkAnswer", handler, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选择选项
	 * @param selectedOpt 选中的选项
	 */
	private void selectOption(TextView selectedOpt) {
		// Compares views by reference. The tapped view is selected and mapped by index to a letter
		// (0 to A, 1 to B, 2 to C, 3 to D), and every other option is deselected.
		for (int i = 0; i < options.length; i++) {
			if (selectedOpt == options[i]) {
				selectedOpt.setSelected(true);
				// 获取用户选择的答案
				if (i == 0) {
					answer = "A";
				} else if (i == 1) {
					answer = "B";
				} else if (i == 2) {
					answer = "C";
				} else if (i == 3) {
					answer = "D";
				}
			} else {
				options[i].setSelected(false);
			}
		}
		// Confirm becomes enabled from the first pick onward.
		confirmButton.setEnabled(true);
	}

}
