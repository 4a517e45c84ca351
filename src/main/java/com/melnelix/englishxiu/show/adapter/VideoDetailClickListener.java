/*
 * Opens UserDubVideoDetailActivity for the dub id captured when the row was bound; the id is an
 * empty string when the row map had no dub_id.
 */
package com.melnelix.englishxiu.show.adapter;

import android.view.View;

import com.melnelix.englishxiu.show.activity.UserDubVideoDetailActivity;

class VideoDetailClickListener implements View.OnClickListener {
    final DubShowAdapter adapter;
    final String dubId;

    VideoDetailClickListener(DubShowAdapter adapter, String dubId) {

        this.adapter = adapter;
        this.dubId = dubId;
    }

    @Override
    public void onClick(View v) {
        adapter.context.startActivity(UserDubVideoDetailActivity.createIntent(adapter.context,dubId));
    }
}
