/* Stand-in for part of ExoPlayer (not served here), written from the three player screens that call it: keeps what it is given and plays nothing. */
package c.a.a.a.e1;

/** The media codec renderer. */
public class b_2 {
    /** A decoder could not be initialised: d is its name, b the mime type, c_4 whether it had to be secure. */
    public static class a_2 extends Exception {
        public final String b;
        public final boolean c_4;
        public final String d;

        public a_2(String mimeType, boolean secureDecoderRequired, String decoderName, Throwable cause) {
            super(cause);
            this.b = mimeType;
            this.c_4 = secureDecoderRequired;
            this.d = decoderName;
        }
    }
}
