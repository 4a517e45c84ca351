/*
 * Handles the wrong book's page replies on the main thread. It ends the refresh spinner, reads the
 * paging fields and then either replaces or extends the shown list. Page 1 replaces wrongList,
 * later pages are appended to it, and showWrongList redraws it.
 */
package com.melnelix.englishxiu.challenge.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

class WrongBookHandler extends Handler {
    final MyWrongBookActivity activity;

    WrongBookHandler(MyWrongBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Logger.info("tabtab", "failure=" + msg.obj);
                Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                activity.wrongListView.onRefreshComplete();
                break;
            case 1:
                if (activity.wrongListView != null)
                    activity.wrongListView.onRefreshComplete();
                Logger.info("tabtab", "success=" + msg.obj);
                RecordStore ret = new RecordStore(msg.obj);
                // Any return code other than "0000" leaves the list and the paging fields as they
                // were.
                if ("0000".equals(ret.getRtcode())) {
                    activity.items = (ArrayList) ret.getOutPojoField("categoryList");
                    // pageCount, page and the total row count come from the reply's page block.
                    // The total is shown in wrongCountText.
                    activity.pageCount = (Integer) ret.getPageField("pagenoall");
                    activity.page = (Integer) ret.getPageField("pageno");
                    activity.categoryIndex = (Integer) ret.getPageField("rowsall");
                    activity.wrongCountText.setText(String.valueOf(activity.categoryIndex));
                    // For page 2 or later, rows are added to the existing list so earlier pages
                    // stay visible. An empty page returns here without redrawing.
                    if (activity.page > 1) {
                        ArrayList<HashMap<String, Object>> result = (ArrayList<HashMap<String, Object>>) ret.getOutList();
                        if (result.size() == 0) {
                            Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                            activity.wrongListView.onRefreshComplete();
                            return;
                        }
                        activity.wrongList.addAll(result);
                    } else
                        activity.wrongList = (ArrayList<HashMap<String, Object>>) ret.getOutList();
                    activity.showWrongList(activity.wrongList);
                } else {
                    ToastUtils.showToast(activity, "");
                }
            default:
                break;
        }
    }
}
