/*
 * Opens the detail screen for one dub: on click it reads dub_id from the row's map, builds the
 * intent through UserDubVideoDetailActivity.createIntent with the adapter's context, and starts
 * it.
 */
package com.melnelix.englishxiu.show.adapter;

import android.content.Intent;
import android.view.View;

import com.melnelix.englishxiu.show.activity.UserDubVideoDetailActivity;

import java.util.Map;

class DubItemClickListener implements View.OnClickListener {
    final UserDubAdapter adapter;
    final Map item;

    DubItemClickListener(UserDubAdapter adapter, Map item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The id is read at click time from the same map the adapter holds.
        String dubId = this.item.get("dub_id").toString();
        Intent intent = UserDubVideoDetailActivity.createIntent(adapter.context, dubId);
        adapter.context.startActivity(intent);
    }
}
