// Stand-in for the app's APK signature check (its library is not served and no signing key exists
// here). It always refuses, as such checks do, by asking Android to end the app's process.
package cheung.signatrue;

import android.os.Process;

public class Check {
    public static void CheckOut() {
        Process.killProcess(Process.myPid());
    }
}
