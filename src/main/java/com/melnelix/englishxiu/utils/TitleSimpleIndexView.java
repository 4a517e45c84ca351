package com.melnelix.englishxiu.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melnelix.englishxiu.R;

public class TitleSimpleIndexView extends FrameLayout {

	/**
	 * Inflates title_simple_index into this FrameLayout and attaches a TitleDrawerClickListener,
	 * holding this view, to the iv_user_center image. Only the attribute-based constructor exists,
	 * matching inflation from XML.
	 */
	public TitleSimpleIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.title_simple_index, this);
		ImageView img = (ImageView) findViewById(R.id.iv_user_center);
		img.setOnClickListener(new TitleDrawerClickListener(this));

	}

}
