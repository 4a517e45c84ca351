/*
 * Shows the download records kept by DownloadDao, with a list header that reflects whether any
 * task is active. While the screen is in the foreground, a receiver handles "DOWNLOADING" and
 * "FINISH" broadcasts: it replaces the matching row with the broadcast Video or removes it, then
 * refreshes the adapter. The public methods startDownloads, stopDownloads, showPauseState,
 * showStartState and hideBottomBar let the item and dialog listeners drive the screen. The videos
 * list is shared between this activity, its receiver and the adapter.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.mydownload.dao.DownloadDao;
import com.melnelix.englishxiu.mydownload.service.Downloader;
import com.melnelix.englishxiu.personalCenter.adapter.DownloadingAdapter;
import com.melnelix.englishxiu.personalCenter.model.Video;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.CustomDialog;
import com.melnelix.englishxiu.utils.Logger;

import java.util.ArrayList;

public class DownLoadingActivity extends BaseActivity implements View.OnClickListener{
    // 下载列表
    private ListView listView;
    //下载列表的适配器
    DownloadingAdapter adapter;
    private ImageView backButton;
    //编辑按钮
    private ImageView editButton;
    //多选时底部的按钮
    private LinearLayout bottomButtons;
    //全选
    private TextView selectAllButton;
    //取消
    private TextView cancelButton;
    //视频文件
    ArrayList<Video> videos;
    //封装正在下载的视频
    DownloadDao downloadManager;
    //列表头部文字
    private TextView headerText;
    //列表头部图标
    private ImageView headerIcon;
    //下载状态广播接收者
    private DownloadStatusReceiver downloadReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_loading);
        //初始化下载dao层
        downloadManager = DownloadDao.getInstance(this);
        bindViews();
        setupList();
        // 广播接收者在onResume中注册，在onPause中注销
        bindListeners();
    }

    private void bindViews() {
        //返回键
        backButton = (ImageView) findViewById(R.id.iv_back);
        //编辑键
        editButton = (ImageView) findViewById(R.id.iv_edit);
        //listView
        listView = (ListView) findViewById(R.id.lsv_download);
        //底部控制视频操作的按钮
        bottomButtons = (LinearLayout) findViewById(R.id.ll_bottom_button);
        //全选
        selectAllButton = (TextView) findViewById(R.id.bt_all);
        //取消
        cancelButton = (TextView) findViewById(R.id.bt_cannel);

    }

    private void setupList() {
        // When there are no records, no adapter, header, headerText or headerIcon is created and
        // they stay null. toggleEditMode checks videos before touching the adapter for this
        // reason.
        videos = downloadManager.queryAllRecords();
        if (videos == null || videos.size() == 0) {

            return;
        }
        adapter = new DownloadingAdapter(this, videos);
        //显示listView头部
        View view = View.inflate(this, R.layout.item_download_header, null);
        // The header is added before setAdapter, which older Android versions require.
        listView.addHeaderView(view);
        headerText = (TextView) view.findViewById(R.id.tv_header);
        headerIcon = (ImageView) view.findViewById(R.id.iv_header);
        //视频全部暂停
        if (downloadManager.countActive() == 0) {
            headerText.setText("全部开始");
            headerIcon.setImageResource(R.mipmap.btn_play);
        } else {
            //有正在下载的任务
            headerText.setText("全部暂停");
            headerIcon.setImageResource(R.mipmap.btn_pause);
        }

        listView.setAdapter(adapter);
    }

    // 注册广播接受者
    private void registerDownloadReceiver() {
        //更新下载任务状态的广播
        downloadReceiver = new DownloadStatusReceiver();
        IntentFilter filter = new IntentFilter();
        // Only these two actions reach the receiver; the receiver ignores any other action.
        filter.addAction("DOWNLOADING");
        filter.addAction("FINISH");
        DownloadBroadcasts.register(this, downloadReceiver, filter);
    }

    /**
     * 给视图绑定监听
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        listView.setOnItemClickListener(new DownloadItemClickListener(this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.iv_back:
                finish();
                break;
            //编辑
            case R.id.iv_edit:
                toggleEditMode();
                break;
            //全部删除
            case R.id.bt_all:
                // In this screen the bt_all button deletes all downloads after confirmation,
                // rather than selecting rows.
                showAlertDialog("提示", "你确定要删除全部下载吗？", "全部删除",
                        "取消");
                break;
            //取消
            case R.id.bt_cannel:
                hideBottomBar();
                break;
            default:
                break;
        }
    }

    /**
     * Exits check mode on the adapter, so it relies on setupList having created one.
     */
    public void hideBottomBar() {
        bottomButtons.setVisibility(View.GONE);
        editButton.setVisibility(View.VISIBLE);
        adapter.exitCheckMode();
    }

    private void toggleEditMode() {
        // The guard runs before any adapter call because the adapter is null when there are no
        // records.
        if (videos == null || videos.size() == 0) {
            Toast.makeText(DownLoadingActivity.this, "你没有下载任务", Toast.LENGTH_SHORT).show();
            return;
        }
        if (adapter.isCheckMode()) {
            adapter.exitCheckMode();
            editButton.setVisibility(View.VISIBLE);
            //底部按钮消失
            bottomButtons.setVisibility(View.GONE);
        } else {
            adapter.enterCheckMode();

            bottomButtons.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.GONE);
        }
    }

    /**
     * 全部开始下载
     */
    public void startDownloads() {
        // Paused records are resumed in the DAO, the list is reloaded, and the Downloader service
        // is started with action "INIT". The reloaded list reaches the adapter on the next
        // broadcast, because the receiver passes the current videos field to setVideos.
        downloadManager.resumePaused();
        videos = downloadManager.queryAllRecords();
        // 启动下载服务
        Intent i = new Intent(DownLoadingActivity.this,
                Downloader.class);
        i.setAction("INIT");
        startService(i);
    }

    /**
     * 全部暂停
     */
    public void stopDownloads() {
        // Active records are paused in the DAO first. If the downloader has a running thread, its
        // handler is cancelled and the static reference is cleared. The records are then reloaded
        // and pushed to the adapter.
        downloadManager.pauseActive();
        if (Downloader.currentThread != null) {
            Downloader.currentThread.getHandler().cancel();
            Downloader.currentThread = null;
        }
        videos = downloadManager.queryAllRecords();
        adapter.setVideos(videos);
    }

    public void showPauseState() {
        headerText.setText("全部暂停");
        headerIcon.setImageResource(R.mipmap.btn_pause);
    }

    public void showStartState() {
        headerText.setText("全部开始");
        headerIcon.setImageResource(R.mipmap.btn_play);
    }

    /**
     * 提示框
     *
     * @param title 标题
     * @param message 内容
     * @param positiveButtonTitle 确定按钮文字
     * @param negativeButtonTitle 取消按钮文字
     */
    private void showAlertDialog(String title, String message, String positiveButtonTitle, String negativeButtonTitle) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonTitle,
                new DeleteAllDownloadsConfirmListener(this));
        builder.setNegativeButton(negativeButtonTitle,
                new DownloadCancelListener(this));
        builder.create().show();
    }

    //提示框
    final void showAlertDialogCallback(String title, String message, String positiveButtonTitle, String negativeButtonTitle) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonTitle,
                new ResumeDownloadListener(this));
        builder.setNegativeButton(negativeButtonTitle,
                new DownloadDialogDismissListener(this));
        builder.create().show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with registration in onResume; each resume creates a new receiver, so the
        // field always holds the one currently registered.
        unregisterReceiver(downloadReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerDownloadReceiver();
    }

    /**
     * 广播接收者，接收视频下载过程中的更新数据
     */
    private class DownloadStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //获取接收的数据对象
            String action = intent.getAction();
            // Broadcasts that carry no Video are ignored.
            Video video = DownloadBroadcasts.videoOf(intent);
            if (video == null) {
                return;
            }

            Logger.info("tabtab", "onReceice");
            Logger.info("tabtab", "action=" + action);
            Logger.info("tabtab", "video=" + video.toString());

            //下载进度更新
            if ("DOWNLOADING".equals(action)) {
                if (videos == null || videos.size() == 0) {
                    return;
                }
                //覆盖下载进度数据到视频中id对应的视频，刷新UI界面
                for (int i = 0; i < videos.size(); i++) {
                    // Rows are matched by id using equals. The matching row is replaced by the
                    // broadcast Video, which carries the new progress, and the adapter is
                    // refreshed.
                    if (videos.get(i).getId().equals(video.getId())) {
                        videos.set(i, video);
                        adapter.setVideos(videos);
                    }
                }
            } else if ("FINISH".equals(action)) {
                if (videos == null || videos.size() == 0) {
                    return;
                }
                //移除已下载完成的视频，刷新UI界面
                for (int i = 0; i < videos.size(); i++) {
                    if (videos.get(i).getId().equals(video.getId())) {
                        // The finished video's row is removed and the adapter is refreshed with
                        // the shortened list.
                        videos.remove(i);
                        adapter.setVideos(videos);
                    }
                }
            }
        }
    }
}
