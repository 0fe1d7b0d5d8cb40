/* Stand-in for part of ExoPlayer (not served here), written from the three player screens that call it: keeps what it is given and plays nothing. */
package c.a.a.a;

import java.io.IOException;

/** A playback error: b is its type, 0 for the source, 1 for a renderer. */
public class x extends Exception {
    public final int b;

    public x(int type, Exception cause) {
        super(cause);
        this.b = type;
    }

    /** The source error behind a type 0 error. */
    public IOException b() {
        return (IOException) getCause();
    }

    /** The renderer error behind a type 1 error. */
    public Exception a() {
        return (Exception) getCause();
    }
}
