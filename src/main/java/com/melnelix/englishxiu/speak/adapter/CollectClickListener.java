/*
 * Click handler bound to one statement row. It sends the statement id and the current user id to
 * the collect endpoint.
 */
package com.melnelix.englishxiu.speak.adapter;

import android.view.View;

import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.UserPrefs;

class CollectClickListener
        implements View.OnClickListener
{
    final TopicAdapter adapter;
    final String statementId;
    final int position;

    CollectClickListener(TopicAdapter adapter, String statementId, int position)
    {
        this.adapter = adapter;
        this.statementId = statementId;
        this.position = position;
    }

    public void onClick(View view)
    {
        try {
            RecordStore json = new RecordStore();
            json.setPojoField("statementId", statementId);
            json.setPojoField("userId", UserPrefs.loadUserInfo(this.adapter.context).getUserid());
            RequestParams params = new RequestParams();
            params.addBodyParameter("json", json.toJson());
            // The reply goes to the adapter's handler with code 2 and the row position, so it can
            // be tied to the row that was clicked.
            HttpHelper.postRequestWithArg(params, "http://www.speakapp.example/api/app/speak/statementCollect", adapter.handler, 2, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
