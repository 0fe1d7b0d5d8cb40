/* Stand-in for part of ExoPlayer (not served here), written from the three player screens that call it: keeps what it is given and plays nothing. */
package com.google.android.exoplayer2.source.hls;

/** Makes the data sources an HLS source reads its playlists and segments with. */
public class e {
    public e(c.a.a.a.k1.u dataSourceFactory) {
    }
}
