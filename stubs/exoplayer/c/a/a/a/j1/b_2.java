/* Stand-in for part of ExoPlayer (not served here), written from the three player screens that call it: keeps what it is given and plays nothing. */
package c.a.a.a.j1;

/** Adaptive track selection. */
public class b_2 {
    /** Makes adaptive selections that follow the measured bandwidth. */
    public static class d {
        public d(c.a.a.a.k1.q bandwidthMeter) {
        }
    }
}
