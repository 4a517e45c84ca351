/*
 * Plays a locally saved dub video in whichever app handles video content. The entity is looked up
 * in the adapter's list by the row index captured when the listener was bound.
 */
package com.melnelix.englishxiu.show.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melnelix.englishxiu.show.model.DubResultEntity;

class DubPlayClickListener implements View.OnClickListener {
    final UnuploadedDubAdapter adapter;
    final int position;

    DubPlayClickListener(UnuploadedDubAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DubResultEntity entity = adapter.entities.get(position);

        Uri uri = Uri.parse(entity.getVideo_path());
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(uri, "video/*");
        adapter.context.startActivity(i);
    }
}
