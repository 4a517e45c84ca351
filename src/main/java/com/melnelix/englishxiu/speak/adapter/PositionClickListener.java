/*
 * Click handler that forwards its row position to the adapter's onNormalPlayFinished.
 */
package com.melnelix.englishxiu.speak.adapter;

import android.view.View;

class PositionClickListener
        implements View.OnClickListener
{
    final TopicAdapter adapter;
    /**
     * The position is fixed when the row is bound, so a reused row needs a new listener.
     */
    final int position;

    PositionClickListener(TopicAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view)
    {
        adapter.onNormalPlayFinished(position);
    }
}
