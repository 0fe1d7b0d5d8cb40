/* Stand-in for part of ExoPlayer (not served here), written from the three player screens that call it: keeps what it is given and plays nothing. */
package c.a.a.a.h1;

import java.io.IOException;

/** Thrown when playback has fallen behind the live window of a stream. */
public class m extends IOException {
}
