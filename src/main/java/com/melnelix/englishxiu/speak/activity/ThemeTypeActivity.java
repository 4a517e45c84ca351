/*
 * Shows the topics of one scene. onCreate reads the scene id that createIntent stored under
 * SCENE_ID, then posts it to the topic endpoint with ThemeTypeHandler and code 1. handleResponse
 * then fills the list view with a ThemeTypeAdapter and attaches ThemeItemClickListener. Launchers
 * should use createIntent, because readExtras looks for that exact key.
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
import com.melnelix.englishxiu.speak.adapter.ThemeTypeAdapter;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.util.List;

public class ThemeTypeActivity extends BaseActivity
{
    private String sceneId;
    private ThemeTypeAdapter adapter;
    private Handler handler = new ThemeTypeHandler(this);
    private ListView listView;
    /**
     * A package-visible raw list, filled from the reply's out list, so the item click listener can
     * read entries by position.
     */
    List topics;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_type);
        readExtras();
        initView();
        loadThemes();
    }

    private void initView()
    {
        ((TextView)findViewById(R.id.titleTt)).setText("选择话题");
        // This screen's list uses the gv id rather than lsv.
        this.listView = ((ListView)findViewById(R.id.gv));
    }

    private void loadThemes()
    {
        try {
            RecordStore json = new RecordStore();
            json.setPojoField("sceneId", this.sceneId);
            RequestParams params = new RequestParams();
            params.addBodyParameter("json", json.toJson());
            HttpHelper.postRequestWithWhat(params, "http://www.speakapp.example/api/app/speak/tongueTopic", this.handler, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void handleResponse(String content)
    {
        RecordStore json = new RecordStore(content);
        if ("0000".equals(json.getRtcode())) {
            this.topics = json.getOutList();
            // A null or empty out list is treated like an error code and shows data_load_error.
            // The list view then has no adapter.
            if ((this.topics == null) || (this.topics.size() == 0)) {
                ToastUtils.showToast(this, R.string.data_load_error);
            } else {
                this.adapter = new ThemeTypeAdapter(this, this.topics);
                this.listView.setAdapter(this.adapter);
                this.listView.setOnItemClickListener(new ThemeItemClickListener(this));
            }
        }
        else ToastUtils.showToast(this, R.string.data_load_error);
    }

    public static Intent createIntent(Context context, String sceneId)
    {
        Intent intent = new Intent(context, ThemeTypeActivity.class);
        // This key must match the one readExtras reads back.
        intent.putExtra("SCENE_ID", sceneId);
        return intent;
    }

    private void readExtras()
    {
        this.sceneId = getIntent().getStringExtra("SCENE_ID");
    }
}
