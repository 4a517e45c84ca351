/*
 * Opens the dub detail screen for the tapped row of the owning RankFragment's list.
 */
package com.melnelix.englishxiu.show.dub;

import android.view.View;
import android.widget.AdapterView;

import com.melnelix.englishxiu.show.activity.UserDubVideoDetailActivity;

import java.util.Map;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final RankFragment owner;

    ItemClickListener(RankFragment rankFragment) {
        this.owner = rankFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Position i indexes owner.rankList directly, so rows must map one-to-one onto list
        // entries. Each entry is read as a Map, and its "dub_id" value, turned into a string, is
        // passed to createIntent.
        this.owner.startActivity(UserDubVideoDetailActivity.createIntent(this.owner.getActivity(), ((Map) this.owner.rankList.get(i)).get("dub_id").toString()));
    }
}
