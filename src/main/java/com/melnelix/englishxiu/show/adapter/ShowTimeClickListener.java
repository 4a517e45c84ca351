/*
 * Opens the user show time screen with two empty arguments. ShowIndexAdapter attaches it to the
 * more link of the latest-dub title row.
 */
package com.melnelix.englishxiu.show.adapter;

import android.view.View;

import com.melnelix.englishxiu.show.activity.UserShowTimeActivity;

class ShowTimeClickListener implements View.OnClickListener {
    final ShowIndexAdapter adapter;

    ShowTimeClickListener(ShowIndexAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.context.startActivity(UserShowTimeActivity.createIntent(adapter.context, "", ""));
    }
}
