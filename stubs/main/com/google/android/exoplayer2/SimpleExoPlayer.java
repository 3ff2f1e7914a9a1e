// Stand-in for ExoPlayer 2 (a media renderer, not served here), which decodes and draws nothing:
// prepare() only opens the source over HTTP and reports ready, or an error when it cannot.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;

    SimpleExoPlayer() {
    }

    /**
     * Only reads the HTTP status and reports ready or an error, unlike ExoPlayer, which loads and
     * decodes the media and later reports STATE_ENDED; this stub never does.
     */
    public void prepare(ExtractorMediaSource source) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(source.uri.toString()).openConnection();
                connection.setRequestProperty("User-Agent", source.dataSourceFactory.userAgent);
                int status = connection.getResponseCode();
                connection.disconnect();
                if (status >= 400) {
                    throw new IOException("HTTP " + status + " for " + source.uri);
                }
                mainHandler.post(() -> {
                    for (EventListener listener : listeners) {
                        listener.onPlayerStateChanged(playWhenReady, STATE_READY);
                    }
                });
            } catch (IOException e) {
                ExoPlaybackException error = new ExoPlaybackException(e);
                mainHandler.post(() -> {
                    for (EventListener listener : listeners) {
                        listener.onPlayerError(error);
                    }
                });
            }
        }).start();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Does nothing in this stub, while ExoPlayer moves playback to the position.
     */
    public void seekTo(long positionMs) {
    }

    /** Ends the player: no event reaches a listener after this. */
    public void release() {
        listeners.clear();
    }
}
