/*
 * Lets the user choose how many words a challenge round uses: 30, 60 or 100. It expects the
 * "language" and "level" extras set by the level screen. onCreate reads the extras, binds the
 * views, styles the buttons and title for the language, and then wires the back button. doClick
 * turns the clicked button id into a count string. startFightActivity then passes count, level and
 * language on to FilghtActivity and finishes this screen, so going back skips it.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.BaseActivity;

/*
** 选择词汇数量
 */
public class ChallengeCountActivity extends BaseActivity {
	private ImageView backButton;
	private String language;
	private Button select30Button;
	private Button select60Button;
	private Button select100Button;
	/**
	 * The chosen count as a string ("30", "60" or "100"); doClick sets it just before
	 * startFightActivity reads it.
	 */
	private String count;
	private TextView titleView;
	private String level;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_level);
		Intent intent = getIntent();
		language = intent.getStringExtra("language");
		level = intent.getStringExtra("level");
		bindViews();
		// Has to run after bindViews, because it sets backgrounds on the button fields that
		// bindViews assigns.
		applyLanguageTheme();
		bindListeners();
	}

	private void applyLanguageTheme() {
		// language must be non-null here, since equals is called on it. Any value other than "英语"
		// or "日语" leaves the layout's default backgrounds and title.
		if (language.equals("英语")) {
			select30Button.setBackgroundResource(R.drawable.challenge_button_english_count30_selector);
			select60Button.setBackgroundResource(R.drawable.challenge_button_english_count60_selector);
			select100Button.setBackgroundResource(R.drawable.challenge_button_english_count100_selector);
			titleView.setText("词汇狂人-英语");
		}else if (language.equals("日语")){
			select30Button.setBackgroundResource(R.drawable.challenge_button_japanese_count30_selector);
			select60Button.setBackgroundResource(R.drawable.challenge_button_japanese_count60_selector);
			select100Button.setBackgroundResource(R.drawable.challenge_button_japanese_count100_selector);
			titleView.setText("词汇狂人-日语");
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(new FinishClickListener(this));
	}

	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		select30Button = (Button) findViewById(R.id.btn_30);
		select60Button = (Button) findViewById(R.id.btn_60);
		select100Button = (Button) findViewById(R.id.btn_100);
		titleView = (TextView) findViewById(R.id.tv_title);
	}

	/**
	 * A view whose id is not one of the three count buttons falls through the switch, so no count
	 * is set and nothing starts.
	 */
	public void doClick(View view) {
		switch (view.getId()) {
			case R.id.btn_30:
				count = "30";
				startFightActivity();
				break;
			case R.id.btn_60:
				count = "60";
				startFightActivity();
				break;
			case R.id.btn_100:
				count = "100";
				startFightActivity();
				break;
		}
	}
	private void startFightActivity() {
		Intent intent = new Intent(this, FilghtActivity.class);
		intent.putExtra("count", count);
		intent.putExtra("level", level);
		intent.putExtra("language", language);
		startActivity(intent);
		// Finishing here removes this screen from the back stack.
		finish();
	}
}
