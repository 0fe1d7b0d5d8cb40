/* Stand-in for part of ExoPlayer (not served here), written from the three player screens that call it: keeps what it is given and plays nothing. */
package c.a.a.a;

import android.content.Context;

/** Makes players. */
public final class z {
    private z() {
    }

    public static y a(Context context, c.a.a.a.j1.d trackSelector) {
        return new x0();
    }

    public static x0 b(Context context) {
        return new x0();
    }
}
