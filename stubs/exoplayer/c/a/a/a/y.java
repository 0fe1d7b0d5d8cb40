/* Stand-in for part of ExoPlayer (not served here), written from the three player screens that call it: keeps what it is given and plays nothing. */
package c.a.a.a;

import c.a.a.a.h1.v;

/** A player: a(listener) adds a listener, a(boolean) sets play-when-ready, a(window, position) seeks,
 * a(source, resetPosition, resetState) prepares, n, A and x read play-when-ready, position and window,
 * a() releases. */
public interface y {
    void a(o0.b_2 listener);

    void a(boolean playWhenReady);

    void a(int windowIndex, long positionMs);

    void a(v mediaSource, boolean resetPosition, boolean resetState);

    boolean n();

    long A();

    int x();

    void a();
}
