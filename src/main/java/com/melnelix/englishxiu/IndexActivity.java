/*
 * Main screen with three bottom tabs (course, dub, speak) that swap fragments in one container,
 * plus a navigation-drawer header showing login and VIP state and menu entries. onCreate binds the
 * views first, then fires HTTP requests whose replies come back on messageHandler under what codes
 * 1, 3, 5 and 6. It then picks the first fragment from the "fragmentName" extra, wires every
 * clickable view to onClick, and asks for media permissions. refreshUserInfo copies saved user
 * data into the drawer and runs again on each resume, so the login checks in onClick use fresh
 * data. applyRecommend, initAdSwitcher and nextAd are not called inside this class.
 */
package com.melnelix.englishxiu;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.melnelix.englishxiu.json.RecordStore;
import com.melnelix.englishxiu.pay.activity.ComparisonActivity;
import com.melnelix.englishxiu.personalCenter.activity.ModifyUserInfo;
import com.melnelix.englishxiu.personalCenter.activity.MyCourseActivity;
import com.melnelix.englishxiu.personalCenter.activity.MyDownloadActivity;
import com.melnelix.englishxiu.personalCenter.activity.RecommendActivity;
import com.melnelix.englishxiu.personalCenter.activity.SettingListActivity;
import com.melnelix.englishxiu.personalCenter.activity.WxActivity;
import com.melnelix.englishxiu.registerOrLogin.activity.LoginActivity;
import com.melnelix.englishxiu.registerOrLogin.activity.RegisterActivity;
import com.melnelix.englishxiu.show.activity.UserDubListActivity;
import com.melnelix.englishxiu.tab.DubFragment;
import com.melnelix.englishxiu.tab.HomeFragment;
import com.melnelix.englishxiu.tab.SpeakFragment;
import com.melnelix.englishxiu.utils.AppExitHelper;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.BaseActivity;
import com.melnelix.englishxiu.utils.CircularImageView;
import com.melnelix.englishxiu.utils.CustomDialog;
import com.melnelix.englishxiu.utils.HttpHelper;
import com.melnelix.englishxiu.utils.Logger;
import com.melnelix.englishxiu.utils.MyApplication;
import com.melnelix.englishxiu.utils.PromptDialog;
import com.melnelix.englishxiu.utils.ScreenUtils;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UserPrefs;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexActivity extends BaseActivity implements OnClickListener
{
    private LinearLayout courseLayout;
    private ImageView courseImage;
    private TextView courseText;
    private LinearLayout showLayout;
    private ImageView showImage;
    private TextView showText;

    private LinearLayout loginViewLayout;
    private LinearLayout noLoginLayout;
    private TextView exitLoginText;
    private CircularImageView userPic;
    private TextView usernameView;
    private LinearLayout loginLayout;
    private LinearLayout deadlineLayout;
    private TextView deadlineText;
    private TextView beVipText;
    private ImageView vipIcon;
    private LinearLayout beVipLayout;
    private LinearLayout myCourseLayout;
    private LinearLayout myDownloadLayout;
    private LinearLayout recommendLayout;
    private LinearLayout surpriseLayout;
    private LinearLayout settingLayout;
    private TextView registerText;
    /**
     * Last user record read by refreshUserInfo; onClick takes its user id as the login test, where
     * an empty id means logged out.
     */
    private UserInfo userInfo;
    /**
     * The tab fragments are created lazily on first use and the same instances are reused on later
     * tab switches.
     */
    private HomeFragment courseFragment;
    private DubFragment showFragment;
    private FragmentManager fragmentManager;
    private TextView recommendText;//推荐文案
    /**
     * Never set in this class; its current value is passed to SettingListActivity.newIntent when
     * the settings entry is tapped.
     */
    boolean settingFlag;
    private TextSwitcher adSwitcher;//通知的轮播
    LinearLayout noticeLayout;
    /**
     * Raw list whose elements are cast to Map and read under the key "AdName" by nextAd; while it
     * is null nextAd does nothing.
     */
    List adList;
    /**
     * Position in adList of the notice shown last; nextAd advances it with wrap-around.
     */
    int adIndex;
    ImageView updatePointImage;

    private LinearLayout speakLayout;
    private ImageView speakImage;
    private TextView speakText;

    private LinearLayout updateLayout;
    private LinearLayout myDubLayout;//我的配音

    private DrawerLayout drawerLayout;

    /**
     * Receives the HTTP replies; the integer given to each HttpHelper call tags the request: 1
     * main-app load, 3 update check, 5 advertisement, 6 invite status.
     */
    Handler messageHandler = new IndexActivityHandler( this );

    private boolean initialized = false;

    /**
     * Steps run in order: initViews must fill the view fields before the fragment, user-info and
     * listener methods touch them.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.layout_menu );

        initViews();

        loadInitialFragment();

        setClickListeners();

        loadAdvertisement();

        checkInviteStatus();

        //判断权限
        AppUtils.requestMediaPermissions( this );
    }

    private void initViews()
    {
        //课程
        courseLayout = ( LinearLayout ) findViewById( R.id.courseLl );
        courseImage = ( ImageView ) findViewById( R.id.courseImg );
        courseText = ( TextView ) findViewById( R.id.courseTt );
        // The course tab starts highlighted, matching the default fragment chosen in
        // loadInitialFragment.
        courseImage.setSelected( true );
        courseText.setSelected( true );
        //配音
        showLayout = ( LinearLayout ) findViewById( R.id.showLl );
        showImage = ( ImageView ) findViewById( R.id.showImg );
        showText = ( TextView ) findViewById( R.id.showTv );
        //说说
        speakLayout = ( LinearLayout ) findViewById( R.id.speakLl );
        speakImage = ( ImageView ) findViewById( R.id.speakImg );
        speakText = ( TextView ) findViewById( R.id.speakTv );
        //侧拉菜单
        NavigationView nv = ( NavigationView ) findViewById( R.id.nav_view );
        // The drawer header is inflated in code, and every drawer widget below is looked up inside
        // this header view.
        View view = nv.inflateHeaderView( R.layout.personal_center_layout3 );//获得侧拉菜单根布局View
        LinearLayout layout = ( LinearLayout ) view.findViewById( R.id.ll_person_center );
        // Visible height is screen height minus status bar, e.g. 1920 - 72 = 1848 px, and is
        // forced onto the header root so the menu fills the drawer.
        int softHeight = ScreenUtils.getScreenHeight( this ) - ScreenUtils.getStatusBarHeight( this );//获得屏幕高度

        layout.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, softHeight ) );//赋值给根布局

        //判断是否登陆、显示登陆信息
        noLoginLayout = ( LinearLayout ) view.findViewById( R.id.ll_no_login );
        loginViewLayout = ( LinearLayout ) view.findViewById( R.id.ll_login_view );
        loginLayout = ( LinearLayout ) view.findViewById( R.id.ll_login );
        deadlineLayout = ( LinearLayout ) view.findViewById( R.id.ll_deadline );
        userPic = ( CircularImageView ) view.findViewById( R.id.user_pic );
        usernameView = ( TextView ) view.findViewById( R.id.username );
        deadlineText = ( TextView ) view.findViewById( R.id.tv_deadline );
        beVipText = ( TextView ) view.findViewById( R.id.tv_be_vip );
        vipIcon = ( ImageView ) view.findViewById( R.id.iv_vip );
        updatePointImage = ( ImageView ) view.findViewById( R.id.iv_updata_point );
        //汇集的内容
        beVipLayout = ( LinearLayout ) view.findViewById( R.id.ll_be_vip );
        myCourseLayout = ( LinearLayout ) view.findViewById( R.id.ll_my_course );
        updateLayout = ( LinearLayout ) view.findViewById( R.id.ll_update );
        myDubLayout = ( LinearLayout ) view.findViewById( R.id.ll_my_dub );
        myDownloadLayout = ( LinearLayout ) view.findViewById( R.id.ll_my_download );
        surpriseLayout = ( LinearLayout ) view.findViewById( R.id.ll_surprise );
        recommendLayout = ( LinearLayout ) view.findViewById( R.id.ll_recommend );
        settingLayout = ( LinearLayout ) view.findViewById( R.id.ll_setting );
        exitLoginText = ( TextView ) view.findViewById( R.id.tv_exit_login );
        registerText = ( TextView ) view.findViewById( R.id.tv_register );
        recommendText = ( TextView ) view.findViewById( R.id.tv_recommend );
        //通知
        noticeLayout = ( LinearLayout ) view.findViewById( R.id.ll_notice );
        //通知的轮播
        adSwitcher = ( TextSwitcher ) view.findViewById( R.id.tv_switcher );
    }

    /**
     * Starts two server requests, shows the fragment named by the launching intent, then fills the
     * drawer with user data.
     */
    private void loadInitialFragment()
    {
        //检查更新
        String url = "http://www.lang-app.example/api/app/branchApp/checkupdate/englishxiu";
        // GET with what code 3; the reply is handled asynchronously by messageHandler.
        HttpHelper.getRequestWithWhat( url, messageHandler, 3 );

        url = "http://www.lang-app.example/api/app/branchApp/loadMainApp/englishxiu";
        // POST with no parameters and what code 1; the "ll_update" menu entry sends the same
        // request again.
        HttpHelper.postRequestWithWhat( null, url, messageHandler, 1 );

        //显示主页的fragment
        final String fragmentName = getIntent().getStringExtra( "fragmentName" );

        // The literal is the receiver of equals, so a missing extra (null) cannot throw; null,
        // empty and "ElectiveFragment" all open the course tab.
        if ( "ElectiveFragment".equals( fragmentName ) || fragmentName == null || "".equals( fragmentName ) )
        {
            showCourseFragment();
        }
        else if ( "PersonalCenterFragment".equals( fragmentName ) )
        {
            // "PersonalCenterFragment" shows the course tab and also opens the drawer from the
            // start edge.
            showCourseFragment();

            // drawerLayout is only assigned in this branch and in onBackPressed, which looks it up
            // again for that reason.
            drawerLayout = ( DrawerLayout ) findViewById( R.id.layout_menu );
            //打开侧拉
            drawerLayout.openDrawer( GravityCompat.START );
        }
        else if ( "DUB_FRAGMENT".equals( fragmentName ) )
        {
            // Any other value matches no branch, so no fragment is added and fragmentManager stays
            // unassigned.
            showShowFragment();
        }

        refreshUserInfo();
    }

    /**
     * 加载通知
     */
    private void loadAdvertisement()
    {
        // Any exception, such as an unsupported encoding, is only printed, and then no
        // advertisement request is sent.
        try
        {
            // Query object with adPlatform "1" and adType "4"; its JSON text is URL-encoded as
            // UTF-8 because it travels in the query string.
            RecordStore recordStore = new RecordStore();
            recordStore.setPojoField( "adPlatform", "1" );
            recordStore.setPojoField( "adType", "4" );
            String json = URLEncoder.encode( recordStore.toJson(), "UTF-8" );

            String url = "http://www.lang-app.example/api/app/advertisement/getAdvertisement?json=" + json;
            // GET with what code 5.
            HttpHelper.getRequestWithWhat( url, messageHandler, 5 );

        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    private void checkInviteStatus()
    {
        try
        {
            String url = "http://www.lang-app.example/api/app/setting/checkInviteStatus";
            // POST with no parameters and what code 6; failures are only printed.
            HttpHelper.postRequestWithWhat( null, url, messageHandler, 6 );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * 应用邀请码处理
     */
    final void applyRecommend( String response )
    {
        // Applies an invite-status reply: it sets the text of the recommend entry and decides
        // whether that entry is visible.
        try
        {
            // Malformed JSON throws JSONException here, and nothing changes in the UI.
            JSONObject json = new JSONObject( response );
            String title = "";
            String status = "";

            if ( json != null )
            {
                // org.json's get throws JSONException for an absent key, so a reply lacking
                // "title" or "status" ends in the catch block with no view changed.
                if ( json.get( "title" ) == null )
                    title = "";
                else
                    title = json.get( "title" ).toString();

                if ( json.get( "status" ) == null )
                    status = "";
                else
                    status = json.get( "status" ).toString();

                // An empty title keeps the current recommend text.
                if ( !"".equals( title ) )
                {
                    recommendText.setText( title );
                }

                // Status "0" shows the entry, "1" hides it, empty hides it; any other value, e.g.
                // "2", leaves its visibility as it was.
                if ( !"".equals( status ) )
                {
                    if ( "0".equals( status ) )
                    {
                        recommendLayout.setVisibility( View.VISIBLE );
                    }
                    else if ( "1".equals( status ) )
                    {
                        recommendLayout.setVisibility( View.GONE );
                    }
                }
                else
                    recommendLayout.setVisibility( View.GONE );
            }
        }
        catch ( JSONException e )
        {
            e.printStackTrace();
        }
    }

    /**
     * 初始化通知的textswitcher
     */
    final void initAdSwitcher(){
        //初始化ViewFactory
        adSwitcher.setFactory( new AdViewFactory( this ) );
    }
    /**
     * 切换到下一条广告内容
     */
    public void nextAd() {
        // TextSwitcher.setText needs the child views made by the factory that initAdSwitcher
        // installs, so initAdSwitcher must run before the first nextAd call.
        if ( adList != null )
        {
            // Increment, then wrap: with 3 notices and adIndex 2 it becomes 3, then 3 % 3 = 0.
            // Starting from 0, the first call shows element 1. adList must be non-empty, because %
            // 0 throws ArithmeticException.
            adIndex++;
            adIndex = adIndex % adList.size();
            // Each element must be a Map whose "AdName" value is a String, or the casts throw
            // ClassCastException.
            String content = ( String ) ( ( Map )adList.get( adIndex ) ).get( "AdName" );
            adSwitcher.setText( content );
        }
    }


    /**
     * Startup path for the course tab: highlights it and adds the fragment to the container.
     */
    private void showCourseFragment()
    {
        courseImage.setSelected( true );
        courseText.setSelected( true );
        showImage.setSelected( false );
        showText.setSelected( false );

        // Also sets the fragmentManager field that the tab switches in onClick use later.
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if ( courseFragment == null )
        {
            courseFragment = new HomeFragment();
        }
        // add is used instead of replace because the container is still empty when this runs from
        // onCreate.
        transaction.add( R.id.ll_fragments, courseFragment );
        transaction.show( courseFragment );
        transaction.commit();
    }

    /**
     * Startup path for the dub tab, mirroring showCourseFragment with the highlight moved.
     */
    private void showShowFragment()
    {
        courseImage.setSelected( false );
        courseText.setSelected( false );
        showImage.setSelected( true );
        showText.setSelected( true );

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if ( showFragment == null )
        {
            showFragment = new DubFragment();
        }
        transaction.add( R.id.ll_fragments, showFragment );
        transaction.show( showFragment );
        transaction.commit();
    }

    /**
     * 刷新侧拉菜单的用户信息
     */
    final void refreshUserInfo()
    {
        // Reloaded from UserPrefs on each call, including every onResume, so a login or logout
        // done in another activity shows up here.
        userInfo = UserPrefs.loadUserInfo( this );
        //登陆、填充头像等信息
        if ( !"".equals( userInfo.getUserid() ) )
        {
            String username = userInfo.getUsername();
            String identity = userInfo.getIdentity();
            // Avatar URL is the media host plus the stored portrait path.
            String headIconUrl = "http://media.app-server.example/" + userInfo.getPortrait();
            AppUtils.displayImage( userPic, headIconUrl );
            //填充内容
            usernameView.setText( username );
            loginViewLayout.setVisibility( View.VISIBLE );
            noLoginLayout.setVisibility( View.GONE );
            //显示退出登录
            exitLoginText.setVisibility( View.VISIBLE );

            // Only "normal" and "vip" are handled; any other identity leaves the VIP icon and
            // deadline row as they were.
            if ( "normal".equals( identity ) )
            {
                vipIcon.setImageResource( R.mipmap.icon_vip_normal );
                deadlineLayout.setVisibility( View.GONE );
                beVipText.setText( "" );
            }
            else if ( "vip".equals( identity ) )
            {
                vipIcon.setImageResource( R.mipmap.icon_vip );
                //获取到期时间
                Logger.info( "tabtab", userInfo.toString() );
                long expiryTime = userInfo.getExpirytime();
                Logger.info( "tabtab", "expiryTime=" + expiryTime );
                // expiryTime is treated as epoch milliseconds; zero or a negative value means no
                // known expiry and hides the deadline row.
                if ( expiryTime <= 0 )
                {
                    deadlineText.setText( "" );
                    deadlineLayout.setVisibility( View.GONE );
                }
                else
                {
                    // Formatted as year-month-day in the device's default time zone.
                    String expiryDate = new SimpleDateFormat( "yyyy-MM-dd" ).format( new Date( expiryTime ) );
                    deadlineText.setText( expiryDate );
                    deadlineLayout.setVisibility( View.VISIBLE );

                    beVipText.setText( "" );
                }
            }
        }
        else
        {
            //未登录
            loginViewLayout.setVisibility( View.GONE );
            // Logged-out state: the header shows the login prompt and hides the logout text.
            noLoginLayout.setVisibility( View.VISIBLE );
            exitLoginText.setVisibility( View.GONE );
            beVipText.setText( "" );
        }
    }

    /**
     * 添加点击监听
     */
    private void setClickListeners()
    {
        // All these views share onClick, which tells them apart by view id; views without a case
        // there fall to default and do nothing.
        courseLayout.setOnClickListener( this );
        showLayout.setOnClickListener( this );
        speakLayout.setOnClickListener( this );
        usernameView.setOnClickListener( this );
        userPic.setOnClickListener( this );
        noLoginLayout.setOnClickListener( this );
        loginViewLayout.setOnClickListener( this );


        loginLayout.setOnClickListener( this );
        beVipLayout.setOnClickListener( this );
        myCourseLayout.setOnClickListener( this );
        updateLayout.setOnClickListener( this );
        myDownloadLayout.setOnClickListener( this );
        surpriseLayout.setOnClickListener( this );
        recommendLayout.setOnClickListener( this );
        settingLayout.setOnClickListener( this );
        exitLoginText.setOnClickListener( this );
        registerText.setOnClickListener( this );
        noticeLayout.setOnClickListener( this );
        adSwitcher.setOnClickListener( this );
        myDubLayout.setOnClickListener( this );
    }

    /**
     * Dispatches every drawer and tab click by view id; the tab cases rely on fragmentManager set
     * by one of the startup show methods.
     */
    @Override
    public void onClick( View v )
    {
        FragmentTransaction transaction;
        // User id from the userInfo field; an empty value gates My Dub, My Course and My Download
        // behind a "please log in" dialog.
        String dataUserid = userInfo.getUserid();
        switch ( v.getId() )
        {
            // No break: tapping the avatar falls through and opens the profile editor with request
            // code 1, the same as tapping the name.
            case R.id.user_pic:

            case R.id.username://跳转到修改信息页面
                startActivityForResult( new Intent( IndexActivity.this, ModifyUserInfo.class ), 1 );
                break;
            case R.id.courseLl://课程点击
                courseImage.setSelected( true );
                courseText.setSelected( true );
                showImage.setSelected( false );
                showText.setSelected( false );
                speakImage.setSelected( false );
                speakText.setSelected( false );
                // replace removes whatever fragment is in the container; the isAdded check skips
                // the transaction when this tab is already showing.
                if ( courseFragment == null )
                {
                    courseFragment = new HomeFragment();
                }
                if ( !courseFragment.isAdded() )
                {
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace( R.id.ll_fragments, courseFragment );
                    transaction.commit();
                }
                break;

            case R.id.showLl://看秀点击

                if ( showFragment == null )
                {
                    showFragment = new DubFragment();
                }

                if ( !showFragment.isAdded() )
                {
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace( R.id.ll_fragments, showFragment );
                    transaction.commit();
                }

                courseImage.setSelected( false );
                courseText.setSelected( false );
                showImage.setSelected( true );
                showText.setSelected( true );
                speakImage.setSelected( false );
                speakText.setSelected( false );
                break;

            case R.id.speakLl://秀说点击

                // A new SpeakFragment is built on each tap, so isAdded is false and the container
                // is always replaced, even when the speak tab is already showing.
                SpeakFragment en = new SpeakFragment();

                if ( !en.isAdded() )
                {
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace( R.id.ll_fragments, en );
                    transaction.commit();
                }

                courseImage.setSelected( false );
                courseText.setSelected( false );
                showImage.setSelected( false );
                showText.setSelected( false );
                speakImage.setSelected( true );
                speakText.setSelected( true );
                break;
            case R.id.ll_my_dub://我的配音

                    // The same user id is passed as both arguments to
                    // UserDubListActivity.createIntent.
                    if ( "".equals( dataUserid ) )
                    {
                        showMessageDialog( "", "您还没有登录，请进行登录!", "确定" );
                    }
                    else
                    {
                        startActivity( UserDubListActivity.createIntent( this, dataUserid, dataUserid ) );
                    }
                    break;
            case R.id.tv_register://跳转到注册页面
                startActivity( new Intent( IndexActivity.this, RegisterActivity.class ) );

                break;
            case R.id.ll_login://跳转到登陆页面
                startActivity( new Intent( IndexActivity.this, LoginActivity.class ) );

                break;
            case R.id.ll_update://检查更新
                // Repeats the startup main-app request, what code 1, so the reply goes through the
                // same handler path.
                String url = "http://www.lang-app.example/api/app/branchApp/loadMainApp/englishxiu";
                HttpHelper.postRequestWithWhat( null, url, messageHandler, 1 );

                break;

            case R.id.ll_be_vip://成为VIP
                startActivity( ComparisonActivity.createIntent( this ) );
                break;

            case R.id.ll_my_course://我的课程
                if ( "".equals( dataUserid ) )
                {
                    showMessageDialog( "", "您还没有登录,请进行登录!", "确定" );
                }
                else
                {
                    startActivity( new Intent( IndexActivity.this, MyCourseActivity.class ) );
                }

                break;

            case R.id.ll_my_download://我的下载
                if ( "".equals( dataUserid ) )
                {
                    showMessageDialog( "", "您还没有登录，请进行登录!", "确定" );
                }
                else
                {
                    startActivity( new Intent( IndexActivity.this, MyDownloadActivity.class ) );
                }

                break;
            case R.id.ll_surprise://惊喜
                startActivity( WxActivity.newIntent( this ) );
                break;
            case R.id.ll_recommend://邀请码推荐
                // This local shadows the userInfo field and is read fresh from UserPrefs just for
                // this check.
                UserInfo userInfo = UserPrefs.loadUserInfo( this );
                String user_id = userInfo.getUserid();
                // Goes to login when the field's id is null or the freshly loaded id is empty.
                if ( dataUserid == null || "".equals( user_id ) )
                {
                    ToastUtils.showToast( this, "" );
                    startActivity( LoginActivity.createIntent( this, false, true, "" ) );
                }
                else
                {
                    startActivity( RecommendActivity.createIntent( this ) );
                }
                break;
            case R.id.ll_setting://设置
                // The current settingFlag value is passed to the settings screen.
                startActivity( SettingListActivity.newIntent(this,settingFlag) );
                break;
            case R.id.tv_exit_login://退出登陆
                // This only asks for confirmation; the logout itself runs in LogoutClickListener
                // if the positive button is pressed.
                showConfirmDialog( "", "你确定要退出登录吗？", "确定", "取消" );
                break;
            default:
                break;
        }
    }

    /*显示警告对话框*/
    private void showMessageDialog( String title, String message, String btnContent )
    {
        // One-button notice dialog; the button's listener is built with this activity.
        PromptDialog.PromptDialogBuilder builder = new PromptDialog.PromptDialogBuilder( this );
        //设置标题
        builder.setTitle( title );
        //设置内容
        builder.setMessage( message );
        //设置消极按钮
        builder.setNegativeButton( btnContent, new DialogDismissListener( this ) );
        builder.create().show();
    }

    /**
     * Two-button dialog: btn1 gets LogoutClickListener and btn2 gets CancelDialogListener, so it
     * serves only the logout confirmation.
     */
    private void showConfirmDialog( String title, String message, String btn1, String btn2 )
    {
        CustomDialog.Builder builder = new CustomDialog.Builder( this );
        //设置标题
        builder.setTitle( title );
        //设置内容
        builder.setMessage( message );
        //设置积极按钮
        builder.setPositiveButton( btn1, new LogoutClickListener( this ) );
        //设置消极按钮
        builder.setNegativeButton( btn2, new CancelDialogListener( this ) );
        builder.create().show();
    }

    /**
     * The extra is read in loadInitialFragment: "ElectiveFragment", null or empty opens the course
     * tab, "PersonalCenterFragment" also opens the drawer, and "DUB_FRAGMENT" opens the dub tab.
     */
    public static Intent newIntent( Context context, String fragmentName )
    {
        Intent mainIntent = new Intent( context, IndexActivity.class );
        mainIntent.putExtra( "fragmentName", fragmentName );

        return mainIntent;
    }

    @Override
    public void onBackPressed()
    {
        // Looked up again here because the field is only set when the activity was started with
        // "PersonalCenterFragment".
        drawerLayout = ( DrawerLayout ) findViewById( R.id.layout_menu );

        // Back first closes an open drawer; only when the drawer is closed does AppExitHelper
        // handle the press.
        if ( drawerLayout.isDrawerOpen( GravityCompat.START ) )
        {
            drawerLayout.closeDrawer( GravityCompat.START );
        }
        else
        {
            AppExitHelper.handleBackPress( this );
        }
    }

    /**
     * Resume refreshes the drawer so an avatar or login change made in another screen appears on
     * return.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        //极光推送统计
        JPushInterface.onResume( this );

        //刷新头像
        refreshUserInfo();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        //极光推送统计
        JPushInterface.onPause( this );
    }

    /**
     * permissions and grantResults are parallel arrays; a denied storage-write or record-audio
     * permission exits the app, and other permissions are ignored.
     */
    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
    {
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );

        // E.g. permissions [WRITE_EXTERNAL_STORAGE, RECORD_AUDIO] with results [GRANTED, DENIED]:
        // index 0 passes, index 1 calls exitApp and returns.
        for ( int i = 0; i < permissions.length; i++ )
        {
            if ( Manifest.permission.WRITE_EXTERNAL_STORAGE.equals( permissions[i] ) )
            {
                if ( grantResults[i] == PackageManager.PERMISSION_DENIED )
                {
                    //表示使用权限被拒绝，退出应用
                    MyApplication.getInstance().exitApp();

                    return;
                }
            }
            else if ( Manifest.permission.RECORD_AUDIO.equals( permissions[i] ) )
            {
                if ( grantResults[i] == PackageManager.PERMISSION_DENIED )
                {
                    //表示使用权限被拒绝，退出应用
                    MyApplication.getInstance().exitApp();

                    return;
                }
            }
        }
    }
}
