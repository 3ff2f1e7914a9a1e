/*
 * A base class for the screen tests. Before each test it writes a 64x48 PNG and the VIDEO bytes
 * into a fresh TemporaryFolder, starts a WallpaperServer over that folder and points the static
 * UrlConstants.baseUrl at it; after each test it closes the server. Subclasses open screens with
 * the list screen's extras through open, let background work land with waitFor, and read the
 * screens' custom toasts with toastText.
 */
package colection.wallpaper.hd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import wallpaper.server.WallpaperServer;

/** Serves a 64x48 picture and a small video from the wallpaper-server stand-in, as the screens' server. */
abstract class ServedScreenTest {
    /**
     * Tests compare downloaded and copied video files against these bytes.
     */
    static final byte[] VIDEO = "not really an mp4, the player stand-in decodes nothing".getBytes();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private WallpaperServer server;

    @Before
    public void startServer() throws IOException {
        Path root = folder.getRoot().toPath();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", root.resolve("picture.png").toFile());
        Files.write(root.resolve("video.mp4"), VIDEO);
        server = new WallpaperServer(root, 0);
        UrlConstants.baseUrl = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** Opens a screen with the extras that the list screen sends. */
    static <T extends Activity> T open(Class<T> screen, String imgeview, String bgType, String tabView) {
        // The id is fixed at 42, which is why tests look for files and rows named 42.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", "42").putExtra("bgType", bgType).putExtra("imgethumb", "thumb.png")
                .putExtra("imgeview", imgeview).putExtra("typeaudio", "").putExtra("like", "0")
                .putExtra("tabView", tabView).putExtra("countItemListView", "10");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the background work that the screen started has ended in condition. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Waits ten seconds at most. The looper is idled before each check, so a condition that is
        // already true after one idle returns without sleeping.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean() || System.currentTimeMillis() > deadline) {
                break;
            }
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a timeout fails with "timed out"
        // instead of returning quietly.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The text of the screens' own toast, which shows the layout toat. */
    static String toastText() {
        // Reads the toast_tv text from the toast's custom view. This needs a toast to exist and to
        // carry that view, so callers wait for one first.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString();
    }
}
