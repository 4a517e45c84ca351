package com.melnelix.englishxiu.personal;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.mydownload.dao.DownloadDao;
import com.melnelix.englishxiu.mydownload.service.Downloader;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.utils.FileUtils;
import com.melnelix.englishxiu.utils.MyApplication;
import com.melnelix.englishxiu.utils.ToastUtils;
import com.melnelix.englishxiu.utils.UserPrefs;
import com.melnelix.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Shared steps of the personal-centre tests: server, login, opening screens, reading rows. */
final class PersonalHost {
    Application app;
    StubServer s;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    void setUp() {
        s = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        s.user("1001").put("identity", "normal");
        MyApplication.getInstance().setCount(0);
        TestSupport.set(DownloadDao.class, "instance", null);
        Downloader.currentThread = null;
        resetToast();
        FileUtils.deleteRecursively(new File(AppUtils.ROOT_DIR));
    }

    void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        FileUtils.deleteRecursively(new File(AppUtils.ROOT_DIR));
    }

    /** Stores the seed user as logged in, the way the login reply does. */
    static void login(Application app, String identity) {
        UserInfo u = new UserInfo();
        u.setUserid("1001");
        u.setUsername("learner");
        u.setIdentity(identity);
        u.setEmail("learner@mail.example");
        u.setPhone("13800000001");
        UserPrefs.saveUserInfo(u, app);
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    @SuppressWarnings("unchecked")
    <T> T section(String key) {
        return (T) ((Map<String, Object>) s.seed.get("personal")).get(key);
    }

    /** The next activity the given one started of this type (others it started are skipped). */
    static Intent started(Activity from, Class<?> type) {
        Intent i = next(from, type);
        if (i == null) {
            throw new AssertionError("not started: " + type.getSimpleName());
        }
        return i;
    }

    /** Like started, but null when none was started. */
    static Intent next(Activity from, Class<?> type) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** The row at the position (after the list's headers), after laying the list out. */
    static View row(ListView lv, int position) {
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 4000);
        return lv.getChildAt(position + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
    }

    static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** ToastUtils shows at most one toast per 2 s; the next toast of a job must not be swallowed. */
    static void resetToast() {
        TestSupport.resetToastThrottle();
        ShadowToast.reset();
    }

}
