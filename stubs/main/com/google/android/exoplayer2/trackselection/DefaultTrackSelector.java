// Stand-in for ExoPlayer 2 (a media renderer, not served here), which decodes and draws nothing:
// selects nothing.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
