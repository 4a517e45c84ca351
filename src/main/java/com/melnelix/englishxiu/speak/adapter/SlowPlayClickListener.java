/*
 * Slow-play click handler that logs the tap and forwards its fixed row position to the adapter's
 * onSlowPlayFinished.
 */
package com.melnelix.englishxiu.speak.adapter;

import android.view.View;

import com.melnelix.englishxiu.utils.Logger;

class SlowPlayClickListener
        implements View.OnClickListener
{
    final TopicAdapter adapter;
    /**
     * Captured when the row is bound, so it names that row's statement.
     */
    final int position;

    SlowPlayClickListener(TopicAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view)
    {
        Logger.info("tabtab_TopicTypeAdapter", "rpvSlow:onClick");
        adapter.onSlowPlayFinished(position);
    }
}
