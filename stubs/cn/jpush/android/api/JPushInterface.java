// Stand-in for the JPush push SDK (not served; a push service is not rebuilt here): it keeps the
// alias and tags the app sets so that they can be read back, and does nothing else.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

public class JPushInterface {
    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAlias(Context context, String newAlias) {
        alias = newAlias;
    }

    public static void setTags(Context context, Set<String> newTags) {
        tags = newTags;
    }

    public static String getAlias() {
        return alias;
    }

    public static Set<String> getTags() {
        return tags;
    }
}
