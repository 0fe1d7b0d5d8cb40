/* Stand-in for part of ExoPlayer (not served here), written from the three player screens that call it: keeps what it is given and plays nothing. */
package c.a.a.a;

/** The listener methods that a listener hands back to their default: none of them does anything. */
public final class p0 {
    private p0() {
    }

    public static void a(o0.b_2 listener) {
    }

    public static void a(o0.b_2 listener, int value) {
    }

    public static void a(o0.b_2 listener, boolean value) {
    }

    public static void a(o0.b_2 listener, m0 playbackParameters) {
    }

    public static void a(o0.b_2 listener, c.a.a.a.h1.f0 trackGroups, c.a.a.a.j1.k trackSelections) {
    }

    public static void a(o0.b_2 listener, y0 timeline, Object manifest, int reason) {
    }

    public static void b(o0.b_2 listener, int repeatMode) {
    }

    public static void b(o0.b_2 listener, boolean isLoading) {
    }

    public static void c(o0.b_2 listener, boolean shuffleModeEnabled) {
    }
}
