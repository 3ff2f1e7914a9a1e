/*
 * Keeps favorites in one SQLite table created on first open, and each method opens and closes its
 * own database handle. checkFavorite counts rows matching id, bgType and tabView, addFavorite
 * inserts one row from a FavoriteItem, and deleteFavorite removes rows by id and bgType only.
 */
package app.data.local.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.data.local.model.FavoriteItem;

/**
 * The favorites store, one row a liked wallpaper or video. A favorite counts for its own tabView,
 * while deleting one removes it for every tabView of that id and bgType.
 */
public class FavoriteDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "favorites";

    public FavoriteDatabase(Context context) {
        // Version 1; raising it would call onUpgrade, which changes nothing.
        super(context, "favorites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no unique constraint, so adding the same favorite twice stores two rows and
        // checkFavorite then returns 2.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, tabView TEXT, bgType TEXT,"
                + " id TEXT, imgethumb TEXT, imgeview TEXT, typeaudio TEXT, likeFlag TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public int checkFavorite(String id, String bgType, String tabView) {
        try (SQLiteDatabase db = getReadableDatabase()) {
            // Returns a count rather than a yes or no; queryNumEntries gives a long, narrowed here
            // to int.
            return (int) DatabaseUtils.queryNumEntries(db, TABLE,
                    "id = ? AND bgType = ? AND tabView = ?", new String[]{id, bgType, tabView});
        }
    }

    public void addFavorite(FavoriteItem item) {
        ContentValues values = new ContentValues();
        values.put("tabView", item.tabView);
        values.put("bgType", item.bgType);
        values.put("id", item.id);
        values.put("imgethumb", item.imgethumb);
        values.put("imgeview", item.imgeview);
        values.put("typeaudio", item.typeaudio);
        // The like value is stored in the column likeFlag.
        values.put("likeFlag", item.like);
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insert(TABLE, null, values);
        }
    }

    public void deleteFavorite(String id, String bgType) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            // For example, rows for id 42 and bgType dongvat under the tabViews top and new are
            // both deleted, while id 42 under hoathinh stays.
            db.delete(TABLE, "id = ? AND bgType = ?", new String[]{id, bgType});
        }
    }
}
