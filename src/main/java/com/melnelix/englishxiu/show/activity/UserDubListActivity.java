/*
 * Shows one user's dubbing profile, with a header of follow and fan counts and tabs of that user's
 * content. onCreate reads the two user ids from the Intent, finds the views, sends the
 * follow-state request and builds the tabs, in that order. Whether the viewer is looking at their
 * own profile (both ids equal) decides which tabs appear and whether the follow button or the
 * collect link is shown. Network replies come back through a Handler: code 1 for the follow-state
 * request and code 2 for the add-follow request.
 */
package com.melnelix.englishxiu.show.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnelix.englishxiu.R;
import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.registerOrLogin.activity.LoginActivity;
import com.melnelix.englishxiu.show.adapter.DubPagerAdapter;
import com.melnelix.englishxiu.show.dub.DraftsBoxFragment;
import com.melnelix.englishxiu.show.dub.DraftsBoxFragment2;
import com.melnelix.englishxiu.show.dub.UserDubListFragment;
import com.melnelix.englishxiu.show.dub.UserDubVideoListFragment;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.CircularImageView;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.MyApplication;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.net.URLEncoder;
import java.util.ArrayList;

public class UserDubListActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private ArrayList<Fragment> fragments;
    private ArrayList<String> tabTitles;
    private ViewPager viewPager;
    private DubPagerAdapter pagerAdapter;
    private ImageView backButton;
    private CircularImageView userPhoto;
    private TextView userNameView;
    private TextView rankView;
    private TextView fansCountView;
    private TextView fansTitleView;
    private TextView followCountView;
    private TextView followTitleView;
    private TextView collectView;
    TextView addFollowView;
    private String profileUserId;
    private String formUserId;
    private UserDubListFragment dubFragment;
    private UserDubVideoListFragment listeningFragment;
    private DraftsBoxFragment draftFragment;
    private DraftsBoxFragment2 unuploadedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_dub_list);
        MyApplication.getInstance().sendFMPlayAction(this);
        // This must run first: initViews and initTabs both compare profileUserId with formUserId,
        // and the comparison dereferences these fields.
        readIntentExtras();
        initViews();
        // This comes after initViews so that addFollowView and the count views already exist when
        // the reply is applied.
        requestFollowState();
        initTabs();
        bindListeners();
    }

    /**
     * 请求我是否关注该人
     */
    private void requestFollowState() {
        try {
            // The viewed profile goes in userId and the viewer goes in formUserId. The JSON is
            // URL-encoded and sent as a single query parameter.
            RecordStore store = new RecordStore();//{"userId":"", "formUserId":""}
            store.setPojoField("userId", profileUserId);
            store.setPojoField("formUserId", formUserId);
            String json = store.toJson();
            String url = "http://www.dubbing.example/api/app/vshow/userFocus?json=" + URLEncoder.encode(json, "UTF-8");
            HttpHelper.getRequestNoCache(url, handler, 1);
        } catch (Exception e) {
            // If encoding or sending throws, the exception is only printed and no request goes
            // out, so the header keeps its layout defaults.
            e.printStackTrace();
        }
    }

    /**
     * Applies a follow-state reply to the header. Only rtcode "0000" counts as success; any other
     * code shows a toast and closes the screen.
     */
    final void bindUserInfo(String json) {
        RecordStore store = new RecordStore(json);
        String rtcode = store.getRtcode();
        if ("0000".equals(rtcode)) {

            Object isFollowObj = store.getOutPojoField("isFollow");
            if (isFollowObj != null) {
                String isFollowFlag = isFollowObj.toString();//0：已关注,1：未关注
                // An isFollow of "0" marks the button selected with the followed text, and "1"
                // resets it to the add-follow text. Any other value leaves the button unchanged.
                if ("0".equals(isFollowFlag))//是粉丝，应该显示已关注
                {
                    addFollowView.setSelected(true);//显示已关注
                    addFollowView.setText("已关注");
                } else if ("1".equals(isFollowFlag))//不是粉丝，需要加关注
                {
                    addFollowView.setSelected(false);
                    addFollowView.setText("+关注");
                }
            }

            // fans and follow are unboxed from Integer. A missing field or one of another type
            // throws here, before the name and photo are set.
            int fans = (Integer) store.getOutPojoField("fans");
            int follow = (Integer) store.getOutPojoField("follow");
            String userName = (String) store.getOutPojoField("userName");
            String headPicture = (String) store.getOutPojoField("headPicture");
            fansCountView.setText(String.valueOf(fans));
            followCountView.setText(String.valueOf(follow));
            userNameView.setText(userName);
            // headPicture is a path relative to the media host. For example, "a/b.jpg" loads from
            // the host root plus "a/b.jpg".
            AppUtils.displayImage(userPhoto, "http://media.dubbing.example/" + headPicture);
        } else {
            ToastUtils.showToast(this, "用户信息获取失败");
            finish();
        }

    }

    private Handler handler = new UserDubListHandler(this);


    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        userPhoto = (CircularImageView) findViewById(R.id.iv_user_photo);
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        followCountView = (TextView) findViewById(R.id.tv_follow);
        followTitleView = (TextView) findViewById(R.id.tv_follow_title);
        fansCountView = (TextView) findViewById(R.id.tv_fans);
        fansTitleView = (TextView) findViewById(R.id.tv_fans_title);
        collectView = (TextView) findViewById(R.id.tv_collect);
        addFollowView = (TextView) findViewById(R.id.tv_add_follow);
        rankView = (TextView) findViewById(R.id.tv_rank);


        // On your own profile the follow button is hidden but still takes up space (INVISIBLE),
        // and the collect link is shown. On another user's profile this is reversed.
        if (profileUserId.equals(formUserId)) {
            addFollowView.setVisibility(View.INVISIBLE);
            collectView.setVisibility(View.VISIBLE);
        } else {
            addFollowView.setVisibility(View.VISIBLE);
            collectView.setVisibility(View.INVISIBLE);
        }

        tabLayout = (TabLayout) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.vp);
        //将缓存页数限制，超过2不调用onDestroy
        viewPager.setOffscreenPageLimit(2);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

    }

    private void initTabs() {
        fragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        // The fragments list and the tabTitles list are matched by index. The own-profile order is
        // dubs, not uploaded, drafts, listening, so a change to one list needs the same change to
        // the other.
        if (formUserId.equals(profileUserId)) {
            dubFragment = new UserDubListFragment();
            dubFragment.setUserId(profileUserId);

            fragments.add(dubFragment);
            unuploadedFragment = new DraftsBoxFragment2();
            fragments.add(unuploadedFragment);
            draftFragment = new DraftsBoxFragment();
            fragments.add(draftFragment);
            // Unlike dubFragment, this fragment gets no user id here.
            listeningFragment = new UserDubVideoListFragment();


            fragments.add(listeningFragment);
            tabTitles.add("我的配音");
            tabTitles.add("未上传");
            tabTitles.add("草稿箱");

            tabTitles.add("我的听力");
        } else {
            dubFragment = new UserDubListFragment();
            dubFragment.setUserId(profileUserId);
            fragments.add(dubFragment);
            tabTitles.add("TA的配音");

            // The follow click listener is registered only for other users' profiles;
            // bindListeners does not register it.
            addFollowView.setOnClickListener(this);
        }
        pagerAdapter = new DubPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
    }

    private void bindListeners() {
        // addFollowView is left out here on purpose; initTabs registers it only when the profile
        // is not the viewer's own.
        backButton.setOnClickListener(this);
        rankView.setOnClickListener(this);
        fansCountView.setOnClickListener(this);
        fansTitleView.setOnClickListener(this);
        followCountView.setOnClickListener(this);
        followTitleView.setOnClickListener(this);
        collectView.setOnClickListener(this);
    }


    private void requestAddFollow() {
        try {
            RecordStore store = new RecordStore();//{"userId":"", "createId":""}
            // The profile being followed goes in userId and the viewer goes in createId. The reply
            // comes back on the handler with code 2.
            store.setPojoField("userId", profileUserId);
            store.setPojoField("createId", formUserId);
            String json = store.toJson();
            String url = "http://www.dubbing.example/api/app/vshow/addAttention?json=" + URLEncoder.encode(json, "UTF-8");
            HttpHelper.getRequestNoCache(url, handler, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The extra keys "user_id" and "FORM_USER_ID" must match those read in readIntentExtras.
     */
    public static Intent createIntent(Context context, String userid, String formUserId) {
        Intent intent = new Intent(context, UserDubListActivity.class);
        intent.putExtra("FORM_USER_ID", formUserId);
        intent.putExtra("user_id", userid);
        return intent;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        profileUserId = intent.getStringExtra("user_id");
        formUserId = intent.getStringExtra("FORM_USER_ID");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_rank:
                startActivity(DubRankActivity.createIntent(this));
                break;

            //我关注的
            case R.id.tv_follow:
            case R.id.tv_follow_title:
                // "0" asks FansOrFollowActivity for the accounts this profile follows, and "1" (on
                // the fans views) asks for the accounts that follow it.
                startActivity(FansOrFollowActivity.createIntent(this, profileUserId, "0"));
                break;
            //收藏的作品
            case R.id.tv_collect:
                // Collections always use the logged-in user's stored id, not profileUserId. The
                // link is visible only on your own profile anyway.
                String userID = UserPrefs.loadUserInfo(this).getUserid();
                startActivity(CollectVideoActivity.createIntent(this, userID));
                break;

            //关注我的
            case R.id.tv_fans:
            case R.id.tv_fans_title:
                startActivity(FansOrFollowActivity.createIntent(this, profileUserId, "1"));
                break;

            //+关注
            case R.id.tv_add_follow:
                //判断是否登陆，登陆之后发送关注请求
                String userid = UserPrefs.loadUserInfo(UserDubListActivity.this).getUserid();
                // A null or empty stored id counts as logged out: the user is sent to login, and
                // no follow request is sent.
                if (userid == null || "".equals(userid)) {
                    ToastUtils.showToast(UserDubListActivity.this, "你还没有登录，请登录~");
                    startActivity(LoginActivity.createIntent(this, false, true, ""));
                } else {
                    requestAddFollow();
                }
                break;
            default:
                break;
        }
    }

}
