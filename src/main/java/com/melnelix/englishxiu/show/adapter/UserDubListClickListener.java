/*
 * Opens UserDubListActivity for the tapped work's creator. It passes the creator id and the
 * logged-in user's id, read at click time rather than bind time.
 */
package com.melnelix.englishxiu.show.adapter;

import android.view.View;

import com.melnelix.englishxiu.show.activity.UserDubListActivity;
import com.melnelix.englishxiu.utils.UserPrefs;

class UserDubListClickListener implements View.OnClickListener {
    final DubShowAdapter adapter;
    final String creatorId;

    UserDubListClickListener(DubShowAdapter adapter, String creatorId) {
        this.adapter = adapter;
        this.creatorId = creatorId;
    }

    @Override
    public void onClick(View v) {
        adapter.context.startActivity(UserDubListActivity.createIntent(adapter.context, creatorId, UserPrefs.loadUserInfo(adapter.context).getUserid()));
    }
}
