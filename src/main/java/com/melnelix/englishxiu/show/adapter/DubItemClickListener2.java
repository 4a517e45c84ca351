/*
 * Opens the user dub detail screen for the dub id captured at bind time, starting it from the
 * index adapter's context. ShowIndexAdapter binds it to its latest-dub cells.
 */
package com.melnelix.englishxiu.show.adapter;

import android.view.View;

import com.melnelix.englishxiu.show.activity.UserDubVideoDetailActivity;

class DubItemClickListener2 implements View.OnClickListener {
    final ShowIndexAdapter adapter;
    final String dubId;

    DubItemClickListener2(ShowIndexAdapter adapter, String dubId) {
        this.adapter = adapter;
        this.dubId = dubId;
    }

    @Override
    public void onClick(View v) {
        adapter.context.startActivity(UserDubVideoDetailActivity.createIntent(adapter.context, dubId));
    }
}
