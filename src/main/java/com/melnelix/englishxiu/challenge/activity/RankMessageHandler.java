/*
 * Turns RankActivity's network results into screen state, writing straight into the activity's
 * fields. Code 0 logs and toasts a network error. Code 1 parses the reply with RecordStore and,
 * when rtcode is "0000", stores both ranks, shows the count rank, loads both ranking lists,
 * rebuilds both ListView adapters and switches the screen to the count tab. Other codes are
 * ignored.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.melnelix.englishxiu.challenge.adapter.RankCountAdapter;
import com.melnelix.englishxiu.challenge.adapter.RankPrecisionAdapter;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.Logger;

import java.util.List;

class RankMessageHandler extends Handler {
    final RankActivity activity;

    RankMessageHandler(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The cast runs for every code, so each message posted here must carry a String or null in
        // obj.
        String result = (String) msg.obj;
        switch (msg.what) {
            case 0:
                //获取信息失败
                Logger.info("tabtab", "handlerMessage:failure=" + result);
                Toast.makeText(this.activity, "网络异常，请检查你的网络情况~", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                //获取信息成功
                Logger.info("tabtab", "handlerMessage:success=" + result);
                RecordStore store = new RecordStore(result);
                String code = store.getRtcode();
                // Only rtcode "0000" updates the screen; any other code leaves every view and
                // field as it was, with no toast or log beyond the line above.
                if ("0000".equals(code)) {
                    // 获取用户的正确率排名和用户的量排名
                    this.activity.countRank = store.getOutPojoField("cuntRank");
                    this.activity.precisionRank = store.getOutPojoField("precisionRank");
                    // 默认设置用户的量排名
                    this.activity.myRankText.setText(String.valueOf(this.activity.countRank));
                    // 获取用户量排名和用户正确率排名列表
                    try {
                        // Field names cross over here: countRankList takes "precisionRanking" and
                        // precisionRankList takes "countRanking". The adapters and ListViews below
                        // cross back, so countListView shows the "countRanking" list and
                        // precisionListView the "precisionRanking" list.
                        this.activity.countRankList = (List) store.getOutPojoField("precisionRanking");
                        this.activity.precisionRankList = (List) store.getOutPojoField("countRanking");
                    } catch (Exception e) {
                        // A failed lookup or cast is only printed. If it happens on the second
                        // line, countRankList is already replaced while precisionRankList keeps
                        // its previous value.
                        e.printStackTrace();
                    }
                    // Adapters are rebuilt only when both lists are non-null, so a missing list
                    // keeps the previous adapters, tab highlight and visibility.
                    if (this.activity.countRankList != null && this.activity.precisionRankList != null) {
                        Logger.info("tabtab", "precisionRankingList=" + String.valueOf(this.activity.countRankList));
                        Logger.info("tabtab", "countRankingList=" + String.valueOf(this.activity.precisionRankList));

                        this.activity.countRankData = new RankPrecisionAdapter(this.activity, this.activity.countRankList);
                        this.activity.precisionRankData = new RankCountAdapter(this.activity, this.activity.precisionRankList);

                        this.activity.precisionListView.setAdapter(this.activity.countRankData);
                        this.activity.countListView.setAdapter(this.activity.precisionRankData);

                        // 对应Tab也换色
                        this.activity.highlightTab(this.activity.tabs[0]);
                        // 显示用户量排名固定，隐藏用户正确率的列表
                        this.activity.countListView.setVisibility(View.VISIBLE);
                        // The count tab is the default after each successful load: tabs[0] is
                        // highlighted, the count list is shown and the precision list is removed
                        // from layout with GONE.
                        this.activity.precisionListView.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }
}
