/*
 * Opens the dubbing screen for one draft: on click it starts DubActivity with the intent built
 * from the draft's video id as a string, using the adapter's context.
 */
package com.melnelix.englishxiu.show.adapter;

import android.view.View;

import com.melnelix.englishxiu.show.activity.DubActivity;
import com.melnelix.englishxiu.show.model.DraftsBoxEntity;

class OpenDraftClickListener implements View.OnClickListener {
    final DraftsAdapter owner;
    final DraftsBoxEntity draftsBoxEntity;

    OpenDraftClickListener(DraftsAdapter adapter, DraftsBoxEntity draftsBoxEntity) {
        this.owner = adapter;
        this.draftsBoxEntity = draftsBoxEntity;
    }

    public void onClick(View v) {
        owner.context.startActivity(DubActivity.createIntent(owner.context, String.valueOf(this.draftsBoxEntity.getVideo_id())));
    }
}
