/*
 * VIP dialog positive-button listener that opens ComparisonActivity through its createIntent
 * factory, started from the adapter's context; TopicAdapter.showVipDialog attaches it.
 */
package com.melnelix.englishxiu.speak.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.melnelix.englishxiu.pay.activity.ComparisonActivity;

final class ViewDetailsClickListener implements DialogInterface.OnClickListener {

    final TopicAdapter adapter;

    ViewDetailsClickListener(TopicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = ComparisonActivity.createIntent(this.adapter.context);
        adapter.context.startActivity(intent);
    }
}
