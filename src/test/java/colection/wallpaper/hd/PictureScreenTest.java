/*
 * Checks the picture screen, always opened with bgType dongvat, tabView top and id 42, over either
 * the served 64x48 picture or the absent missing.png. The tests cover loading and the spinner, the
 * tap that toggles the controls and banner, and setting the home or lock wallpaper through
 * WallpaperManager. They also cover downloading with permission code 101 or without asking below
 * API 23, the error toasts when the picture cannot be fetched or written, and the back button.
 */
package colection.wallpaper.hd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PictureScreenTest extends ServedScreenTest {

    private FullscreenActivity openPicture(String imgeview) {
        return open(FullscreenActivity.class, imgeview, "dongvat", "top");
    }

    @Test
    public void showsTheServedPictureAndHidesTheSpinner() throws Exception {
        FullscreenActivity screen = openPicture("picture.png");
        ImageView picture = screen.findViewById(R.id.imageView);
        // Loading happens in the background; waitFor pumps the main looper until the drawable is
        // set.
        waitFor(() -> picture.getDrawable() != null);
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        // The label reads LIKE because this test stored no favorite row for id 42.
        assertEquals("LIKE", ((TextView) screen.findViewById(R.id.txtLike)).getText().toString());
    }

    @Test
    public void aMissingPictureLeavesNoSpinnerUp() throws Exception {
        FullscreenActivity screen = openPicture("missing.png");
        // The server has no missing.png; the spinner must still end GONE, and no drawable is set.
        waitFor(() -> screen.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertNull(((ImageView) screen.findViewById(R.id.imageView)).getDrawable());
    }

    @Test
    public void aTapOnThePictureHidesTheControlsAndTheBannerAndTheNextShowsThem() throws Exception {
        FullscreenActivity screen = openPicture("picture.png");
        View controls = screen.findViewById(R.id.fullscreen_content_controls);
        View banner = screen.findViewById(R.id.adView);
        screen.findViewById(R.id.imageView).performClick();
        // Each change is awaited through the looper, and the adView banner is expected to follow
        // the controls each time.
        waitFor(() -> controls.getVisibility() == View.GONE);
        assertEquals(View.GONE, banner.getVisibility());
        screen.findViewById(R.id.imageView).performClick();
        waitFor(() -> controls.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void homeScreenSetsTheServedPictureAsWallpaper() throws Exception {
        FullscreenActivity screen = openPicture("picture.png");
        screen.findViewById(R.id.txtSetBackground).performClick();
        // The first tap only reveals btn_group1 with the home and lock choices; nothing is set
        // yet.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_group1).getVisibility());
        screen.findViewById(R.id.txtSetScreen).performClick();
        WallpaperManager wallpapers = WallpaperManager.getInstance(screen);
        waitFor(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        Bitmap wallpaper = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // 64 by 48 is the size of the served picture, so the wallpaper is that picture at its own
        // size.
        assertEquals(64, wallpaper.getWidth());
        assertEquals(48, wallpaper.getHeight());
        assertEquals("Set wallpaper successfully!", toastText());
    }

    @Test
    public void lockScreenSetsTheServedPictureOnTheLockScreen() throws Exception {
        FullscreenActivity screen = openPicture("picture.png");
        screen.findViewById(R.id.txtSetBackground).performClick();
        screen.findViewById(R.id.txtSetLockScreen).performClick();
        WallpaperManager wallpapers = WallpaperManager.getInstance(screen);
        // The lock-screen choice is read from the FLAG_LOCK slot.
        waitFor(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK) != null);
        assertEquals(64, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK).getWidth());
        assertEquals("Set lock screen successfully!", toastText());
    }

    @Test
    public void aPictureThatFailsToLoadIsNotSetAndSaysSo() throws Exception {
        FullscreenActivity screen = openPicture("missing.png");
        screen.findViewById(R.id.txtSetBackground).performClick();
        screen.findViewById(R.id.txtSetScreen).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Set wallpaper error!", toastText());
        // The latest dialog must be closed again after the error, not left up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        screen.findViewById(R.id.txtSetLockScreen).performClick();
        // The earlier toast is still the latest one, so waiting for any toast would pass at once;
        // the wait is on the new text instead.
        waitFor(() -> "Set lock screen error!".equals(toastText()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Neither failed attempt may fill either wallpaper slot.
        assertNull(shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNull(shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_LOCK));
    }

    @Test
    public void downloadSavesThePictureUnderItsRenamedFolderOnceAllowed() throws Exception {
        FullscreenActivity screen = openPicture("picture.png");
        screen.findViewById(R.id.txtDownload).performClick();
        // The tap first asks for permission with code 101; the download starts on the grant that
        // follows.
        assertEquals(101, shadowOf(screen).getLastRequestedPermission().requestCode);
        screen.onRequestPermissionsResult(101, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> "Download successful".equals(ShadowToast.getTextOfLatestToast()));
        // A dongvat picture from tab top is expected in animal_top, named by id 42 with a .jpg
        // ending even though the served file is a PNG. The raw bytes must match, so the file is
        // stored as served.
        File saved = new File(Environment.getExternalStorageDirectory(), "Pictures/Wallpapers/animal_top/42.jpg");
        assertArrayEquals(Files.readAllBytes(folder.getRoot().toPath().resolve("picture.png")), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void belowApi23DownloadStartsWithoutAsking() throws Exception {
        FullscreenActivity screen = openPicture("picture.png");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is lowered only around the tap and restored in finally, so the rest of the run
        // sees the real value. No permission result is sent, yet the download must still happen.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            screen.findViewById(R.id.txtDownload).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        waitFor(() -> "Download successful".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Pictures/Wallpapers/animal_top/42.jpg").exists());
    }

    @Test
    public void aFailedDownloadSaysDownloadError() throws Exception {
        // The server has no such picture.
        FullscreenActivity screen = openPicture("missing.png");
        // The grant alone, without a tap, starts the download.
        screen.onRequestPermissionsResult(101, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Download error!", toastText());
        // A plain file stands where the folder goes, so the picture can't be written.
        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Wallpapers/animal_top");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        // Clearing the toasts makes the next wait stop on the second screen's toast, not the first
        // one's.
        ShadowToast.reset();
        screen = openPicture("picture.png");
        // A fresh screen over the existing picture.png, so the failure now comes from writing
        // rather than fetching.
        screen.onRequestPermissionsResult(101, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Download error!", toastText());
    }

    @Test
    public void downloadRefusedSaysPermissionDenied() {
        FullscreenActivity screen = openPicture("picture.png");
        screen.onRequestPermissionsResult(101, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        // A refusal must not write the file.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Pictures/Wallpapers/animal_top/42.jpg").exists());
    }

    @Test
    public void backClosesTheScreen() {
        FullscreenActivity screen = openPicture("picture.png");
        screen.findViewById(R.id.txtBack).performClick();
        // The back label finishes the activity.
        assertTrue(screen.isFinishing());
    }
}
