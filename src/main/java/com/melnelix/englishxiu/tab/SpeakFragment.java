/*
 * Shows the speaking tab: a title bar with a drawer button, plus buttons that open scene lists or
 * a collection screen. onCreateView inflates the layout, looks up the views in initViews and then
 * attaches this fragment as their click listener. onClick dispatches on the tapped view's id.
 */
package com.melnelix.englishxiu.tab;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.speak.activity.SceneTypeActivity;
import com.melnelix.englishxiu.speak.activity.SpeakCollectActivity;

public class SpeakFragment extends Fragment implements  View.OnClickListener {
	private View rootView;
	/**
	 * Messages with what 0 show a network error toast through SpeakHandler.
	 */
	private Handler handler = new SpeakHandler(this);
	private ImageView userPic;
	private TextView titleView,englishButton;
	private ImageView plusButton,speakMain;
	private TextView japaneseButton, koreaButton;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = View.inflate(getActivity(), R.layout.fragemt_speak_layout, null);
		initViews();
		bindListeners();
		return rootView;
	}

	private void bindListeners() {
		plusButton.setOnClickListener(this);
		englishButton.setOnClickListener(this);
		japaneseButton.setOnClickListener(this);
		koreaButton.setOnClickListener(this);
	}

	private void initViews() {
		userPic = (ImageView) rootView.findViewById(R.id.user_pic);
		// The avatar's listener is set here rather than in bindListeners, so both methods must run
		// for all five buttons to respond.
		userPic.setOnClickListener(this);
		titleView = (TextView) rootView.findViewById(R.id.titleName);
		titleView.setText("万能口语");
		plusButton = (ImageView) rootView.findViewById(R.id.iv_plus);
		speakMain = (ImageView) rootView.findViewById(R.id.iv_speak_main);
		englishButton = (TextView) rootView.findViewById(R.id.tv_english);
		japaneseButton = (TextView) rootView.findViewById(R.id.tv_japanese);
		koreaButton= (TextView) rootView.findViewById(R.id.tv_korea);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_pic:
			((DrawerLayout) getActivity().findViewById(R.id.layout_menu)).openDrawer(Gravity.START);
			break;

		case R.id.tv_english:
			// The three language buttons open the same SceneTypeActivity and differ only in the
			// string "1", "2" or "3" passed to it.
			startActivity(SceneTypeActivity.createIntent(getActivity(),"1"));
			break;
		case R.id.tv_japanese:
			startActivity(SceneTypeActivity.createIntent(getActivity(),"2"));
			break;
		case R.id.iv_plus:
			startActivity(SpeakCollectActivity.createIntent(getActivity()));
			break;
		case R.id.tv_korea:
			startActivity(SceneTypeActivity.createIntent(getActivity(),"3"));
			break;
		}
	}
}
