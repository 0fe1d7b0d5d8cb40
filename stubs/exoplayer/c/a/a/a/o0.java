/* Stand-in for part of ExoPlayer (not served here), written from the three player screens that call it: keeps what it is given and plays nothing. */
package c.a.a.a;

/** The player. */
public interface o0 {
    /** What a player tells its listeners; each method does nothing unless overridden. */
    interface b_2 {
        default void a(int repeatMode) {
        }

        default void a(c.a.a.a.h1.f0 trackGroups, c.a.a.a.j1.k trackSelections) {
        }

        default void a(m0 playbackParameters) {
        }

        default void a(x error) {
        }

        default void a(y0 timeline, Object manifest, int reason) {
        }

        default void a(boolean isLoading) {
        }

        default void a(boolean playWhenReady, int playbackState) {
        }

        default void b(int reason) {
        }

        default void b(boolean shuffleModeEnabled) {
        }

        default void c() {
        }

        default void c(boolean isPlaying) {
        }
    }
}
