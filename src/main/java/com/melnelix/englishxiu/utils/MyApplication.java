/*
 * Application subclass that sets up process-wide services at start and tracks open activities.
 * onCreate first records the singleton and initialises the image loader with its default
 * configuration. It then loads the saved user info and, when that info has a non-empty user id,
 * starts an automatic login whose result goes to this object's handler. JPush is initialised and
 * the application context is stored last. The activity list is filled through addActivity and
 * removeActivity. finishVideoActivities closes only the listed dub and video screens, while
 * exitApp closes every activity, stops FMPlayService and ends the process.
 */
package com.melnelix.englishxiu.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melnelix.englishxiu.FM.service.FMPlayService;
import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.registerOrLogin.model.UserNameAndPassword;
import com.melnelix.englishxiu.show.activity.CollectVideoActivity;
import com.melnelix.englishxiu.show.activity.DubActivity;
import com.melnelix.englishxiu.show.activity.DubRankActivity;
import com.melnelix.englishxiu.show.activity.DubResultActivity;
import com.melnelix.englishxiu.show.activity.DubShareActivity;
import com.melnelix.englishxiu.show.activity.FansOrFollowActivity;
import com.melnelix.englishxiu.show.activity.InputSearchVideoActivity;
import com.melnelix.englishxiu.show.activity.ListenShowActivity;
import com.melnelix.englishxiu.show.activity.SearchUserOrDubActivity;
import com.melnelix.englishxiu.show.activity.SearchVideoActivity;
import com.melnelix.englishxiu.show.activity.SpecialVideoActivity;
import com.melnelix.englishxiu.show.activity.UserDubListActivity;
import com.melnelix.englishxiu.show.activity.UserDubShowActivity;
import com.melnelix.englishxiu.show.activity.UserDubVideoDetailActivity;
import com.melnelix.englishxiu.show.activity.UserShowTimeActivity;
import com.melnelix.englishxiu.show.activity.VideoDetailActivity;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
	/**
	 * Assigned in onCreate, so getInstance returns the real application after startup without
	 * needing a Context.
	 */
	private static MyApplication instance;
	private static boolean initialized = false;
	/**
	 * Static flag reset to false in onCreate and otherwise changed only through setRunning.
	 */
	private static boolean running = false;
	/**
	 * Stays null until the last step of onCreate. Code that runs earlier in onCreate, such as
	 * autoLogin and the JPush setup, still sees null from getAppContext.
	 */
	private static Context appContext;
	
	private UserInfo userInfo;

	/**
	 * Holds activity references in the order they were added. An entry leaves the list only
	 * through removeActivity; finishing an activity alone does not remove it.
	 */
	private List<Activity> activities = new LinkedList<Activity>();

	int count = 0;

	/**
	 * Created at field initialisation and passed to the login request in autoLogin as the receiver
	 * of its result.
	 */
	private Handler handler = new LoginResultHandler(this);

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
		ImageLoader.getInstance().init(config);

		initialized = false;
		running = false;
		userInfo = UserPrefs.loadUserInfo(this);
		// Auto login is attempted only when stored user info exists and carries a non-empty user
		// id.
		if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid())) {
			autoLogin();
		}
		
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		
		appContext = this.getApplicationContext();
	}

	public void setRunning(boolean run) {
		running = run;
	}
	public static Context getAppContext() {
		return appContext;
	}
	public boolean isRunning() {
		return running;
	}
	/**
	 * After onCreate this returns the instance set there. The new MyApplication() branch runs only
	 * if getInstance is called before onCreate.
	 */
	public static synchronized MyApplication getInstance() {
		if (null == instance) {
			instance = new MyApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}
	

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * The action and the extra key are the same string, and the extra carries the value 1.
	 */
	public void sendFMPlayAction(Context context) {
		Intent intent = new Intent();
		intent.setAction("FMPlayService.notifycation.action");
		intent.putExtra("FMPlayService.notifycation.action", 1);
		context.sendBroadcast(intent);
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getCount() {
		return count;
	}

	/**
	 * Walks the list from the newest activity to the oldest and finishes only the types named in
	 * the check. Finishing does not shrink the list here, so indices stay valid during the loop.
	 */
	public void finishVideoActivities() {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity act = activities.get(i);
			if (act instanceof CollectVideoActivity
					|| act instanceof DubActivity
					|| act instanceof DubRankActivity
					|| act instanceof DubResultActivity
					|| act instanceof DubShareActivity
					|| act instanceof FansOrFollowActivity
					|| act instanceof InputSearchVideoActivity
					|| act instanceof ListenShowActivity
					|| act instanceof SearchUserOrDubActivity
					|| act instanceof SearchVideoActivity
					|| act instanceof SpecialVideoActivity
					|| act instanceof UserDubListActivity
					|| act instanceof UserDubShowActivity
					|| act instanceof UserDubVideoDetailActivity
					|| act instanceof UserShowTimeActivity
					|| act instanceof VideoDetailActivity) {
				
				activities.get(i).finish();
			}
		}
	}
	/**
	 * The finally block runs System.exit(0) even if finishing an activity or stopping the service
	 * throws, so the process ends either way.
	 */
	public void exitApp() {
		try {
			for (Activity activity : activities) {
				if (activity != null) {
					activity.finish();
				}
			}
			// FMPlayService is stopped only after every listed activity has been asked to finish.
			Intent intentServer = new Intent(MyApplication.this,
					FMPlayService.class);
			stopService(intentServer);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.exit(0);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	/**
	 * Called from onCreate only when a user id is stored. It reads the saved user name and
	 * password and sends them with tag 1, and the reply goes to handler.
	 */
	public void autoLogin() {
		UserNameAndPassword user = UserPrefs.loadLogin(this);
		LoginRequest.loginWithTag(user.getUserName(), user.getUserPassword(),
				handler, 1);
	}
}
