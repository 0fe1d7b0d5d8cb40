/* Stand-in for part of ExoPlayer (not served here), written from the three player screens that call it: keeps what it is given and plays nothing. */
package c.a.a.a.k1;

import android.content.Context;

/** Makes data sources for local and HTTP addresses. */
public class s {
    public s(Context context, String userAgent, q listener) {
    }
}
