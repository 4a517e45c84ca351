/*
 * FrameLayout that inflates sub_page_title into itself and attaches a TitleBackClickListener,
 * holding this view, to the backRl container. Only the attribute constructor exists, so it is
 * meant to be created from a layout.
 */
package com.melnelix.englishxiu.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melnelix.englishxiu.R;

public class TitleBackView extends FrameLayout {

	public TitleBackView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.sub_page_title, this);
		RelativeLayout back = (RelativeLayout) findViewById(R.id.backRl);
		back.setOnClickListener(new TitleBackClickListener(this));

	}

}
