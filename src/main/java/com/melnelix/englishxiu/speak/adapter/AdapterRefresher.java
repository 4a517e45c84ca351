/*
 * A Runnable that calls notifyDataSetChanged on a TopicAdapter, so a list redraw can be posted as
 * a task.
 */
package com.melnelix.englishxiu.speak.adapter;

class AdapterRefresher
        implements Runnable
{
    final TopicAdapter adapter;

    AdapterRefresher(TopicAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void run()
    {
        adapter.notifyDataSetChanged();
    }
}
