package com.melnelix.englishxiu.fm;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.RuntimeEnvironment;

import com.melnelix.englishxiu.FM.activity.FMActivity;
import com.melnelix.englishxiu.FM.database.FMInfoDao;
import com.melnelix.englishxiu.FM.fragment.CdFragment;
import com.melnelix.englishxiu.FM.service.FMDownloadService;
import com.melnelix.englishxiu.FM.service.FMPlayService;
import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.utils.AudioPlayer;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UserPrefs;
import com.melnelix.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/** The host's part for the FM tests: runs the services the app starts, resets what outlives a test. */
final class FmHost {
    static final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

    private FmHost() {
    }

    static StubServer setUp() {
        StubServer s = TestSupport.server();
        services.clear();
        TestSupport.set(FMPlayService.class, "listenContent", null);
        TestSupport.set(FMPlayService.class, "listenTitle", null);
        TestSupport.set(FMPlayService.class, "coverPath", null);
        TestSupport.set(FMPlayService.class, "voicePath", null);
        TestSupport.set(FMPlayService.class, "playState", "states_init");
        TestSupport.set(FMPlayService.class, "playMode", 2);
        TestSupport.set(FMPlayService.class, "currentId", -1);
        TestSupport.set(FMPlayService.class, "playSource", 0);
        TestSupport.set(FMPlayService.class, "player", null);
        TestSupport.set(AudioPlayer.class, "instance", null);
        TestSupport.set(FMInfoDao.class, "instance", null);
        TestSupport.set(FMDownloadService.class, "downloadThread", null);
        TestSupport.set(cn.sharesdk.onekeyshare.OnekeyShare.class, "last", null);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        toastReady();
        return s;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void login() {
        UserInfo u = new UserInfo();
        u.setUserid("1001");
        u.setUsername("learner");
        UserPrefs.saveUserInfo(u, app());
    }

    /** Lets the next toast through the app's 2-second toast throttle. */
    static void toastReady() {
        TestSupport.set(ToastUtils.class, "lastToastTime", Long.MIN_VALUE / 2);
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The system's part: starts each service the app asked for and hands it the intent. */
    @SuppressWarnings("unchecked")
    static void pump() {
        Intent i;
        while ((i = shadowOf(app()).getNextStartedService()) != null) {
            Class<? extends Service> cls;
            try {
                cls = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            ServiceController<? extends Service> c = services.get(cls);
            if (c == null) {
                c = Robolectric.buildService(cls).create();
                services.put(cls, c);
            }
            c.withIntent(i).startCommand(0, 0);
        }
    }

    /** Runs services and the main Looper until the condition holds. */
    static void until(BooleanSupplier condition) {
        TestSupport.idleUntil(() -> {
            pump();
            return condition.getAsBoolean();
        });
    }

    /**
     * Runs the main Looper until the image loader's threads (the programmes' covers) have nothing left
     * to load, looking twice, 100 ms apart, so a task handed between its threads is not missed.
     */
    static void imagesLoaded() {
        Object engine = TestSupport.get(ImageLoader.getInstance(), "engine");
        BooleanSupplier idle = () -> Stream.of("taskDistributor", "taskExecutor", "taskExecutorForCachedImages")
                .map(name -> (ThreadPoolExecutor) TestSupport.get(engine, name))
                .allMatch(e -> e == null || e.getActiveCount() == 0 && e.getQueue().isEmpty());
        until(idle);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        until(idle);
        TestSupport.idle();
    }

    /** Lets time pass on the main Looper (the player's clock), running services as they are asked for. */
    static void pass(long ms) {
        pump();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        pump();
    }

    /** Opens the player for a channel, as the host does by Intent, and waits for the channel's first programme. */
    static FMActivity open(int language, int firstId) {
        FMActivity a = Robolectric.buildActivity(FMActivity.class, FMActivity.createIntent(app(), language, false)).setup().get();
        until(() -> FMPlayService.getCurrentId() == firstId && cd(a) != null);
        return a;
    }

    static CdFragment cd(FMActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof CdFragment && f.getView() != null) {
                return (CdFragment) f;
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The activity the app asked to start last, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Pulls a PullToRefresh list down (true) or up (false), as a finger would. */
    static void pull(PullToRefreshBase<ListView> list, boolean down) {
        PullToRefreshBase.OnRefreshListener2<ListView> l = TestSupport.refreshListener(list);
        if (down) {
            l.onPullDownToRefresh(list);
        } else {
            l.onPullUpToRefresh(list);
        }
    }

    /** The adapter a list was given (under the pull-to-refresh header). */
    static ListAdapter adapter(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

}
