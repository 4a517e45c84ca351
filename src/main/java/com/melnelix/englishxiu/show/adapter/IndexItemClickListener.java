/*
 * Opens the detail screen for a content cell of the index list. A "video" type opens the video
 * detail screen and a "set" type opens the special set screen. Any other type does nothing,
 * including the empty string the adapter substitutes for a missing type.
 */
package com.melnelix.englishxiu.show.adapter;

import android.content.Intent;
import android.view.View;

import com.melnelix.englishxiu.show.activity.SpecialVideoActivity;
import com.melnelix.englishxiu.show.activity.VideoDetailActivity;

class IndexItemClickListener implements View.OnClickListener {
    final ShowIndexAdapter adapter;
    final String type;
    final String id;

    IndexItemClickListener(ShowIndexAdapter adapter, String type, String id) {
        this.adapter = adapter;
        this.type = type;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        if ("video".equals(type)) {
            Intent intent = VideoDetailActivity.createIntent(adapter.context, id);
            adapter.context.startActivity(intent);
        } else if ("set".equals(type)) {
            Intent intent = SpecialVideoActivity.newIntent(adapter.context, id);
            adapter.context.startActivity(intent);
        }
    }
}
