/*
 * Sets up a screen for playing one user's dub. It inflates the layout and finds the video surface,
 * the back and pause buttons, the seek bar and a pull-to-refresh list.
 */
package com.melnelix.englishxiu.show.activity;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.utils.BaseActivity;

public class UserDubShowActivity extends BaseActivity {
    private SurfaceView videoView;
    private ImageView backButton;
    private ImageView pauseButton;
    private SeekBar progressBar;
    private PullToRefreshListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_dub_show);

        initViews();
        initData();
    }

    private void initViews() {
        videoView = (SurfaceView) findViewById(R.id.sv);
        backButton = (ImageView) findViewById(R.id.iv_back);
        progressBar = (SeekBar) findViewById(R.id.sb);
        listView = (PullToRefreshListView) findViewById(R.id.lsv);
        // With PULL_FROM_END, only pulling up at the bottom of the list starts a refresh; pulling
        // down at the top does nothing.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        pauseButton = (ImageView) findViewById(R.id.iv_pause);

        // The inflated header is not attached to listView or kept in a field.
        View.inflate(this,R.layout.header_user_dub_show, null);

    }

    private void initData() {

    }
}
