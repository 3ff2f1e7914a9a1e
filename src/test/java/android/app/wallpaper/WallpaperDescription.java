// Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class, which SDK 35 lacks, so
// WallpaperManager cannot load there without it. Nothing uses it on SDK 35.
package android.app.wallpaper;

/**
 * Declares no members; only its name has to exist.
 */
public class WallpaperDescription {
}
