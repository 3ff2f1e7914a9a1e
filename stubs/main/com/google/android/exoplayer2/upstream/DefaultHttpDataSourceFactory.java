// Stand-in for ExoPlayer 2 (a media renderer, not served here), which decodes and draws nothing:
// the user agent that the player sends.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory {
    public final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
    }
}
