/*
 * Lists the .mp4 files in a downloaded course folder and lets the user select and delete them.
 * onCreate reads the DirInfo extra and finishes early without it. It then binds views, scans and
 * sorts the folder into videoList, hands that list to a FinishedAdapter, and attaches listeners.
 * The edit button switches the adapter into check mode and reveals the delete button and the
 * bottom bar; select-all and cancel act on the adapter's selection. Deleting is confirmed through
 * a CustomDialog whose buttons are handled by DeleteVideosConfirmListener and
 * DeleteVideosCancelListener.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.personalCenter.adapter.FinishedAdapter;
import com.melnelix.englishxiu.personalCenter.model.DirInfo;
import com.melnelix.englishxiu.personalCenter.model.DownFile;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.CustomDialog;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class CourseVideoActivity extends BaseActivity implements View.OnClickListener {
    // 已完成的listview
    private ListView listView;
    // 视频列表的适配器
    FinishedAdapter adapter;
    // 返回键
    private ImageView backButton;
    // 编辑键
    ImageView editButton;
    // 显示视频标题
    private TextView titleView;
    // 删除键
    ImageView deleteButton;
    // 全选
    private TextView selectAllButton;
    // 取消
    private TextView cancelButton;
    // 多选时底部显示
    LinearLayout bottomButtons;
    // 文件夹名字
    private String dirName;
    // 文件夹路径
    private String dirPath;
    // 视频下载完成文件夹
    private DirInfo dirInfo;
    // 视频文件list
    ArrayList<DownFile> videoList = new ArrayList<DownFile>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_video);

        Intent intent = getIntent();
        if (intent != null) {
            // The extra key "dirInfo" must match the key the sender used, and the object arrives
            // through Java serialization.
            dirInfo = (DirInfo) intent.getSerializableExtra("dirInfo");
            if (dirInfo != null) {
                dirName = dirInfo.getName();
                dirPath = dirInfo.getPath();
                Logger.info("tabtab", "dirname=" + dirName);
                Logger.info("tabtab", "dirpath=" + dirPath);
            } else {
                // Without a DirInfo, the activity finishes and returns before any view is bound,
                // so nothing below runs.
                ToastUtils.showToast(this, "数据加载异常，请重试~");
                finish();
                return;
            }
        } else {
            ToastUtils.showToast(this, "数据加载异常，请重试~");
            finish();
            return;
        }

        // The order matters: setupAdapter needs listView from bindViews, and onClick, which
        // bindListeners wires up, uses the adapter that setupAdapter creates.
        bindViews();

        setupAdapter();

        bindListeners();

    }

    /**
     * 绑定Views
     */
    private void bindViews() {
        // 返回键
        backButton = (ImageView) findViewById(R.id.iv_back);
        // 编辑按钮
        editButton = (ImageView) findViewById(R.id.iv_edit);
        // 显示视频标题
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(dirName);

        listView = (ListView) findViewById(R.id.lsv_finish);

        deleteButton = (ImageView) findViewById(R.id.iv_delete);

        selectAllButton = (TextView) findViewById(R.id.bt_all);

        cancelButton = (TextView) findViewById(R.id.bt_cannel);

        bottomButtons = (LinearLayout) findViewById(R.id.ll_bottom_button);
    }

    /**
     * 加载视频步骤：
     * 1. 从文件夹中读取下载完成的视频文件
     * 2. 把数据放到adapter适配器中
     * 3. listview将数据从adapter中获取
     */
    private void setupAdapter() {
        // 加载视频文件列表
        loadVideoFiles();
        // The adapter is given the list object that loadVideoFiles has just filled.
        adapter = new FinishedAdapter(this, videoList);
        listView.setAdapter(adapter);
    }

    /**
     * 加载视频视频文件
     */
    final void loadVideoFiles() {
        videoList.clear();

        // A fresh list replaces the cleared one. An adapter built before this call still refers to
        // the old, now empty, list object.
        videoList = new ArrayList<DownFile>();
        // 从文件夹中获取视频文件
        File dir = new File(dirPath);
        // If dirPath is not an existing directory, videoList stays empty and the screen shows no
        // rows.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            // listFiles returns null when the directory cannot be read.
            if (files == null || files.length == 0) {
                return;
            }

            // 遍历数据
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                String name = file.getName();
                // The match is case-sensitive on the last four characters. For example, "a.mp4"
                // (length 5) is kept, ".mp4" (length 4) is skipped, and "A.MP4" is skipped.
                if (name.length() > 4
                        && (".mp4".equals(name.substring(name.length() - 4, name.length())))) {
                    //生成DownFile对象
                    DownFile video = new DownFile(name, file.getAbsolutePath(), false);
                    videoList.add(video);
                }
            }

            if (videoList != null && videoList.size() > 0) {
                //按文件名排序
                Collections.sort(videoList, new DownFileNameComparator(this));
            }
        }

    }


    /**
     * 给View添加监听器
     */
    private void bindListeners() {
        // 视频列表元素点击
        listView.setOnItemClickListener(new VideoItemClickListener(this));
        // 编辑
        editButton.setOnClickListener(this);
        // 返回
        backButton.setOnClickListener(this);
        // 删除
        deleteButton.setOnClickListener(this);
        // 全选
        selectAllButton.setOnClickListener(this);
        // 取消
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // 返回
                finish();
                break;
            case R.id.iv_edit:
                toggleEditMode();
                break;

            case R.id.iv_delete:
                // When computeSelectState reports "ALL_NOT_CHECK", nothing is checked, so a toast
                // is shown instead of the dialog.
                String state = adapter.computeSelectState();
                if (state.equals("ALL_NOT_CHECK")) {
                    Toast.makeText(CourseVideoActivity.this, "你没有选择视频！", Toast.LENGTH_SHORT).show();
                } else {
                    if (videoList != null && videoList.size() != 0) {
                        adapter.getFiles();
                        showConfirmDialog("提示",
                                "你是否删除选中视频？", "删除", "取消");
                    } else {
                        Toast.makeText(CourseVideoActivity.this, "你没有下载视频", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.bt_all:
                // Select-all works as a toggle. If every row is checked, it unchecks them all and
                // resets the label; otherwise it checks them all and relabels the button as
                // cancel-all.
                if (adapter.isAllSelected()) {
                    adapter.deselectAll();
                    selectAllButton.setText("全部选择");
                } else {
                    adapter.selectAll();
                    selectAllButton.setText("全部取消");
                }
                break;

            // Cancel restores the normal toolbar and also clears the selection, so entering edit
            // mode again starts with nothing checked.
            case R.id.bt_cannel:
                bottomButtons.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                adapter.exitCheckMode();
                // 清空选择框数据
                adapter.clearSelection();
                break;
            default:
                break;
        }

    }

    /**
     * 切换选择删除列表文件操作
     */
    private void toggleEditMode() {
        // With no videos, edit mode is never entered and only a toast is shown.
        if (videoList != null && videoList.size() != 0) {
            if (adapter.isCheckMode()) {
                adapter.exitCheckMode();
                editButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.GONE);
                bottomButtons.setVisibility(View.GONE);
            } else {
                adapter.enterCheckMode();
                deleteButton.setVisibility(View.VISIBLE);
                // 编辑时显示底部的按钮
                bottomButtons.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(CourseVideoActivity.this, "你没有下载该课程视频", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Public so that other classes can update the select-all label.
     */
    public void setSelectAllText(String all) {
        selectAllButton.setText(all);
    }

    // 提示框
    private void showConfirmDialog(String title, String message, String positiveButtonTitle, String negativeButtonTitle) {
        // Both button listeners receive this activity.
        CustomDialog.Builder builder = new CustomDialog.Builder(
                this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonTitle,
                new DeleteVideosConfirmListener(this));
        builder.setNegativeButton(negativeButtonTitle,
                new DeleteVideosCancelListener(this));
        builder.create().show();

    }
}
