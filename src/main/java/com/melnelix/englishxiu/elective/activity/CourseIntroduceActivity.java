/*
 * Shows one course's detail page: it reads the course id from the launching intent, fetches the
 * course detail, and builds three content pages in a swipeable pager once the detail arrives. All
 * network replies come back to one CourseIntroduceHandler, told apart by the message's what code
 * (1 detail, 2 join course, 3 comment page, 5 comment posted), and that handler writes straight
 * into this activity's package-private fields. The fourth tab opens a paged comment dialog, which
 * shares pageNo, totalPages and comments with CourseIntroduceRefreshListener and the handler. The
 * bottom button either adds the course to the user's courses or opens the VIP comparison screen,
 * depending on the stored identity.
 */
package com.melnelix.englishxiu.elective.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.melnelix.englishxiu.IndexActivity;
import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.adapter.TabPagerAdapter;
import com.melnelix.englishxiu.elective.model.CourseIntroduce;
import com.melnelix.englishxiu.elective.web.CourseDetailFragment;
import com.melnelix.englishxiu.elective.web.SyllabusFragment;
import com.melnelix.englishxiu.elective.web.TeacherIntroFragment;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.pay.activity.ComparisonActivity;
import com.melnelix.englishxiu.utils.CommentDialog;
import com.melnelix.englishxiu.utils.CustomDialog;
import com.melnelix.englishxiu.utils.CustomViewPager;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.LoadingAnimationImageView;
import com.melnelix.englishxiu.utils.MyApplication;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class CourseIntroduceActivity extends FragmentActivity implements
        View.OnClickListener {
    /**
     * These hold the courseid and isPush extras set by createIntent; a pushFlag equal to the
     * string isPush makes exitPage open IndexActivity before finishing.
     */
    private String courseId, pushFlag;
    private LinearLayout layoutTwo;
    private ArrayList<Fragment> fragments;
    private CustomViewPager viewPager;
    private CourseDetailFragment detailFragment;
    private SyllabusFragment chapterFragment;
    private TeacherIntroFragment commentFragment;

    private TextView tab1Text, tab2Text, tab3Text, tab4Text;
    /**
     * Holds only the three page tabs, so selectTab never restyles the fourth tab, which opens the
     * comment dialog instead of a page.
     */
    private TextView[] tabTexts;

    LinearLayout layoutOne;
    TextView titleText1, priceText, originalPriceText, lecturerText,
            classHoursText;
    /**
     * Static, so the last loaded detail outlives this instance and is seen by other instances and
     * by VideoPlayDialogListener; the join button compares its id with courseId before using it.
     */
    public static CourseIntroduce courseIntroduce;
    ImageView introduceImage;
    Button introductBtn;
    /**
     * Set from the detail reply; submitComment sends it as the video the comment belongs to.
     */
    String videoId;

    // 存储加载到的视频评论
    List comments;
    // 视频评论的分页参数
    int pageNo = 1;
    /**
     * pageNo is set from the reply's pageno and totalPages from pagenoall; totalPages bounds
     * pull-up loading in CourseIntroduceRefreshListener.
     */
    int totalPages;
    /**
     * Null until the first comment page arrives; onClick uses that to choose between requesting
     * comments and re-showing the dialog.
     */
    private CommentDialog commentDialog;
    /**
     * Built together with commentDialog; the handler and CourseCommentClickListener reach it to
     * update data, stop the refresh and read the input.
     */
    CommentDialog.CommentDialogBuilder commentDialogBuilder;
    /**
     * Created at field initialisation, before onCreate runs, because every HttpHelper call below
     * passes it as the reply target.
     */
    Handler handler = new CourseIntroduceHandler(this);
    UserInfo userInfo;
    String userId;
    String userIdentity;
    LoadingAnimationImageView loadingView;
    /**
     * Copied from the detail reply and handed to the player by VideoPlayDialogListener for non-VIP
     * users.
     */
    int keyFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.course_introduce_layout);
        registerActivity();
        
        Intent intent=getIntent();
        courseId = intent.getStringExtra("courseid");
        pushFlag=intent.getStringExtra("isPush");
        // bindClickListeners and the handler's detail reply both use views that initViews looks
        // up, so it must run first.
        initViews();
        loadCourseDetail();
        bindClickListeners();
    }

    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.titleTt);
        titleText.setText("课程介绍");
        introduceImage = (ImageView) findViewById(R.id.introduceImage);
        introduceImage.setOnClickListener(this);
        viewPager = (CustomViewPager) findViewById(R.id.introduceVp);

        layoutOne = (LinearLayout) findViewById(R.id.courseIntroduceLl1);
        layoutTwo = (LinearLayout) findViewById(R.id.courseIntroduceLl2);
        introductBtn = (Button) findViewById(R.id.introductBtn);

        tab1Text = (TextView) findViewById(R.id.introduceT1);
        tab2Text = (TextView) findViewById(R.id.introduceT2);
        tab3Text = (TextView) findViewById(R.id.introduceT3);
        tab4Text = (TextView) findViewById(R.id.introduceT4);
        tabTexts = new TextView[] { tab1Text, tab2Text, tab3Text };

        titleText1 = (TextView) findViewById(R.id.introduceTt1);
        priceText = (TextView) findViewById(R.id.introduceTt2);
        originalPriceText = (TextView) findViewById(R.id.introduceTt3);
        lecturerText = (TextView) findViewById(R.id.introduceTt4);
        classHoursText = (TextView) findViewById(R.id.introduceTt5);
    }

    /**
     * Starts the loading animation, then reads the stored user so that userIdentity is ready when
     * the detail reply sets the button text. With no courseid extra, nothing is requested and the
     * animation keeps running.
     */
    private void loadCourseDetail() {
        loadingView = (LoadingAnimationImageView) findViewById(R.id.iv_loading);
        loadingView.prepareAnimation();
        loadingView.playAnimation();

        userInfo = UserPrefs.loadUserInfo(this);
        userId = userInfo.getUserid();
        userIdentity = userInfo.getIdentity();

        if (courseId != null) {
            try {
                // The reply comes back to the handler as what 1, which fills the header and calls
                // initFragments.
                HttpHelper.getRequestWithWhat("http://www.learning-app.example/api/app/course/detail/"
                        + courseId, handler, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void bindClickListeners() {
        tab1Text.setOnClickListener(this);
        tab2Text.setOnClickListener(this);
        tab3Text.setOnClickListener(this);
        tab4Text.setOnClickListener(this);
        introductBtn.setOnClickListener(this);
    }

    /**
     * Called by the handler only after a detail reply parses, so the pager has no adapter until
     * then; page order 0, 1, 2 matches tabs one to three in onClick.
     */
    final void initFragments() {
        fragments = new ArrayList<Fragment>();

        detailFragment = new CourseDetailFragment();
        chapterFragment = new SyllabusFragment();
        commentFragment = new TeacherIntroFragment();

        fragments.add(detailFragment);
        fragments.add(chapterFragment);
        fragments.add(commentFragment);

        TabPagerAdapter adapter = new TabPagerAdapter(
                getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            exitPage();
            break;
        case R.id.introduceImage:
            showConfirmDialog("提示", "此视频为本课程第1集,成为VIP会员您才能学习完整课程哦！",
                    "我先试听", "查看详情！");
            break;
        case R.id.introduceT1:
            selectTab(tab1Text);
            viewPager.setCurrentItem(0);
            break;
        case R.id.introduceT2:
            selectTab(tab2Text);
            viewPager.setCurrentItem(1);
            break;
        case R.id.introduceT3:
            selectTab(tab3Text);
            viewPager.setCurrentItem(2);
            break;
        case R.id.introduceT4:
            // The dialog is built on the first comment reply, so the first tap only requests page
            // pageNo; later taps re-show the existing dialog without reloading.
            if (commentDialog == null) {
                loadComments();
            } else {
                commentDialog.show();
            }
            break;
        case R.id.introductBtn:
            userInfo = UserPrefs.loadUserInfo(this);
            userId = userInfo.getUserid();
            // userIdentity is the value read in onResume or loadCourseDetail; only userId is
            // re-read on this click.
            if ("vip".equals(userIdentity)) {
                // Skips the request when no detail is loaded or the static detail belongs to
                // another course, e.g. courseId 12 while courseIntroduce holds course 7.
                if (courseIntroduce == null
                        || !String.valueOf(courseIntroduce.getId()).equals(courseId)) {
                    break;
                }
                RequestParams params = new RequestParams();
                params.addBodyParameter("userid", userId);
                params.addBodyParameter("courseid", courseIntroduce.getId());
                params.addBodyParameter("coursename",
                        courseIntroduce.getCourseName());
                // The reply is what 2, which opens MyCourseActivity and toasts the server message.
                HttpHelper.postRequestWithWhat(params,
                        "http://www.learning-app.example/api/app/course/my/add", handler, 2);
            } else {
                startActivity(ComparisonActivity.createIntent(this));
            }
            break;

        default:
            break;
        }
    }

    /**
     * Resets all three tabs to unselected backgrounds and orange text, then gives the chosen one
     * the selected background and white text; tab one uses the left-edge drawables, tabs two and
     * three the centre ones.
     */
    private void selectTab(TextView tabText) {
        tab1Text.setBackground(getResources().getDrawable(
                R.drawable.attend_class_selected_btn_left_false));
        tab2Text.setBackground(getResources().getDrawable(
                R.drawable.attend_class_selected_btn_center_false));
        tab3Text.setBackground(getResources().getDrawable(
                R.drawable.attend_class_selected_btn_center_false));
        for (int i = 0; i < tabTexts.length; i++) {
            tabTexts[i].setTextColor(getResources().getColor(
                    R.color.themeOrange));
        }

        if (tabText.equals(tab1Text)) {
            tab1Text.setBackground(getResources().getDrawable(
                    R.drawable.attend_class_selected_btn_left_true));
            tab1Text.setTextColor(Color.WHITE);
        } else if (tabText.equals(tab2Text)) {
            tab2Text.setBackground(getResources().getDrawable(
                    R.drawable.attend_class_selected_btn_center_true));
            tab2Text.setTextColor(Color.WHITE);
        } else if (tabText.equals(tab3Text)) {
            tab3Text.setBackground(getResources().getDrawable(
                    R.drawable.attend_class_selected_btn_center_true));
            tab3Text.setTextColor(Color.WHITE);
        }
    }

    /**
     * Requests one page of ten comments for courseId, using whatever pageNo holds at call time,
     * with the JSON query URL-encoded as the json parameter; the reply is what 3. Callers set
     * pageNo first: 1 to reload, or pageNo plus one for the next page.
     */
    final void loadComments() {
        try {
            RecordStore recordStore = new RecordStore();
            recordStore.setPageField("pageno", pageNo);
            recordStore.setPageField("pagerows", "10");
            recordStore.setPojoField("courseId", courseId);
            HttpHelper.getRequestNoCache(
                    "http://www.learning-app.example/api/app/course/queryCourseVideoCommentList?json="
                            + URLEncoder.encode(recordStore.toJson(), "utf-8"),
                    handler, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the dialog once, wiring pull refresh to CourseIntroduceRefreshListener and send to
     * CourseCommentClickListener, and keeps the builder so later pages go through updateData
     * instead of a new dialog.
     */
    void showCommentDialog(List data) {
        if (this != null) {
            commentDialogBuilder = new CommentDialog.CommentDialogBuilder(this);
            commentDialogBuilder.setRefreshListener(new CourseIntroduceRefreshListener(this));
            commentDialogBuilder.setSendClickListener(new CourseCommentClickListener(this));
            commentDialogBuilder.setData(data);
            commentDialog = commentDialogBuilder.create();
            commentDialog.show();
        }
    }

    /**
     * Posts the trimmed dialog text with userId and videoId as one JSON body field; the reply is
     * what 5, which on success reloads page one and clears the input. Callers check that the text
     * is not blank before calling.
     */
    final void submitComment() {
        try {
            RecordStore recordStore = new RecordStore();
            recordStore.setPojoField("userId", userId);
            recordStore.setPojoField("videoId", videoId);
            recordStore
                    .setPojoField("content", commentDialogBuilder.getContent().trim());

            RequestParams params = new RequestParams();
            params.addBodyParameter("json", recordStore.toJson());
            HttpHelper.postRequestWithWhat(params,
                    "http://www.learning-app.example/api/app/course/addCourseVideoComment", handler, 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The positive button plays the course video through VideoPlayDialogListener; the negative
     * button opens the VIP comparison screen through VipDialogListener.
     */
    private void showConfirmDialog(String title, String msg,
            String positiveBtnMsg, String negativeBtnMsg) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton(positiveBtnMsg, new VideoPlayDialogListener(this));
        builder.setNegativeButton(negativeBtnMsg, new VipDialogListener(this));
        builder.create().show();
    }
    
    private void registerActivity(){
        MyApplication.getInstance().addActivity(this);
    }
    
    /**
     * Shared by the back key and the back view, so both follow the same push rule.
     */
    private void exitPage(){
        if("isPush".equals(pushFlag)){
            startActivity(new Intent(this, IndexActivity.class));
            finish();
        }else{
            finish();
        }
    }

    /**
     * isPush should be the string isPush for launches from a push, so that leaving the page
     * returns to IndexActivity.
     */
    public static Intent createIntent(Context content,String courseId,String isPush) {
        Intent intent = new Intent(content, CourseIntroduceActivity.class);
        intent.putExtra("courseid", courseId);
        intent.putExtra("isPush", isPush);
        return intent;
    }
    
    /**
     * Re-reads the stored user each time the page comes back, so a login or upgrade made elsewhere
     * updates the button text; an identity other than vip or normal leaves the text unchanged.
     */
    @Override
    protected void onResume() {
        super.onResume ();
        userInfo = UserPrefs.loadUserInfo(this);
        userId = userInfo.getUserid();
        userIdentity=userInfo.getIdentity();
        
        if("vip".equals(userIdentity)){
            introductBtn.setText("VIP参加课程");
        }else if("normal".equals(userIdentity)){
            introductBtn.setText("限时特大优惠！");
        }
    }
    
    @Override  
    public void onBackPressed () {  
        exitPage();  
    }
}
