/*
 * Lists the current user's collected statements, loaded 14 per page from the collection endpoint.
 * requestCollections tags page 1 with message code 1 and later pages with code 2.
 * SpeakCollectHandler then sends the first reply to handleCollections, which builds the
 * TopicAdapter, and later replies to handleMoreCollections, which appends to the same list. page
 * is shared with CollectRefreshListener and the handler: it moves up before a request and back
 * down on empty or failed results. onDestroy sets destroyed, releases the adapter and deletes the
 * recording directory.
 */
package com.melnelix.englishxiu.speak.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.speak.adapter.TopicAdapter;
import com.melnelix.englishxiu.speak.model.TopicEntity;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.AudioController;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.FileUtils;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.MyApplication;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.io.File;
import java.util.List;

public class SpeakCollectActivity extends BaseActivity
        implements AudioController.PlayListener
{
    /**
     * The current page number, starting at 1. A failed or empty later page is undone, so the next
     * pull-up asks for it again.
     */
    int page;
    PullToRefreshListView listView;
    TopicAdapter adapter;
    private Handler handler = new SpeakCollectHandler(this);
    private List<TopicEntity> topics;
    private String isPlay;
    /**
     * Read by AutoPlayRunnable, so the delayed dialog is skipped once the activity is gone.
     */
    boolean destroyed = false;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speak_collect);
        MyApplication.getInstance().sendFMPlayAction(this);
        initView();
        this.page = 1;
        requestCollections(this.page);
    }

    private void initView()
    {
        ((TextView)findViewById(R.id.titleTt)).setText("我的收藏");
        this.listView = ((PullToRefreshListView)findViewById(R.id.lsv));
        this.listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    void requestCollections(int page)
    {
        try {
            RecordStore json = new RecordStore();
            json.setPojoField("userId", UserPrefs.loadUserInfo(this).getUserid());
            json.setPageField("pageno", Integer.valueOf(page));
            json.setPageField("pagerows", Integer.valueOf(14));
            RequestParams params = new RequestParams();
            params.addBodyParameter("json", json.toJson());
            // The message code decides whether the reply replaces the list (1) or extends it (2).
            // A pull-down reset to page 1 therefore rebuilds the adapter.
            if (page == 1)
                HttpHelper.postRequestNoCache(params, "http://www.speakapp.example/api/app/speak/checkStatementCollect", this.handler, 1);
            else
                HttpHelper.postRequestNoCache(params, "http://www.speakapp.example/api/app/speak/checkStatementCollect", this.handler, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void handleCollections(String content)
    {
        RecordStore json = new RecordStore(content);
        if ("0000".equals(json.getRtcode())) {
            List collects = json.getOutList();
            // isPlay is kept and compared with "0" below to decide on the delayed dialog.
            this.isPlay = json.getOutPojoField("isPlay").toString();
            if (collects != null)
                if (collects.size() != 0) {
                    Gson gson = new Gson();
                    // Passing the raw list through Gson and back turns its maps into TopicEntity
                    // objects, using the type captured by TopicListTypeToken.
                    this.topics = ((List)gson.fromJson(gson.toJson(collects), new TopicListTypeToken(this).getType()));
                    this.adapter = new TopicAdapter(this, this.topics);
                    this.listView.setAdapter(this.adapter);
                    // The refresh listener is attached here only, so CollectRefreshListener runs
                    // only after a first non-empty page has loaded.
                    this.listView.setOnRefreshListener(new CollectRefreshListener(this));

                    // Only a user with identity "normal" and isPlay "0" gets the dialog, 3000 ms
                    // later through AutoPlayRunnable.
                    if (("normal".equals(UserPrefs.loadUserInfo(this).getIdentity())) && ("0".equals(this.isPlay))) {
                        this.handler.postDelayed(new AutoPlayRunnable(this), 3000L);
                    }
                } else { ToastUtils.showToast(this, "你还没有收藏~");
                }
            else ToastUtils.showToast(this, R.string.data_load_error);
        }
        else ToastUtils.showToast(this, R.string.data_load_error);
    }

    void handleMoreCollections(String content)
    {
        RecordStore json = new RecordStore(content);
        if ("0000".equals(json.getRtcode())) {
            List collects = json.getOutList();
            if ((collects == null) || (collects.size() == 0)) {
                ToastUtils.showToast(this, R.string.no_data);
                // Steps back the page that the pull-up advanced. For example, an empty page 3
                // leaves page at 2.
                this.page--;
            } else {
                Gson gson = new Gson();
                List newItems = (List)gson.fromJson(gson.toJson(collects), new CollectTopicListToken(this).getType());
                // Appends to the list the adapter was built with, so this method expects
                // handleCollections to have filled topics first.
                this.topics.addAll(newItems);
                this.adapter.notifyDataSetChanged();
            }
        }
        else {
            ToastUtils.showToast(this, R.string.data_load_error);
            this.page--;
        }
    }

    /**
     * The AudioController.PlayListener callbacks do nothing on this screen.
     */
    @Override
    public void onProgress(int position, long curPosition, long duration)
    {
    }

    @Override
    public void onStart2(int position)
    {
    }

    @Override
    public void onComplete2(int position)
    {
    }

    public static Intent createIntent(Context context)
    {
        return new Intent(context, SpeakCollectActivity.class);
    }

    private void deleteCache() {
        FileUtils.deleteRecursively(new File(AppUtils.RECORD_DIR));
    }

    protected void onDestroy()
    {
        super.onDestroy();
        this.destroyed = true;
        if (this.adapter != null) {
            this.adapter.release();
        }
        // Removes the whole RECORD_DIR tree, including recordings made on this screen.
        deleteCache();
    }
}
