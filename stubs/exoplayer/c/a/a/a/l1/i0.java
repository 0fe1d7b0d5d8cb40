/* Stand-in for part of ExoPlayer (not served here), written from the three player screens that call it: keeps what it is given and plays nothing. */
package c.a.a.a.l1;

import android.content.Context;
import android.os.Build;

/** Helpers: a is the SDK level the player runs on. */
public final class i0 {
    public static final int a = Build.VERSION.SDK_INT;

    private i0() {
    }

    /** The user agent sent with requests, made of the application name and the Android version. */
    public static String a(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
