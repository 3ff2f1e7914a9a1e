package colection.wallpaper.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PictureScreenTest extends ServedScreenTest {

    @Test
    public void showsTheServedPictureAndHidesTheSpinner() throws Exception {
        FullscreenActivity screen = open(FullscreenActivity.class, "picture.png", "dongvat", "top");
        ImageView picture = screen.findViewById(R.id.imageView);
        waitFor(() -> picture.getDrawable() != null);
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        assertEquals("LIKE", ((TextView) screen.findViewById(R.id.txtLike)).getText().toString());
    }
}
