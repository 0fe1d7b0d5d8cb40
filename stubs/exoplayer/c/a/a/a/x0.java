/* Stand-in for part of ExoPlayer (not served here), written from the three player screens that call it: keeps what it is given and plays nothing. */
package c.a.a.a;

import android.util.Log;

import c.a.a.a.h1.v;

import java.util.ArrayList;
import java.util.List;

/** The simple player. It keeps the state it is given and plays nothing; each preparation logs the URI. */
public class x0 implements y {
    private final List<o0.b_2> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private int windowIndex;
    private long positionMs;
    private int repeatMode;
    private v mediaSource;

    x0() {
    }

    @Override
    public void a(o0.b_2 listener) {
        listeners.add(listener);
    }

    @Override
    public void a(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    @Override
    public void a(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
    }

    /** Prepares with the source, keeping position and state. */
    public void a(v mediaSource) {
        a(mediaSource, false, false);
    }

    @Override
    public void a(v mediaSource, boolean resetPosition, boolean resetState) {
        this.mediaSource = mediaSource;
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
        Log.i("ExoPlayerStandIn", "prepare " + mediaSource.getUri());
    }

    /** Sets the repeat mode: 0 off, 1 one, 2 all. */
    public void c(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    @Override
    public boolean n() {
        return playWhenReady;
    }

    @Override
    public long A() {
        return positionMs;
    }

    @Override
    public int x() {
        return windowIndex;
    }

    @Override
    public void a() {
        listeners.clear();
        mediaSource = null;
    }
}
