/*
 * Decodes album art into a BitmapDrawable for an ImageView, falling back first to a given bitmap
 * and then to no image. A URI without a scheme is read as a file path with
 * BitmapFactory.decodeFile; any other URI is opened through the ContentResolver. All reading and
 * decoding happens on the calling thread.
 */
package com.bosch.myspin.keyboardlib;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the album art of a media item in an image view. The art is named by a content URI or, as the media store's
 * album art column gives it, by a plain file path.
 */
public final class ArtworkLoader {

    private ArtworkLoader() {
    }

    /**
     * Shows the art of the given URI, or no image when there is none.
     */
    public static void loadArtwork(Resources resources, Uri artworkUri, ContentResolver resolver, ImageView view) {
        // Passes a null fallback, so missing or unreadable art clears the view.
        loadArtwork(resources, null, artworkUri, resolver, view);
    }

    /**
     * Shows the art of the given URI, or the fallback image when there is none or it can't be read.
     */
    public static void loadArtwork(Resources resources, Bitmap fallback, Uri artworkUri, ContentResolver resolver, ImageView view) {
        // A null URI skips decoding and goes straight to the fallback.
        Bitmap artwork = artworkUri == null ? null : decode(artworkUri, resolver);
        if (artwork == null) {
            artwork = fallback;
        }
        if (artwork == null) {
            // The drawable is set to null rather than left alone, so art from an earlier load
            // doesn't stay visible.
            view.setImageDrawable(null);
        } else {
            view.setImageDrawable(new BitmapDrawable(resources, artwork));
        }
    }

    private static Bitmap decode(Uri artworkUri, ContentResolver resolver) {
        // A plain file path has no scheme and is decoded directly from the file; a content URI is
        // opened through the resolver instead.
        if (artworkUri.getScheme() == null) {
            return BitmapFactory.decodeFile(artworkUri.toString());
        }
        try (InputStream in = resolver.openInputStream(artworkUri)) {
            // A null stream and a stream that doesn't decode both give null, which leads to the
            // fallback.
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            Log.w("MS-MP:ArtworkLoader", "Can't read the album art " + artworkUri, e);
            return null;
        }
    }
}
