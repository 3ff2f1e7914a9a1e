/*
 * A fluent reader: with makes a fresh loader, load stores the URL, and get opens the URL, decodes
 * the stream into a Bitmap and closes the stream.
 */
package image.loader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads a picture from a URL into a Bitmap: {@code ImageLoader.with(context).load(url).get()}.
 * Call {@code get()} off the main thread.
 */
public class ImageLoader {
    private String url;

    private ImageLoader() {
    }

    public static ImageLoader with(Context context) {
        // The context is not kept, and each call returns a separate loader, so URLs are never
        // shared between callers.
        return new ImageLoader();
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    /**
     * Throws IOException when the URL cannot be read or does not hold a picture.
     */
    public Bitmap get() throws IOException {
        try (InputStream input = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            // decodeStream yields null for bytes it cannot decode; turning that into IOException
            // gives callers a single failure path.
            if (bitmap == null) {
                throw new IOException("Not a picture: " + url);
            }
            return bitmap;
        }
    }
}
