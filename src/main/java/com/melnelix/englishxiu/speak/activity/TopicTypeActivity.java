/*
 * Shows the statements of one topic for the logged-in user. onCreate reads topic_id from the
 * intent, then posts the topic id and user id to the statement endpoint with TopicTypeHandler and
 * code 1. handleResponse converts the out list into TopicEntity objects through Gson and sets a
 * TopicAdapter. autoPlayIfLoggedIn sends a user without an id to the login screen; for identity
 * "normal" with isPlay "0" it asks the adapter for its VIP dialog instead. onDestroy marks the
 * screen destroyed, releases the adapter and wipes RECORD_DIR.
 */
package com.melnelix.englishxiu.speak.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.registerOrLogin.activity.LoginActivity;
import com.melnelix.englishxiu.speak.adapter.TopicAdapter;
import com.melnelix.englishxiu.speak.model.TopicEntity;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.FileUtils;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.MyApplication;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.io.File;
import java.util.List;

public class TopicTypeActivity extends BaseActivity
{
    private String topicId;
    private TopicAdapter adapter;
    Handler handler = new TopicTypeHandler(this);
    private ListView listView;
    private List<TopicEntity> statements;
    /**
     * The raw isPlay value from the last reply with code "0000"; autoPlayIfLoggedIn compares it
     * with "0".
     */
    private String isPlay;
    private boolean destroyed=false;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_type);
        MyApplication.getInstance().sendFMPlayAction(this);
        // readExtras must come before loadStatements, which sends topicId.
        readExtras();
        initView();
        loadStatements();
    }

    private void initView()
    {
        ((TextView)findViewById(R.id.titleTt)).setText("");
        this.listView = ((ListView)findViewById(R.id.lsv));
    }

    private void loadStatements()
    {
        try {
            RecordStore json = new RecordStore();
            json.setPojoField("topicId", this.topicId);
            json.setPojoField("userId", UserPrefs.loadUserInfo(this).getUserid());
            RequestParams params = new RequestParams();
            params.addBodyParameter("json", json.toJson());
            HttpHelper.postRequestWithWhat(params, "http://www.speakapp.example/api/app/speak/tongueStatement", this.handler, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void handleResponse(String responseStr)
    {
        List statementsArrayList;
        RecordStore json = new RecordStore(responseStr);
        if ("0000".equals(json.getRtcode())) {
            statementsArrayList = json.getOutList();
            // isPlay is stored before the list check, so it is set even when the list turns out
            // empty.
            this.isPlay = json.getOutPojoField("isPlay").toString();
            if ((statementsArrayList == null) || (statementsArrayList.size() == 0)) {
                ToastUtils.showToast(this, R.string.data_load_error);
            } else {
                Gson gson = new Gson();
                // The Gson round trip turns the list's maps into TopicEntity objects, using the
                // type from TopicListToken.
                this.statements=gson.fromJson(gson.toJson(statementsArrayList), new TopicListToken(this).getType());
                this.adapter = new TopicAdapter(this, this.statements);
                this.listView.setAdapter(this.adapter);
            }
        }
        else ToastUtils.showToast(this, R.string.data_load_error);
    }

    final void autoPlayIfLoggedIn()
    {
        String uid = UserPrefs.loadUserInfo(this).getUserid();
        // A null or empty user id counts as logged out and opens LoginActivity.
        if ((uid == null) || ("".equals(uid)))
        {
            ToastUtils.showToast(this, "你还没有登录，请先登录~");
            startActivity(LoginActivity.createIntent(this, false,true,""));
        } else if ((("normal".equals(UserPrefs.loadUserInfo(this).getIdentity())) && (!destroyed)))
            if (("normal".equals(UserPrefs.loadUserInfo(this).getIdentity())) && ("0".equals(this.isPlay))&&!destroyed) {
                // The adapter is set only by a non-empty reply, so this call expects
                // handleResponse to have built it.
                adapter.showVipDialog();
            }
    }

    public static Intent createIntent(Context context, String topicId)
    {
        Intent intent = new Intent(context, TopicTypeActivity.class);
        // Stored under topic_id, the key readExtras reads back.
        intent.putExtra("topic_id", topicId);
        return intent;
    }

    private void readExtras()
    {
        this.topicId = getIntent().getStringExtra("topic_id");
    }

    private void deleteCache() {
        FileUtils.deleteRecursively(new File(AppUtils.RECORD_DIR));
    }

    protected void onDestroy()
    {
        super.onDestroy();
        // Once destroyed is set, autoPlayIfLoggedIn no longer shows the dialog for this screen.
        this.destroyed=true;
        if (this.adapter != null) {
            this.adapter.release();
        }
        deleteCache();
    }
}
