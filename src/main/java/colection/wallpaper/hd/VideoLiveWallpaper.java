/*
 * Runs a live wallpaper whose engines each play one fixed video file in a loop. setToWallpaper
 * opens the system chooser with this service named, after which the system asks onCreateEngine for
 * an engine. Each VideoEngine builds its MediaPlayer when its surface appears, starts or pauses it
 * as visibility changes, and releases it when the surface goes. A null mediaPlayer means there is
 * no player, either because setup failed or because the surface is gone, and every callback then
 * skips it.
 */
package colection.wallpaper.hd;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The live wallpaper: plays the video that the video screen copied to
 * Pictures/Wallpapers/video/whd_video.mp4 in a loop on the wallpaper's surface.
 */
public class VideoLiveWallpaper extends WallpaperService {

    /**
     * Opens the system's live-wallpaper chooser on this wallpaper.
     */
    public static void setToWallpaper(Context context) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, VideoLiveWallpaper.class));
        context.startActivity(intent);
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    /**
     * An inner class, with one instance per engine, each holding its own player.
     */
    private class VideoEngine extends Engine {
        private MediaPlayer mediaPlayer;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            mediaPlayer = new MediaPlayer();
            // The surface is attached before prepare, so the frames are drawn on the wallpaper.
            mediaPlayer.setSurface(holder.getSurface());
            try {
                // A missing or unreadable file throws IOException here or in prepare, and the
                // catch turns that into no player.
                mediaPlayer.setDataSource(Environment.getExternalStorageDirectory() + "/Pictures/Wallpapers/video/whd_video.mp4");
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                Log.e("VideoLiveWallpaper", "Cannot play the video", e);
                mediaPlayer.release();
                // Cleared so that later visibility and destroy callbacks skip the released player.
                mediaPlayer = null;
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (mediaPlayer == null) {
                return;
            }
            if (visible) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            if (mediaPlayer != null) {
                mediaPlayer.release();
                // Cleared so that a second destroy does not release the player again.
                mediaPlayer = null;
            }
        }
    }
}
