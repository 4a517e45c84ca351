package com.melnelix.englishxiu.personalCenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.melnelix.englishxiu.personalCenter.model.Video;

/**
 * The "DOWNLOADING" and "FINISH" broadcasts that the download queue sends to the download screens.
 */
final class DownloadBroadcasts {
    private DownloadBroadcasts() {
    }

    /** Registers the receiver so that, from API 33, other apps cannot send to it. */
    static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /** The broadcast's "video", or null when it is missing, unreadable or not a Video. */
    static Video videoOf(Intent intent) {
        Object extra;
        try {
            extra = intent.getSerializableExtra("video");
        } catch (RuntimeException e) {
            return null;
        }
        return extra instanceof Video ? (Video) extra : null;
    }
}
