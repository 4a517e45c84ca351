/*
 * Runs the start sequence as a demonstration rather than a check. It builds WelcomActivity, then
 * builds each activity the shown one starts until it reaches IndexActivity. On MainActivity it
 * pages the guide to its third page and taps enter. It waits for the index's update dot, walks the
 * view tree for shown texts, and draws the decor view into a PNG under target. nextStarted is
 * shared with StartTest.
 */
package com.melnelix.englishxiu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program as its host would: the replacement server, then the launcher activity, the
 * start screens in turn, and prints the screen that shows with its visible texts and a screenshot.
 * Run: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {
    @Test
    public void start() throws Exception {
        // Started before any activity, so the first requests already reach the stub server.
        TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity shown = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        // If nextStarted times out it returns null, and the run fails on getComponent below
        // instead of looping forever.
        while (!(shown instanceof IndexActivity)) {
            Intent next = nextStarted(shown);
            // The class is looked up by name from the started intent, so any activity in the chain
            // is built with the extras it was given.
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            if (shown instanceof MainActivity) {
                ((ViewPager) shown.findViewById(R.id.viewPager)).setCurrentItem(2);
                shown.findViewById(R.id.bt_in).performClick();
            }
        }
        final Activity index = shown;
        // The update dot appears once the server has answered; idleUntil allows up to 10 s. index
        // is a final copy so the lambda can use it.
        TestSupport.idleUntil(() -> index.findViewById(R.id.iv_updata_point).getVisibility() == View.VISIBLE);
        System.out.println("Showing: " + shown.getClass().getSimpleName());
        StringBuilder texts = new StringBuilder();
        collectTexts(shown.getWindow().getDecorView(), texts);
        System.out.println("Visible texts:" + texts);
        View root = shown.getWindow().getDecorView();
        // The window size comes from the @Config qualifiers: 360 by 640 dp at xhdpi, 2 px per dp.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // In NATIVE graphics mode drawing renders real pixels, so the PNG shows the screen.
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** Waits (running the main Looper) for the activity to start another one, for up to 8 s. */
    static Intent nextStarted(Activity activity) {
        // Deadline of 8000 ms, checked before each round; a start already queued is returned
        // without idling.
        long end = System.currentTimeMillis() + 8000;
        Intent next;
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started
        // activity is returned once.
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            TestSupport.idle();
            try {
                // The pause lets worker threads, such as server requests or delayed starts, move
                // on before the next idle.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return next;
    }

    private static void collectTexts(View view, StringBuilder out) {
        // isShown is false when this view or any ancestor is hidden, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped; each other text is added as " [text]".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
