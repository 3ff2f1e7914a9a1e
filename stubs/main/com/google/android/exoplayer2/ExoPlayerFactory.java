// Stand-in for ExoPlayer 2 (a media renderer, not served here), which decodes and draws nothing:
// makes the player.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    /**
     * Both arguments are ignored in this stub, while ExoPlayer builds its renderers from the
     * context and selects tracks with the selector.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }
}
