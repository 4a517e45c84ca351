/*
 * Opens the special set screen for the set id captured when a set cell of ShowPairAdapter was
 * bound, starting it from that adapter's context.
 */
package com.melnelix.englishxiu.show.adapter;

import android.content.Intent;
import android.view.View;

import com.melnelix.englishxiu.show.activity.SpecialVideoActivity;

class SetItemClickListener implements View.OnClickListener {
    final ShowPairAdapter adapter;
    final String setId;

    SetItemClickListener(ShowPairAdapter adapter, String setId) {
        this.adapter = adapter;
        this.setId = setId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = SpecialVideoActivity.newIntent(adapter.context, setId);
        adapter.context.startActivity(intent);
    }
}
