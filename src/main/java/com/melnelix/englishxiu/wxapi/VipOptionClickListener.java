/*
 * Handles a click on one membership option row: it marks that row as selected in
 * WXPayEntryActivity, then asks the server for that option's price, whose reply comes back as
 * message 6.
 */
package com.melnelix.englishxiu.wxapi;

import android.view.View;
import android.widget.LinearLayout;

class VipOptionClickListener implements android.view.View.OnClickListener {
	final WXPayEntryActivity activity;

	VipOptionClickListener( WXPayEntryActivity activity, LinearLayout layout, int vipType){
		this.activity = activity;
		this.layout = layout;
		this.vipType =vipType;
	}

	final  LinearLayout layout ;
	final  int vipType ;


	@Override
	public void onClick(View v) {
		activity.selectVip(layout, vipType);
		activity.requestPrice(vipType);
	}

}
