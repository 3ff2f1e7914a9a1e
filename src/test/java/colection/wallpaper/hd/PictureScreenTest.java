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
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
        waitFor(() -> picture.getDrawable() != null);
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        assertEquals("LIKE", ((TextView) screen.findViewById(R.id.txtLike)).getText().toString());
    }

    @Test
    public void aMissingPictureLeavesNoSpinnerUp() throws Exception {
        FullscreenActivity screen = openPicture("missing.png");
        waitFor(() -> screen.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertNull(((ImageView) screen.findViewById(R.id.imageView)).getDrawable());
    }

    @Test
    public void aTapOnThePictureHidesTheControlsAndTheBannerAndTheNextShowsThem() throws Exception {
        FullscreenActivity screen = openPicture("picture.png");
        View controls = screen.findViewById(R.id.fullscreen_content_controls);
        View banner = screen.findViewById(R.id.adView);
        screen.findViewById(R.id.imageView).performClick();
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
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_group1).getVisibility());
        screen.findViewById(R.id.txtSetScreen).performClick();
        WallpaperManager wallpapers = WallpaperManager.getInstance(screen);
        waitFor(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        Bitmap wallpaper = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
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
        waitFor(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK) != null);
        assertEquals(64, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK).getWidth());
        assertEquals("Set lock screen successfully!", toastText());
    }

    @Test
    public void downloadSavesThePictureUnderItsRenamedFolderOnceAllowed() throws Exception {
        FullscreenActivity screen = openPicture("picture.png");
        screen.findViewById(R.id.txtDownload).performClick();
        assertEquals(101, shadowOf(screen).getLastRequestedPermission().requestCode);
        screen.onRequestPermissionsResult(101, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> "Download successful".equals(ShadowToast.getTextOfLatestToast()));
        File saved = new File(Environment.getExternalStorageDirectory(), "Pictures/Wallpapers/animal_top/42.jpg");
        assertArrayEquals(Files.readAllBytes(folder.getRoot().toPath().resolve("picture.png")), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void downloadRefusedSaysPermissionDenied() {
        FullscreenActivity screen = openPicture("picture.png");
        screen.onRequestPermissionsResult(101, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Pictures/Wallpapers/animal_top/42.jpg").exists());
    }

    @Test
    public void backClosesTheScreen() {
        FullscreenActivity screen = openPicture("picture.png");
        screen.findViewById(R.id.txtBack).performClick();
        assertTrue(screen.isFinishing());
    }

    static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
    }
}
