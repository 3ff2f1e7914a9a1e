// Stand-in for ExoPlayer 2 (a media renderer, not served here), which decodes and draws nothing:
// the error a listener is told of.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
