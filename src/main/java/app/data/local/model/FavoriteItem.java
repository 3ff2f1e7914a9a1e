/*
 * An immutable holder for the seven string values a screen was opened with.
 * FavoriteDatabase.addFavorite copies each field into its own column, with like going to likeFlag.
 */
package app.data.local.model;

/**
 * One favorite wallpaper or video, with the values a screen was opened with.
 */
public class FavoriteItem {
    public final String tabView;
    public final String bgType;
    public final String id;
    public final String imgethumb;
    public final String imgeview;
    public final String typeaudio;
    public final String like;

    /**
     * All seven parameters are strings in a fixed order, so swapped arguments still compile.
     */
    public FavoriteItem(String tabView, String bgType, String id, String imgethumb, String imgeview, String typeaudio, String like) {
        this.tabView = tabView;
        this.bgType = bgType;
        this.id = id;
        this.imgethumb = imgethumb;
        this.imgeview = imgeview;
        this.typeaudio = typeaudio;
        this.like = like;
    }
}
