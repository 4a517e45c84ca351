/*
 * Opens the search screen that lists more entries for an index section, passing the section id
 * with "video" or "set" as its kind. ShowIndexAdapter passes the section map's search value as the
 * type, so any other value makes the tap do nothing.
 */
package com.melnelix.englishxiu.show.adapter;

import android.content.Intent;
import android.view.View;

import com.melnelix.englishxiu.show.activity.SearchVideoActivity;

class SearchMoreClickListener implements View.OnClickListener {
    final ShowIndexAdapter adapter;
    final String type;
    final String id;

    SearchMoreClickListener(ShowIndexAdapter adapter, String type, String id) {
        this.adapter = adapter;
        this.type = type;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        if ("video".equals(type)) {
            Intent intent = SearchVideoActivity.newIntent(adapter.context, id, "video", null);
            adapter.context.startActivity(intent);
        } else if ("set".equals(type)) {
            Intent intent = SearchVideoActivity.newIntent(adapter.context, id, "set", null);
            adapter.context.startActivity(intent);
        }
    }
}
