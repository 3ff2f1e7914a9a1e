/*
 * Checks the video screen, opened with bgType video, tabView top and id 42. The thumbnail and
 * spinner hide once the player is ready, a missing video leaves the thumbnail up, and a tap on the
 * frame toggles the controls. Download with permission code 101 saves
 * Pictures/Wallpapers/video/42.mp4 or shows an error toast, and back finishes the screen.
 * openVideo is shared with FavoritesTest and LiveWallpaperTest.
 */
package colection.wallpaper.hd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VideoScreenTest extends ServedScreenTest {

    /**
     * Package-private and static, so other tests in the package can open the same screen.
     */
    static FullVideoScreenActivity openVideo(String imgeview) {
        return open(FullVideoScreenActivity.class, imgeview, "video", "top");
    }

    @Test
    public void oncePlayerIsReadyTheThumbnailAndSpinnerHide() throws Exception {
        FullVideoScreenActivity screen = openVideo("video.mp4");
        // The thumbnail reaching GONE is the sign of a ready player, and the spinner must be gone
        // by then too.
        waitFor(() -> screen.findViewById(R.id.videoView_thumbnail).getVisibility() == View.GONE);
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void aMissingVideoLeavesTheThumbnailUp() throws Exception {
        FullVideoScreenActivity screen = openVideo("missing.mp4");
        // A failure shows no change to wait for, so the test sleeps half a second for the
        // background work. Then waitFor with a true condition idles the looper once to run what
        // that work posted.
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.videoView_thumbnail).getVisibility());
    }

    @Test
    public void aTapOnTheVideoHidesTheControlsAndTheNextShowsThem() throws Exception {
        FullVideoScreenActivity screen = openVideo("video.mp4");
        View controls = screen.findViewById(R.id.fullscreen_content_controls);
        // The tap goes to frame_video_view, the container, and each change is awaited through the
        // looper.
        screen.findViewById(R.id.frame_video_view).performClick();
        waitFor(() -> controls.getVisibility() == View.GONE);
        screen.findViewById(R.id.frame_video_view).performClick();
        waitFor(() -> controls.getVisibility() == View.VISIBLE);
    }

    @Test
    public void downloadSavesTheVideoOnceAllowed() throws Exception {
        FullVideoScreenActivity screen = openVideo("video.mp4");
        screen.findViewById(R.id.txtDownload).performClick();
        assertEquals(101, shadowOf(screen).getLastRequestedPermission().requestCode);
        screen.onRequestPermissionsResult(101, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> "Download successful".equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(Environment.getExternalStorageDirectory(), "Pictures/Wallpapers/video/42.mp4");
        // The saved file is named by id with .mp4 and must hold exactly the served bytes.
        assertArrayEquals(VIDEO, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aFailedDownloadSaysDownloadError() throws Exception {
        FullVideoScreenActivity screen = openVideo("missing.mp4");
        // The grant alone starts the download, and the server has no missing.mp4.
        screen.onRequestPermissionsResult(101, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Download error!", toastText());
    }

    @Test
    public void downloadRefusedSaysPermissionDenied() {
        FullVideoScreenActivity screen = openVideo("video.mp4");
        screen.onRequestPermissionsResult(101, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        // A plain text toast, read without toastText.
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheScreen() {
        FullVideoScreenActivity screen = openVideo("video.mp4");
        screen.findViewById(R.id.txtBack).performClick();
        assertTrue(screen.isFinishing());
    }
}
