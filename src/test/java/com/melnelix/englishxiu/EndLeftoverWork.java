package com.melnelix.englishxiu;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The system's part between tests. A device ends the app's threads with its process; here they outlive the
 * test and post to the main Looper of the next one, where a closed screen laid out while the environment is
 * still being set up fails it. So before that set-up (which then empties the Looper), the image loads and code
 * countdowns still running are ended, and requests on their way are given a moment to finish.
 */
public class EndLeftoverWork implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().stop();
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getSimpleName().startsWith("CountdownThread")) {
                t.interrupt();
            } else if ("xutils-http".equals(t.getName())) {
                try {
                    t.join(200);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
