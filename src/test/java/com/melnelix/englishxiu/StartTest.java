/*
 * Robolectric tests of the start path: the welcome screen's choice between the guide and the
 * index, the guide's enter button, and the signature check. They also cover the index's bottom
 * tabs and its drawer. setUp gives each test a fresh stub server and grants permissions before any
 * activity is built. Started activities are read with StartExample.nextStarted, which waits for
 * the welcome screen's delayed start.
 */
package com.melnelix.englishxiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.melnelix.englishxiu.tab.DubFragment;
import com.melnelix.englishxiu.tab.HomeFragment;
import com.melnelix.englishxiu.tab.SpeakFragment;
import com.melnelix.englishxiu.utils.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The current test's Application; each test gets a new one, set in setUp.
     */
    private Application app;

    @Before
    public void setUp() {
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void firstRunShowsTheGuideThenTheIndex() {
        WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        Intent guide = StartExample.nextStarted(welcome);
        assertEquals(MainActivity.class.getName(), guide.getComponent().getClassName());
        // A first run saves version 1 under "oldVersion" in preferences of the same name;
        // laterRunGoesStraightToTheIndexOnce seeds that value to take the other branch.
        assertEquals(1, app.getSharedPreferences("oldVersion", 0).getInt("oldVersion", 0));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, guide).setup().get();
        View enter = main.findViewById(R.id.bt_in);
        // The enter button stays hidden until the pager reaches its third page.
        assertEquals(View.GONE, enter.getVisibility());
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertEquals(IndexActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterRunGoesStraightToTheIndexOnce() throws Exception {
        // With version 1 already saved, the welcome screen is expected to skip the guide.
        UserPrefs.saveOldVersion(app, 1);
        WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        assertEquals(IndexActivity.class.getName(), StartExample.nextStarted(welcome).getComponent().getClassName());
        // After a 300 ms wait and another idle, no second start may follow, and the welcome screen
        // must be finishing.
        Thread.sleep(300);
        TestSupport.idle();
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void signatureCheckRefuses() {
        Robolectric.buildActivity(WelcomActivity.class).setup();
        // Building the welcome screen is expected to end with the app killing its own process,
        // which ShadowProcess records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void bottomTabsSwitchFragments() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The index opens on the home fragment.
        assertTrue(shown(index) instanceof HomeFragment);
        index.findViewById(R.id.showLl).performClick();
        // Each tap is followed by an idle so the fragment transaction posted to the main Looper
        // runs before the check.
        TestSupport.idle();
        assertTrue(shown(index) instanceof DubFragment);
        // The dub tab's icon is also marked selected.
        assertTrue(index.findViewById(R.id.showImg).isSelected());
        index.findViewById(R.id.speakLl).performClick();
        TestSupport.idle();
        assertTrue(shown(index) instanceof SpeakFragment);
        index.findViewById(R.id.courseLl).performClick();
        TestSupport.idle();
        assertTrue(shown(index) instanceof HomeFragment);
    }

    @Test
    public void drawerShowsLoggedOutPanelUpdateDotNoticesRecommendAndUpdateOffer() {
        final IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // A fresh app has no saved user, so the logged-out panel shows and the logged-in view and
        // exit entry stay hidden.
        assertEquals(View.VISIBLE, index.findViewById(R.id.ll_no_login).getVisibility());
        assertEquals(View.GONE, index.findViewById(R.id.ll_login_view).getVisibility());
        assertEquals(View.GONE, index.findViewById(R.id.tv_exit_login).getVisibility());
        // These views depend on server answers, so the Looper is run until all three show.
        TestSupport.idleUntil(() -> index.findViewById(R.id.iv_updata_point).getVisibility() == View.VISIBLE
                && index.findViewById(R.id.ll_notice).getVisibility() == View.VISIBLE
                && index.findViewById(R.id.ll_recommend).getVisibility() == View.VISIBLE);
        // settingFlag is expected set once those answers have arrived.
        assertTrue(index.settingFlag);
        // The update offer comes as a dialog whose message is the server's update text; this waits
        // until such a dialog has been shown.
        TestSupport.idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.tv_message) != null
                && "新版本：新增课程与口语场景".equals(((TextView) d.findViewById(R.id.tv_message)).getText().toString())));
    }

    private static Fragment shown(IndexActivity index) {
        // The shown tab is whichever fragment sits in the ll_fragments container.
        return index.getSupportFragmentManager().findFragmentById(R.id.ll_fragments);
    }
}
