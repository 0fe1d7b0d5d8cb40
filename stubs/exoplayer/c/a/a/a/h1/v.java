/* Stand-in for part of ExoPlayer (not served here), written from the three player screens that call it: keeps what it is given and plays nothing. */
package c.a.a.a.h1;

import android.net.Uri;

/** A media source: what a player is prepared with. */
public interface v {
    Uri getUri();
}
