/*
 * Dialog button listener that builds an IndexActivity intent, passing an empty string, and starts
 * it from the adapter's context. TopicAdapter attaches it as the VIP dialog's negative button.
 */
package com.melnelix.englishxiu.speak.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.melnelix.englishxiu.IndexActivity;

final class BackToHomeClickListener implements DialogInterface.OnClickListener {
    final TopicAdapter adapter;

    BackToHomeClickListener(TopicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = IndexActivity.newIntent(this.adapter.context, "");
        adapter.context.startActivity(intent);
    }
}
