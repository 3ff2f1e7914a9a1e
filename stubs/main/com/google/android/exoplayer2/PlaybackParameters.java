// Stand-in for ExoPlayer 2 (a media renderer, not served here), which decodes and draws nothing:
// carries nothing here.
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
