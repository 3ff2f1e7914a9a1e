// Stand-in for ExoPlayer 2 (a media renderer, not served here), which decodes and draws nothing:
// the playback states and the listener that the video screen uses.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface ExoPlayer {
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    interface EventListener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);

        void onTimelineChanged(Timeline timeline, Object manifest);

        void onLoadingChanged(boolean isLoading);

        void onPlayerError(ExoPlaybackException error);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onPositionDiscontinuity();
    }
}
