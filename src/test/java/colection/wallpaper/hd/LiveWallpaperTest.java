/*
 * Checks setting a video as live wallpaper. The set-background tap asks for permission with code
 * 102. Once it is granted, the screen either asks whether to download a video not yet saved as
 * 42.mp4, or, when the video is saved, copies it straight to whd_video.mp4 and opens the
 * live-wallpaper chooser on VideoLiveWallpaper. The tests also check that a failed download or a
 * refused permission sets nothing, and that the engine plays the copied file in a loop and pauses
 * when hidden.
 */
package colection.wallpaper.hd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest extends ServedScreenTest {
    /**
     * The folder where both the saved 42.mp4 and the copied whd_video.mp4 are expected, the same
     * path VideoLiveWallpaper plays from.
     */
    private final File videos = new File(Environment.getExternalStorageDirectory(), "Pictures/Wallpapers/video");

    private static FullVideoScreenActivity setBackgroundAllowed(String imgeview) {
        FullVideoScreenActivity screen = VideoScreenTest.openVideo(imgeview);
        screen.findViewById(R.id.txtSetBackground).performClick();
        assertEquals(102, shadowOf(screen).getLastRequestedPermission().requestCode);
        // getNextStartedActivity removes the permission request from Robolectric's queue of
        // started activities, so the next one read afterwards is the chooser.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());
        // Granting with the same code 102 is what continues the set-background flow in these
        // tests.
        screen.onRequestPermissionsResult(102, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        return screen;
    }

    private void assertChooserOpenedOnTheCopiedVideo(Intent chooser) throws Exception {
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(VideoLiveWallpaper.class.getName(),
                chooser.<ComponentName>getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT).getClassName());
        // The copy must hold the served bytes, which shows it came from the download or from the
        // saved file.
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(videos, "whd_video.mp4").toPath()));
    }

    @Test
    public void aVideoNotYetSavedIsDownloadedWhenAskedThenSetAsLiveWallpaper() throws Exception {
        FullVideoScreenActivity screen = setBackgroundAllowed("video.mp4");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The download runs in the background, so the chooser shows up only after the looper has
        // run its result.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertChooserOpenedOnTheCopiedVideo(shadowOf(screen).getNextStartedActivity());
        // The download is kept under its id as well as copied for the wallpaper.
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(videos, "42.mp4").toPath()));
    }

    @Test
    public void aSavedVideoIsSetWithoutAsking() throws Exception {
        videos.mkdirs();
        Files.write(new File(videos, "42.mp4").toPath(), VIDEO);
        FullVideoScreenActivity screen = setBackgroundAllowed("video.mp4");
        // There is no dialog at all: a saved video skips the question, and the chooser is already
        // started when the tap returns.
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertChooserOpenedOnTheCopiedVideo(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aVideoThatFailsToDownloadIsNotSet() throws Exception {
        FullVideoScreenActivity screen = setBackgroundAllowed("missing.mp4");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Download error!", toastText());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // The server has no missing.mp4, so after the toast nothing may have been started or left
        // behind.
        assertFalse(new File(videos, "42.mp4").exists());
    }

    @Test
    public void refusedSaysPermissionDenied() {
        FullVideoScreenActivity screen = VideoScreenTest.openVideo("video.mp4");
        // Without any tap, a denial for code 102 alone produces the toast; it is a plain text
        // toast, read without toastText.
        screen.onRequestPermissionsResult(102, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theWallpaperPlaysTheCopiedVideoInALoopWhileVisible() throws Exception {
        File video = new File(videos, "whd_video.mp4");
        // The device's part: the media that MediaPlayer can open.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The array lets the create listener hand out the player the engine builds, which the test
        // has no other handle on.
        MediaPlayer[] created = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
        // The engine is driven by hand: onSurfaceCreated builds and starts the player, and the
        // media info registered above lets its prepare succeed.
        WallpaperService.Engine engine = Robolectric.setupService(VideoLiveWallpaper.class).onCreateEngine();
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        assertTrue(created[0].isPlaying());
        assertTrue(created[0].isLooping());
        // Hiding the wallpaper pauses the same player.
        engine.onVisibilityChanged(false);
        assertFalse(created[0].isPlaying());
    }
}
