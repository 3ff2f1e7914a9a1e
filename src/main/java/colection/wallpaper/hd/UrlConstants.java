/*
 * A mutable static address; StartApp and the tests overwrite it before opening any screen.
 */
package colection.wallpaper.hd;

/**
 * The address of the wallpaper server. Both screens load {@code baseUrl} followed by the file's
 * path on the server, so it must end with a slash.
 */
public class UrlConstants {
    public static String baseUrl = "http://localhost:8080/";
}
