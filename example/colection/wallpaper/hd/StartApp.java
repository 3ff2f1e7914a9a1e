/*
 * Creates a temporary folder holding a 320x480 PNG and a 4096-byte video file, starts a
 * WallpaperServer over it and points UrlConstants.baseUrl at it, so both screens load from that
 * server. It then opens the picture screen and the video screen with the extras the list screen
 * sends. It pumps the main looper until each screen's loading has visibly finished, and prints
 * what the spinner, like label and controls show. Unlike the unit tests it asserts nothing: a
 * screen that never loads still prints, with the wait cut off after five seconds.
 */
package colection.wallpaper.hd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import wallpaper.server.WallpaperServer;

/**
 * Starts the app with Robolectric as its host: serves a picture and a video from the wallpaper
 * server stand-in, opens both screens as the list screen does, and prints what each one shows.
 * Run it with {@code mvn -B test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Path served = Files.createTempDirectory("wallpapers");
        ImageIO.write(new BufferedImage(320, 480, BufferedImage.TYPE_INT_RGB), "png", served.resolve("picture.png").toFile());
        Files.write(served.resolve("video.mp4"), new byte[4096]);
        try (WallpaperServer server = new WallpaperServer(served, 0)) {
            // Set before any screen opens, since the screens build their URLs from this static
            // field.
            UrlConstants.baseUrl = server.baseUrl();
            System.out.println("Wallpaper server: " + server.baseUrl());

            Activity picture = open(FullscreenActivity.class, "picture.png", "dongvat");
            ImageView image = picture.findViewById(R.id.imageView);
            // If the picture never arrives, settle gives up and the line prints "picture loaded
            // false" instead of failing.
            settle(() -> image.getDrawable() != null);
            System.out.println("Picture screen: picture loaded " + (image.getDrawable() != null)
                    + ", spinner " + shown(picture, R.id.progressBar) + ", " + label(picture)
                    + ", controls " + shown(picture, R.id.fullscreen_content_controls));

            Activity video = open(FullVideoScreenActivity.class, "video.mp4", "video");
            // The thumbnail going to GONE is the screen's sign that its player is ready.
            settle(() -> video.findViewById(R.id.videoView_thumbnail).getVisibility() == View.GONE);
            System.out.println("Video screen: thumbnail " + shown(video, R.id.videoView_thumbnail)
                    + " (hidden once the player is ready), spinner " + shown(video, R.id.progressBar)
                    + ", " + label(video) + ", controls " + shown(video, R.id.fullscreen_content_controls));
        }
    }

    private static Activity open(Class<? extends Activity> screen, String imgeview, String bgType) {
        // Every extra is a string, under the keys the screens read.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("id", "1").putExtra("bgType", bgType).putExtra("imgethumb", "")
                .putExtra("imgeview", imgeview).putExtra("typeaudio", "").putExtra("like", "0")
                .putExtra("tabView", "top").putExtra("countItemListView", "1");
        // setup() drives the activity through create, start and resume, so its loading has begun
        // when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lets the screen's background loading finish, for five seconds at most. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds. The condition is checked before each
        // round, so a screen that is already done costs no sleep.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }

    private static String label(Activity screen) {
        return "label " + ((TextView) screen.findViewById(R.id.txtLike)).getText();
    }
}
