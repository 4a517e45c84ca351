/*
 * Runs on TopicTypeHandler's schedule three seconds after a successful response, and asks the
 * activity reached through that handler to auto-play.
 */
package com.melnelix.englishxiu.speak.activity;

class TopicDelayRunnable
    implements Runnable {
    final TopicTypeHandler handler;

    TopicDelayRunnable(TopicTypeHandler topictypehandler)
    {
        handler = topictypehandler;
    }

    public void run()
    {
        handler.activity.autoPlayIfLoggedIn();
    }
}
