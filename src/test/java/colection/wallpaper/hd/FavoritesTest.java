/*
 * Checks the like label on both screens against FavoriteDatabase, using the served files and the
 * extras from ServedScreenTest.open, where id is 42 and tabView is top. A tap stores a row and
 * shows LIKED in colorYelow, and a second tap deletes it and shows LIKE in list_text. A screen
 * opened on a stored row starts liked, and the database counts favorites per tabView but deletes
 * them across all tabViews.
 */
package colection.wallpaper.hd;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.TextView;

import app.data.local.database.FavoriteDatabase;
import app.data.local.model.FavoriteItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest extends ServedScreenTest {

    /**
     * The tint is read from the label's top compound drawable, index 1 of left, top, right and
     * bottom. It is compared with an SRC_IN filter of the expected color.
     */
    private static void assertLabel(Activity screen, String label, int tint) {
        TextView like = screen.findViewById(R.id.txtLike);
        assertEquals(label, like.getText().toString());
        assertEquals(new PorterDuffColorFilter(screen.getColor(tint), PorterDuff.Mode.SRC_IN),
                like.getCompoundDrawables()[1].getColorFilter());
    }

    private static void assertLikeTogglesTheStoredFavorite(Activity screen, String bgType) {
        FavoriteDatabase favorites = new FavoriteDatabase(screen);
        assertLabel(screen, "LIKE", R.color.list_text);
        screen.findViewById(R.id.txtLike).performClick();
        // Id 42 and tabView top come from the screen's extras, so the count looks up exactly the
        // row the tap wrote.
        assertEquals(1, favorites.checkFavorite("42", bgType, "top"));
        assertLabel(screen, "LIKED", R.color.colorYelow);
        screen.findViewById(R.id.txtLike).performClick();
        assertEquals(0, favorites.checkFavorite("42", bgType, "top"));
        assertLabel(screen, "LIKE", R.color.list_text);
    }

    @Test
    public void likeOnThePictureScreenStoresAndDeletesTheFavorite() {
        assertLikeTogglesTheStoredFavorite(open(FullscreenActivity.class, "picture.png", "dongvat", "top"), "dongvat");
    }

    @Test
    public void likeOnTheVideoScreenStoresAndDeletesTheFavorite() {
        assertLikeTogglesTheStoredFavorite(VideoScreenTest.openVideo("video.mp4"), "video");
    }

    @Test
    public void aScreenOpenedOnAStoredFavoriteShowsLiked() {
        new FavoriteDatabase(RuntimeEnvironment.getApplication())
                .addFavorite(new FavoriteItem("top", "video", "42", "thumb.png", "video.mp4", "", "0"));
        assertLabel(VideoScreenTest.openVideo("video.mp4"), "LIKED", R.color.colorYelow);
    }

    @Test
    public void aFavoriteCountsForItsOwnTabViewAndUnlikeRemovesItFromEveryTabView() {
        FavoriteDatabase favorites = new FavoriteDatabase(RuntimeEnvironment.getApplication());
        favorites.addFavorite(new FavoriteItem("top", "dongvat", "42", "", "a.jpg", "", "0"));
        favorites.addFavorite(new FavoriteItem("new", "dongvat", "42", "", "a.jpg", "", "0"));
        favorites.addFavorite(new FavoriteItem("top", "hoathinh", "42", "", "b.jpg", "", "0"));
        assertEquals(1, favorites.checkFavorite("42", "dongvat", "top"));
        // No row has tabView hot, so the count is 0 even though the same id and bgType are stored
        // twice.
        assertEquals(0, favorites.checkFavorite("42", "dongvat", "hot"));
        favorites.deleteFavorite("42", "dongvat");
        assertEquals(0, favorites.checkFavorite("42", "dongvat", "top"));
        assertEquals(0, favorites.checkFavorite("42", "dongvat", "new"));
        // The hoathinh row shares id 42 but not the bgType, so the delete leaves it.
        assertEquals(1, favorites.checkFavorite("42", "hoathinh", "top"));
    }
}
