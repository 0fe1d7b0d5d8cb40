/* Stand-in for part of ExoPlayer (not served here), written from the three player screens that call it: keeps what it is given and plays nothing. */
package c.a.a.a.h1;

import android.net.Uri;

/** A progressive (single file) media source. */
public class s implements v {
    private final Uri uri;

    s(Uri uri) {
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    /** Builds sources from a data source factory. */
    public static class b_2 {
        public b_2(c.a.a.a.k1.s dataSourceFactory) {
        }

        public s a(Uri uri) {
            return new s(uri);
        }
    }
}
