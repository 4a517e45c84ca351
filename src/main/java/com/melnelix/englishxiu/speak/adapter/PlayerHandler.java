/*
 * Handler that applies network replies to TopicAdapter, with msg.arg1 carrying the row position.
 * Code 0 reports a failure with a network-error toast, code 1 hands the reply to playResponse,
 * code 2 toggles a statement's collected state and code 3 hands the reply to
 * handleSlowPlayResponse. Any other code is ignored.
 */
package com.melnelix.englishxiu.speak.adapter;

import android.os.Handler;
import android.os.Message;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.speak.model.TopicEntity;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

class PlayerHandler extends Handler {
    final TopicAdapter adapter;

    PlayerHandler(TopicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (msg.obj != null) {
                    Logger.error("tabtab_TopicTypeAdapter", "failure=" + msg.obj.toString());
                }
                ToastUtils.showToast(adapter.context, R.string.network_error);
                return;
            case 1:
                adapter.playResponse(msg.obj.toString(), msg.arg1);
                return;
            case 2:
                RecordStore store = new RecordStore(msg.obj.toString());
                if ("0000".equals(store.getRtcode())) {
                    int position = msg.arg1;
                    // A collect_id above 0 means collected. For example, 7 becomes 0 and the
                    // uncollect toast shows, while 0 becomes 100, which getView reads as
                    // collected. A reply other than 0000 changes nothing and shows no toast.
                    if (this.adapter.topics.get(position).getCollect_id() > 0) {
                        this.adapter.topics.get(position).setCollect_id(0);
                        ToastUtils.showToast(adapter.context, "取消收藏成功");
                    } else {
                        this.adapter.topics.get(position).setCollect_id(100);
                        ToastUtils.showToast(adapter.context, "收藏成功");
                    }
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 3:
                adapter.handleSlowPlayResponse(msg.obj.toString(), msg.arg1);
                return;
            default:
                return;
        }
    }
}
