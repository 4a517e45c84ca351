/*
 * Shows the user's downloads in three parts. A storage bar shows how full external storage is. A
 * header sums up queued downloads from the download database. A list shows each course folder
 * under the download directory that holds at least one .mp4 file. onCreate and onResume both
 * rebuild all three parts. A receiver, live only between onResume and onPause, updates the header
 * while downloads run and reloads storage and folders when a download finishes. "Edit" asks for
 * confirmation before deleting all downloads, and deleteFile stops the download service before
 * removing a file tree.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.mydownload.dao.DownloadDao;
import com.melnelix.englishxiu.mydownload.service.Downloader;
import com.melnelix.englishxiu.personalCenter.adapter.DirAdapter;
import com.melnelix.englishxiu.personalCenter.model.DirInfo;
import com.melnelix.englishxiu.personalCenter.model.Video;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.CustomDialog;
import com.melnelix.englishxiu.utils.ListHeightUtils;
import com.melnelix.englishxiu.utils.Logger;

import java.io.File;
import java.util.ArrayList;

public class MyDownloadActivity extends BaseActivity implements View.OnClickListener{
    private ListView downloadListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_download_layout);

        downloadDao = DownloadDao.getInstance(this);

        initViews();

        refreshStorage();    //显示存储空间的信息
        refreshHeader();

        loadDownloadedDirs();    //从sd卡中读取依然存在的下载目录

        bindListeners();
    }

    private void initViews() {
        downloadListView = (ListView) findViewById(R.id.downloadLv);
        // Keeping the list unfocusable stops it from taking focus from the rest of the page.
        downloadListView.setFocusable(false);
        titleText = (TextView) findViewById(R.id.titleTt);
        titleText.setText("我的下载");
        editText = (TextView) findViewById(R.id.tv_edit);
        backIcon = (ImageView) findViewById(R.id.iv_back);

        ramProgress = (ProgressBar) findViewById(R.id.pb_ram);
        ramText = (TextView) findViewById(R.id.tv_ram);

        courseText = (TextView) findViewById(R.id.tv_course);
        countText = (TextView) findViewById(R.id.tv_count);
        sizeText = (TextView) findViewById(R.id.tv_size);
        downloadProgress = (ProgressBar) findViewById(R.id.pb_download);
        headerLayout = (LinearLayout) findViewById(R.id.ll_header);
    }

    private void refreshHeader() {
        // With nothing queued in the database, the header is hidden.
        if (!downloadDao.hasAny()) {
            //当前没有正在下载的课程
            headerLayout.setVisibility(View.GONE);
            return;
        }
        ArrayList<Video> videos = downloadDao.queryAll();
        // If the queue reads as empty here, the header keeps whatever visibility it had before.
        if (videos == null || videos.size() == 0) {
            //异常状态，有正在下载的课程时，数据库存储的不应该为空
            return;
        }
        headerLayout.setVisibility(View.VISIBLE);
        // The first queued video gives the name and sizes. The count label shows the paused text
        // with the size of the whole queue.
        courseText.setText(videos.get(0).getVideoName());
        countText.setText("正在暂停("+videos.size()+")");
        // Byte counts become megabytes. For example, 5242880 of 20971520 bytes shows
        // "5.00M/20.00M" and sets the bar to 25 on its default 0 to 100 scale.
        double doneSize = Double.parseDouble(videos.get(0).getProgress())/1024/1024;
        double totalSize = Double.parseDouble(videos.get(0).getTotal())/1024/1024;
        String strDone = String.format("%.2f",doneSize);
        String strTotal = String.format("%.2f",totalSize);
        sizeText.setText(strDone+"M/"+strTotal+"M");
        downloadProgress.setProgress((int) (doneSize*100/totalSize));
    }

    //注册接收下载时发送广播的receiver
    private void registerDownloadReceiver() {
        receiver = new DownloadProgressReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("DOWNLOADING");
        filter.addAction("FINISH");
        DownloadBroadcasts.register(this, receiver, filter);
    }

    //读取存储空间大小信息并改变ui
    final void refreshStorage() {
        // Both values are in bytes for the external storage root.
        totalSpace = Environment.getExternalStorageDirectory().getTotalSpace();
        usableSpace = Environment.getExternalStorageDirectory().getUsableSpace();
        ramProgress.setMax(100);
        // The cast to double keeps this division in floating point. For example, 8 GB usable of 32
        // GB total gives (1 - 0.25) * 100, so the bar shows 75.
        int progress = (int) ((1.0-usableSpace/(double)totalSpace)*100);
        ramProgress.setProgress(progress);
        // Dividing by 1024 three times turns bytes into GB. The text shows the free space, not the
        // used space the bar shows.
        double availableSpace = usableSpace/(double)1024/1024/1024;
        String sizeInfo = String.format("%.2f",availableSpace);
        ramText.setText("剩余"+sizeInfo+"GB可用");
    }

    //从sd卡可获取的文件来显示已下载的目录
    private void loadDownloadedDirs() {
        // The list is cleared first, so repeated calls from onCreate, onResume and FINISH
        // broadcasts do not add duplicate entries.
        dirInfos.clear();
        File downloadDir = new File(AppUtils.DOWNLOAD_DIR);
        // The download root is created if it is missing, so later calls find a folder to list.
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        File[] files = downloadDir.listFiles();
        if (files == null) {
            return;
        }
        // An empty root still gets a fresh adapter, so the list and its height are reset to
        // nothing.
        if (files.length<=0) {
            downloadAdapter = new DirAdapter(this, dirInfos);
            downloadListView.setAdapter(downloadAdapter);
            ListHeightUtils.setListViewHeightBasedOnChildren(downloadListView,1);
            downloadListView.setOnItemClickListener(new MyDownloadItemClickListener(this));
            return;
        }
        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            // Only subfolders count as courses. Loose files at the top level are ignored.
            if (!f.isDirectory()) {
                continue;
            }
            String name = f.getName();
            String path = f.getAbsolutePath();
            long size = 0;
            int count = 0;
            File[] videos = f.listFiles();    //读取每个目录中的文件（视频）
            if (videos == null || videos.length == 0) {
                continue;
            }
            for (int j = 0; j < videos.length; j++) {
                File v = videos[j];
                String vn = v.getName();
                // Only names longer than 4 characters that end in exactly ".mp4" count. "a.mp4"
                // passes, while ".mp4" or "a.MP4" does not.
                if (vn.length()<=4||!".mp4".equals(vn.substring(vn.length()-4, vn.length()))) {
                    continue;
                }
                size += v.length();
                count++;
            }
            // A folder with no counted video is left out of the list.
            if (count == 0) {
                continue;
            }

            //组装课程信息，实例化为DirInfo对象
            String cover = AppUtils.PICTURE_DIR+name+".jpg";
            // The total bytes of the counted videos are shown in MB to two decimals; 15728640
            // bytes gives "15.00". The cover path is made from the folder name under the picture
            // directory.
            String sz = String.format("%.2f",size/(double)1024/1024);
            DirInfo dirInfo = new DirInfo(name, path, cover, count, sz);
            dirInfos.add(dirInfo);
        }


        downloadAdapter = new DirAdapter(this, dirInfos);
        downloadListView.setAdapter(downloadAdapter);
        // The list height is set from its children each time the data is rebuilt, and the click
        // listener is attached again with the new adapter.
        ListHeightUtils.setListViewHeightBasedOnChildren(downloadListView,1);
        downloadListView.setOnItemClickListener(new MyDownloadItemClickListener(this));
    }

    private void bindListeners() {
        backIcon.setOnClickListener(this);
        editText.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_edit:
                // An empty list shows a toast and no dialog.
                if (dirInfos==null||dirInfos.size()==0) {
                    Toast.makeText(this, "你的列表为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The positive button goes to MyDownloadClearConfirmListener and the negative one
                // to MyDownloadCancelListener.
                showConfirmDialog("提示", "你是否删除下载的全部课程？", "全部删除", "取消");
                break;
            case R.id.ll_header:
                startActivity(new Intent(this, DownLoadingActivity.class));
                break;
        }
    }

    private void showConfirmDialog(String title, String message,
                                   String positiveText, String negativeText) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, new MyDownloadClearConfirmListener(this));
        builder.setNegativeButton(negativeText, new MyDownloadCancelListener(this));
        builder.create().show();
    }

    //删除指定路径下的文件
    public void deleteFile(File file) { 
        // The download service is stopped on every call, recursive ones included, so no download
        // is still running while files are removed.
        stopService(new Intent(MyDownloadActivity.this, Downloader.class));
         // A missing path is left alone. The results of delete are not checked.
         if (file.exists()) {  //判断文件是否存在  
             if (file.isFile()) {  //判断是否是文件  
                 file.delete();  //删除文件   
             } else if (file.isDirectory()) { //否则如果它是一个目录  
                 File[] files = file.listFiles();  //声明目录下所有的文件 files[];  
                 // An empty or unlistable folder is deleted directly.
                 if (files==null||files.length==0) {
                     file.delete();
                     return;
                 }
                 // Children are deleted depth-first before the folder itself, because a folder can
                 // only be deleted once it is empty.
                 for (File f : files) {  //遍历目录下所有的文件  
                     deleteFile(f);  //把每个文件用这个方法进行迭代  
                 }  
                 file.delete();  //删除文件夹  
             }  
         }  
     } 
    private long totalSpace;
    private long usableSpace;
    private String pathSeparator = "/";    //路径分隔符
    /**
     * Holds one entry per course folder found by loadDownloadedDirs, and is handed to each new
     * DirAdapter.
     */
    ArrayList<DirInfo> dirInfos = new ArrayList<DirInfo>();    //存放已下载目录的信息
    DirAdapter downloadAdapter;
    private TextView titleText,editText;
    private ImageView backIcon;
    private ProgressBar ramProgress;
    private TextView ramText;
    private TextView courseText;
    private TextView countText;
    private TextView sizeText;
    private ProgressBar downloadProgress;
    private LinearLayout headerLayout;

    private DownloadDao downloadDao;
    private DownloadProgressReceiver receiver;

    /**
     * 接收后台下载的广播，更新ui
     * */
    private class DownloadProgressReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Video video = DownloadBroadcasts.videoOf(intent);
            if (video == null) {
                return;
            }
            if ("DOWNLOADING".equals(action)) {
                // While a download runs, the header shows the broadcast video's course, and the
                // count label shows the total number of rows in the database.
                courseText.setText(video.getCourse());
                countText.setText("正在下载("+downloadDao.countAll()+")");
                double doneSize = Double.parseDouble(video.getProgress())/1024/1024;
                double totalSize = Double.parseDouble(video.getTotal())/1024/1024;
                String strDone = String.format("%.2f",doneSize);
                String strTotal = String.format("%.2f",totalSize);
                sizeText.setText(strDone+"M/"+strTotal+"M");
                downloadProgress.setProgress((int) (doneSize*100/totalSize));
            }else if ("FINISH".equals(action)) {
                // When a download finishes and no rows remain, the header is hidden.
                if (downloadDao.countAll() == 0) {
                    headerLayout.setVisibility(View.GONE);
                }else {
                    // With nothing active but something paused, the header switches to the first
                    // stored video and uses the paused label.
                    if (downloadDao.countActive() == 0&&downloadDao.countPaused() != 0) {
                        Video v = downloadDao.getFirstVideo();
                        courseText.setText(v.getCourse());
                        countText.setText("正在暂停("+downloadDao.countAll()+")");
                        double doneSize = Double.parseDouble(v.getProgress())/1024/1024;
                        double totalSize = Double.parseDouble(v.getTotal())/1024/1024;
                        String strDone = String.format("%.2f",doneSize);
                        String strTotal = String.format("%.2f",totalSize);
                        sizeText.setText(strDone+"M/"+strTotal+"M");
                        downloadProgress.setProgress((int) (doneSize*100/totalSize));
                        headerLayout.setVisibility(View.VISIBLE);
                    }else {
                        // In any other case the header stays visible with its last texts.
                        headerLayout.setVisibility(View.VISIBLE);
                        Logger.info("tabtab", "else");
                    }
                }
                Logger.info("tabtab", "getWaitAndLoadingTaskCount="+downloadDao.countActive());
                Logger.info("tabtab", "dao.getPauseTaskCount()="+downloadDao.countPaused());
                // A finished file changes both free space and the folder list, so both are read
                // again.
                refreshStorage();
                loadDownloadedDirs();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is off while the screen is paused, so all three parts are rebuilt before it
        // is registered again.
        refreshHeader();
        refreshStorage();    //显示存储空间的信息
        loadDownloadedDirs();    //从sd卡中读取依然存在的下载目录
        registerDownloadReceiver();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        unregisterReceiver(receiver);
    }
}
