package com.melnelix.englishxiu.tab;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Banner of type "2": AdDesc is a web address, opened in the browser.
 */
class AdLinkClickListener implements View.OnClickListener {
	private HomeFragment fragment;
	private String link;

	public AdLinkClickListener(HomeFragment fragment, String link) {
		this.fragment = fragment;
		this.link = link;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}
}
