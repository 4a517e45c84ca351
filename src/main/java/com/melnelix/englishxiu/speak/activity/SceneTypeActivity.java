/*
 * Shows the list of scenes for one language. onCreate reads languageId from the launching intent,
 * then posts it to the scene endpoint with SceneTypeHandler as callback and message code 1. The
 * handler passes the reply text to handleResponse, which fills the ListView and attaches
 * SceneItemClickListener. createIntent is the matching way to build the launch intent, because
 * readExtras looks up the same languageId key.
 */
package com.melnelix.englishxiu.speak.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.speak.adapter.SceneTypeAdapter;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.util.List;

public class SceneTypeActivity extends BaseActivity
{
    private String languageId;
    private SceneTypeAdapter adapter;
    private Handler handler = new SceneTypeHandler(this);
    private ListView listView;
    /**
     * Package-visible so SceneItemClickListener can look up the scene at a clicked position; it is
     * set only when a reply arrives.
     */
    List scenes;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_type);
        // Extras must be read before loadScenes, which sends languageId.
        readExtras();
        initView();
        loadScenes();
    }

    private void initView()
    {
        ((TextView)findViewById(R.id.titleTt)).setText("选择类别");
        this.listView = ((ListView)findViewById(R.id.lsv));
    }

    private void loadScenes()
    {
        try {
            RecordStore json = new RecordStore();
            json.setPojoField("languageId", this.languageId);
            RequestParams params = new RequestParams();
            params.addBodyParameter("json", json.toJson());
            HttpHelper.postRequestWithWhat(params, "http://www.speakapp.example/api/app/speak/tongueScene", this.handler, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void handleResponse(String content)
    {
        RecordStore json = new RecordStore(content);
        // Only an rtcode of "0000" with a non-empty out list builds the adapter. Any other code,
        // or a null or empty list, shows data_load_error and leaves the list without an adapter.
        if ("0000".equals(json.getRtcode())) {
            this.scenes = json.getOutList();
            if ((this.scenes == null) || (this.scenes.size() == 0)) {
                ToastUtils.showToast(this, R.string.data_load_error);
            } else {
                this.adapter = new SceneTypeAdapter(this, this.scenes);
                this.listView.setAdapter(this.adapter);
                this.listView.setOnItemClickListener(new SceneItemClickListener(this));
            }
        }
        else ToastUtils.showToast(this, R.string.data_load_error);
    }

    public static Intent createIntent(Context context, String languageId)
    {
        Intent intent = new Intent(context, SceneTypeActivity.class);
        intent.putExtra("languageId", languageId);
        return intent;
    }

    private void readExtras()
    {
        this.languageId = getIntent().getStringExtra("languageId");
    }
}
