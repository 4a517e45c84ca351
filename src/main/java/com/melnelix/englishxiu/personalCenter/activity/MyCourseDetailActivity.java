/*
 * Shows one of the user's enrolled courses. onCreate builds the list header, reads the user and
 * the "courseid" extra, and asks for the course details over HTTP. Every HTTP reply goes to
 * resultHandler, tagged with a code: 1 for details, 2 for the comment page, 4 for a sent comment
 * and 5 for a like. refreshVideoStates merges download state into the video list, first from the
 * download database and then from .mp4 files in the course folder. A receiver registered in
 * onResume and removed in onPause keeps that list in step with download broadcasts.
 */
package com.melnelix.englishxiu.personalCenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.mydownload.dao.DownloadDao;
import com.melnelix.englishxiu.personalCenter.adapter.VideoAdapter;
import com.melnelix.englishxiu.personalCenter.model.Video;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.CommentDialog;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.LoadingDialog2;
import com.melnelix.englishxiu.utils.PrefUtils;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MyCourseDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Set from the "courseid" extra. It stays null when there is no launching intent, and then no
     * detail request is made.
     */
    private String courseId;

    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_course_detail_layout);

        // Must be set before refreshVideoStates can query the download database.
        downloadDao = DownloadDao.getInstance(this);

        // initViews has to run before initListeners, because initListeners binds the like and
        // comment layouts that initViews looks up.
        initViews();
        initData();
        initListeners();
    }

    //使用从SD卡中查询数据库获得的课程下视频的状态来更新从网络获取的状态
    final void refreshVideoStates() {

        // Expects videos and courseName to be filled already. A database error ends the method at
        // once, so the file scan below is skipped as well.
        ArrayList<Video> videoFromDb = null;
        try {
            videoFromDb = downloadDao.queryByDir(courseName);
        } catch (SQLiteException e) {
            e.printStackTrace();
            return;
        }
        if (videoFromDb != null) {
            // For each video, every database row with the same id is applied. If ids repeat, the
            // last matching row wins.
            for (int i = 0; i < videos.size(); i++) {
                for (int j = 0; j < videoFromDb.size(); j++) {
                    //按照视频id来设置状态
                    if (videos.get(i).getId().equals(videoFromDb.get(j).getId())) {
                        videos.get(i).setState(videoFromDb.get(j).getState());
                        videos.get(i).setProgress(videoFromDb.get(j).getProgress());
                        videos.get(i).setTotal(videoFromDb.get(j).getTotal());
                        videos.get(i).setCourse(courseName);
                    }
                }
            }
        }


        //获取下载目录中的已下载的文件
        File dir = new File(AppUtils.DOWNLOAD_DIR + courseName);

        // Without a course folder, the states copied from the database stand as they are.
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }

        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            return;
        }

        //使用文件中的数据来设置状态
        for (int i = 0; i < videos.size(); i++) {
            for (int j = 0; j < files.length; j++) {
                // A name must match exactly: video "Lesson1" is marked FINISH only by a file named
                // "Lesson1.mp4". This pass runs after the database pass, so a file on disk
                // overrides the database state.
                if (files[j].getName().equals(videos.get(i).getVideoName() + ".mp4")) {
                    videos.get(i).setState("FINISH");
                }
            }
        }
    }

    private void initViews() {
        courseListView = (ListView) findViewById(R.id.myCourseDetailLv);

        // The header is inflated without a parent and added before any adapter is set on the list.
        View headView = getLayoutInflater().inflate(R.layout.my_course_detail_head,null);
        courseListView.addHeaderView(headView);
        coverImage = (ImageView) headView.findViewById(R.id.myCourseDetailImg);
        nameText = (TextView) headView.findViewById(R.id.myCourseDetailNameTt);
        info1Text = (TextView) headView.findViewById(R.id.myCourseDetailTt1);
        info2Text = (TextView) headView.findViewById(R.id.myCourseDetailTt2);

        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        likeLayout = (LinearLayout) findViewById(R.id.ll_like);
        commentText = (TextView) findViewById(R.id.tv_comment);
        likeText = (TextView) findViewById(R.id.tv_like);

        titleView = (TextView) findViewById(R.id.titleTt);
        titleView.setText("课程详情");
    }
    private void initData() {
        // The loading dialog is shown before the request is sent.
        loadingDialog = new LoadingDialog2(this);
        loadingDialog.show();
        userInfo = UserPrefs.loadUserInfo(this);
        userId = userInfo.getUserid();
        username = userInfo.getUsername();
        Intent intent = getIntent();
        // If the intent is missing, finish() is called but the method goes on; courseId stays
        // null, so the request below is skipped.
        if (intent!=null){
            courseId = intent.getStringExtra("courseid");
        }else {
            ToastUtils.showToast(this,"数据加载异常，请重试~");
            finish();
        }
        // Both ids are joined into the query string without encoding, and the reply comes back to
        // resultHandler as code 1.
        if (userId != null && courseId != null) {
            try {
                HttpHelper.getRequestWithWhat("http://www.app-server.example/api/app/course/my/detail?param['courseid']=" + courseId + "&param['userid']=" + userId, resultHandler, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void initListeners() {
        likeLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_like:
                likeCourse();
                break;
            case R.id.ll_comment:
                // The first tap only asks for comments. Once showCommentDialog has built the
                // dialog, later taps reopen it without reloading.
                if (commentDialog == null){
                    loadComments();
                }else {
                    commentDialog.show();
                }
                break;
        }
    }
    private void likeCourse() {
        // Sends only the course id, as JSON that is URL-encoded in UTF-8 and passed in the "json"
        // parameter of an uncached GET. The reply arrives as code 5.
        try {
            RecordStore rs = new RecordStore();
            rs.setPojoField("courseId", courseId);
            HttpHelper.getRequestNoCache("http://www.app-server.example/api/app/course/addfavour?json="
                    + URLEncoder.encode(rs.toJson(), "UTF-8"), resultHandler, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showCommentDialog() {
        // commentOptions must already hold the loaded comments. The dialog is kept in
        // commentDialog so that onClick can reuse it.
        commentBuilder = new CommentDialog.CommentDialogBuilder(this);
        commentBuilder.setSendClickListener(new LoginCheckClickListener(this));
        commentBuilder.setRefreshListener(new CourseListRefreshListener(this));
        commentBuilder.setData(commentOptions);
        commentDialog = commentBuilder.create();
        commentDialog.show();
    }

    final void sendComment() {
        // Reads the text typed into commentBuilder, so showCommentDialog must have run first.
        // Posts userId, the current videoId and the content as a "json" body field; the reply
        // arrives as code 4.
        try {
            RecordStore rs = new RecordStore();
            rs.setPojoField("userId", userId);
            rs.setPojoField("videoId", videoId);
            rs.setPojoField("content", commentBuilder.getContent());
            RequestParams params = new RequestParams();
            params.addBodyParameter("json", rs.toJson());
            HttpHelper.postRequestWithWhat(params, "http://www.app-server.example/api/app/course/addCourseVideoComment", resultHandler, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void loadComments() {
        try {
            // Asks for page pageNo, at 10 rows per page, of comments for this course. With pageNo
            // at 1 that is the first page. The reply arrives as code 2.
            RecordStore rs = new RecordStore();
            rs.setPageField("pageno", Integer.valueOf(pageNo));
            rs.setPageField("pagerows", "10");
            rs.setPojoField("courseId", courseId);
            HttpHelper.getRequestNoCache("http://www.app-server.example/api/app/course/queryCourseVideoCommentList?json="
                    + URLEncoder.encode(rs.toJson(), "utf-8"), resultHandler, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    final void saveToFile(String filename, String content) {
        // Stores content through PrefUtils under the given name.
        PrefUtils.save(PrefUtils.open(filename), content);
    }

    public static Intent createIntent(Context c, String type, String id) {
        Intent intent = new Intent(c, MyCourseDetailActivity.class);
        // The type argument goes under an extra key that this class never reads; only "courseid"
        // is read back, in initData.
        intent.putExtra("MyCourseDetailActivity.USER_ID", type);
        intent.putExtra("courseid", id);
        return intent;
    }

    //注册接收器，接收来自DownloadService发送的广播
    final void registerDownloadReceiver() {
        // A new receiver is made on each resume and listens for the DOWNLOADING and FINISH actions
        // only.
        receiver = new CourseProgressReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("DOWNLOADING");
        filter.addAction("FINISH");
        DownloadBroadcasts.register(this, receiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the instance that the last onResume registered, so the two calls must stay
        // paired.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerDownloadReceiver();
    }

    /**
     * 接收后台下载服务发送的广播来更新ui
     *
     * */
    private class CourseProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts that carry no video are ignored.
            Video video = DownloadBroadcasts.videoOf(intent);
            if (video == null) {
                return;
            }
            // videos stays null until the course details have arrived, and broadcasts received
            // before then are dropped.
            if (videos != null) {
                if ("DOWNLOADING".equals(action)) {
                    for (int i = 0; i < videos.size(); i++) {
                        // Matches by video name, not by id as refreshVideoStates does. The
                        // broadcast object replaces the list entry, so the adapter shows its
                        // progress.
                        if (video.getVideoName().equals(videos.get(i).getVideoName())) {
                            videos.set(i, video);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else if ("FINISH".equals(action)) {
                    for (int i = 0; i < videos.size(); i++) {
                        if (video.getVideoName().equals(videos.get(i).getVideoName())) {
                            // The state is forced to FINISH on the broadcast's video before it
                            // takes the entry's place.
                            video.setState("FINISH");
                            videos.set(i, video);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    private DownloadDao downloadDao;
    private CourseProgressReceiver receiver;
    /**
     * Used both as the database query key and as the name of the course folder under the download
     * directory.
     */
    String courseName;
    ArrayList<Video> videos;
    VideoAdapter adapter;
    LoadingDialog2 loadingDialog;
    String videoId;
    /**
     * Page counter for comment requests, starting at 1.
     */
    int pageNo = 1;
    int pageCount;
    List commentOptions;
    CommentDialog.CommentDialogBuilder commentBuilder;
    private CommentDialog commentDialog;
    UserInfo userInfo;
    String userId;
    private String username;
    ImageView coverImage;
    TextView nameText;
    TextView info1Text;
    TextView info2Text;
    ListView courseListView;
    private LinearLayout commentLayout,likeLayout;
    TextView likeText;
    TextView commentText;
    int lastPosition;
    /**
     * Receives every HTTP reply of this screen and tells them apart by the code passed with each
     * request.
     */
    Handler resultHandler = new CourseDetailHandler(this);
}
