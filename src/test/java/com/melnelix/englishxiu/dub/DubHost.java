package com.melnelix.englishxiu.dub;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnelix.englishxiu.TestSupport;
import com.melnelix.englishxiu.UserInfo;
import com.melnelix.englishxiu.utils.AppUtils;
import com.melnelix.englishxiu.show.db.DraftsBoxDao;
import com.melnelix.englishxiu.show.db.DubResultDao;
import com.melnelix.englishxiu.show.model.DubResultEntity;
import com.melnelix.englishxiu.utils.FileUtils;
import com.melnelix.englishxiu.utils.UserPrefs;
import com.melnelix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The host's part for the dub tests: server, login, media shadows, opened screens, a clean dub store. */
abstract class DubHost {
    Application app;
    StubServer s;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private int dubs, listens;
    /** Bytes of PCM written to audio tracks (the takes played back). */
    final long[] played = {0};
    /** The byte the microphone gives (0: silence). */
    byte voice;
    /** What one microphone read gives at most (0: all it is asked for; below 0: that error code). */
    int micRead;
    private final ShadowAudioTrack.OnAudioDataWrittenListener counter = (track, data, format) -> played[0] += data.length;

    @Before
    public void setUpHost() {
        s = TestSupport.server();
        // media arrives after the small JSON answers (the dub screen reads its lines before playing), as over a network
        for (Map<String, Object> v : show("videos")) {
            for (String key : new String[]{"video_path", "bgMusic_path"}) {
                s.route("/" + v.get(key), c -> {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    c.file(c.path);
                });
            }
        }
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // every clip lasts 6 s; the microphone gives the voice byte at a steady pace
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(6000, 0));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                int read = micRead == 0 ? size : Math.min(micRead, size);
                if (read > 0) {
                    Arrays.fill(data, offset, offset + read, voice);
                }
                return read;
            }
        });
        for (String dir : new String[]{AppUtils.DUB_FILE_DIR, AppUtils.DUB_RESULT_DIR, AppUtils.DRAFTS_DIR}) {
            FileUtils.deleteRecursively(new File(dir));
        }
        for (DubResultEntity e : DubResultDao.getInstance(app).getAll()) {
            DubResultDao.getInstance(app).deleteByPath(e.getVideo_path());
        }
        DraftsBoxDao.getInstance(app).clear();
        ShadowAudioTrack.addAudioDataListener(counter);
        resetToast();
        dubs = show("dubs").size();
        listens = show("listens").size();
        login();
    }

    @After
    public void tearDownHost() {
        for (ActivityController<?> c : opened) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        ShadowAudioRecord.clearSource();
        ShadowAudioTrack.removeAudioDataListener(counter);
        synchronized (s.seed.get("show")) {
            show("dubs").subList(dubs, show("dubs").size()).clear();
            show("listens").subList(listens, show("listens").size()).clear();
        }
    }

    void login() {
        UserInfo user = new UserInfo();
        user.setUsername("learner");
        user.setUserid("1001");
        user.setIdentity("normal");
        UserPrefs.saveUserInfo(user, app);
    }

    /** ToastUtils shows at most one toast per 2 s (wall clock); the next toast must not be swallowed. */
    static void resetToast() {
        TestSupport.resetToastThrottle();
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> show(String key) {
        return (List<Map<String, Object>>) ((Map<String, Object>) s.seed.get("show")).get(key);
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    void close(Activity a) {
        for (ActivityController<?> c : opened) {
            if (c.get() == a) {
                c.pause().stop().destroy();
            }
        }
    }

    /** The next activity the given one started of this type (others it started are skipped). */
    static Intent started(Activity from, Class<?> type) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    /** The child at the position after laying the list out (list views: the row; header and footer count). */
    static View row(ViewGroup list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        int first = list instanceof android.widget.AdapterView ? ((android.widget.AdapterView<?>) list).getFirstVisiblePosition() : 0;
        return list.getChildAt(position - first);
    }

    static String text(Object in, int id) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Lets time pass on the main Looper in steps until the condition holds. */
    static void passUntil(BooleanSupplier condition) {
        TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static File file(String path, String content) throws IOException {
        File f = new File(path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes("UTF-8"));
        }
        return f;
    }
}
