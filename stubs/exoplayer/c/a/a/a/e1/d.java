/* Stand-in for part of ExoPlayer (not served here), written from the three player screens that call it: keeps what it is given and plays nothing. */
package c.a.a.a.e1;

/** The media codec lookup. */
public class d {
    /** The device could not be asked for its decoders. */
    public static class c_2 extends Exception {
    }
}
