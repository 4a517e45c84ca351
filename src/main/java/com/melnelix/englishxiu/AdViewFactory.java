/*
 * Builds each view for an ad ViewSwitcher: a centered, single-line, white 12sp TextView showing
 * the AdName of the ad at the activity's adIndex, with an AdClickListener attached.
 */
package com.melnelix.englishxiu;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.Map;

class AdViewFactory implements ViewSwitcher.ViewFactory {
	final IndexActivity activity;
	
	AdViewFactory(IndexActivity activity) {
		this.activity = activity;
	}
	
	public View makeView() {
		// The modulo wraps adIndex onto the list, so index 7 with 3 ads shows entry 1; the list
		// must not be empty.
		Map m = (Map) activity.adList.get(activity.adIndex % activity.adList.size());

		TextView textView = new TextView(activity);
		textView.setTextSize(12);
		textView.setTextColor(Color.WHITE);

		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine(true);
		textView.setText((String)m.get("AdName"));	
		textView.setOnClickListener(new AdClickListener(this));

		return textView;
	}
}
