package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;

import com.bosch.myspin.virtualapps.music.datatypes.MediaListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MediaUtils {

    /**
     * Apply the default background and padding to the given View.
     *
     * @param context used to load Android resources and dimension.
     * @param view    to which the background and padding is applied.
     */
    public static void applyDefaultPadding(Context context, View view) {
        applyBackgroundAndPadding(context, view, true, true, true, true, 0);
    }

    /**
     * Apply the given background and apply the default padding on it.
     *
     * @param context              used to load Android resources and dimension.
     * @param view                 to which the background and padding is applied.
     * @param drawableBackgroundId to applied to view as background.
     */
    public static void applyBackgroundResource(Context context, View view, int drawableBackgroundId) {
        applyBackgroundAndPadding(context, view, true, true, true, true, drawableBackgroundId);
    }

    /**
     * @param context              used to load Android resources and dimension.
     * @param view                 to which the background and padding is applied.
     * @param left                 applies a padding on the left with the default PADDING.
     * @param top                  applies a padding on the top with the default PADDING.
     * @param right                applies a padding on the right with the default PADDING.
     * @param bottom               applies a padding on the bottom with the default PADDING.
     * @param drawableBackgroundId the background set to this view, or 0 for the default background.
     */
    public static void applyBackgroundAndPadding(Context context, View view, boolean left, boolean top, boolean right, boolean bottom, int drawableBackgroundId) {
        // A drawableBackgroundId of 0 means no resource was given, so the shared default
        // background is used instead.
        view.setBackgroundResource(drawableBackgroundId == 0 ? DrawableRes.default_background : drawableBackgroundId);
        // getDimension returns pixels as a float for this device; the cast truncates, so 12.75px
        // becomes 12px of padding.
        int defaultMargin = (int) context.getResources().getDimension(DimenRes.default_padding);
        // Each side flag only picks the full default padding or zero, and every side's existing
        // padding is overwritten either way.
        view.setPadding(left ? defaultMargin : 0, top ? defaultMargin : 0, right ? defaultMargin : 0, bottom ? defaultMargin : 0);
    }

    /**
     * Extract the queue item list from the MediaItem list.
     * (Here a queue item represents one song in the queue)
     *
     * @param mediaItems items to create the queue for.
     * @return a queue item list for a given MediaItems list.
     */
    public static List<MediaSessionCompat.QueueItem> toQueueItems(List<MediaBrowserCompat.MediaItem> mediaItems) {
        List<MediaSessionCompat.QueueItem> queueItems = new ArrayList<>();
        // An empty input gives an empty queue; a null list throws before any item is added.
        for (int index = 0; index < mediaItems.size(); index++) {
            // Every queue item gets its list index as id, so ids are unique within the queue.
            queueItems.add(new MediaSessionCompat.QueueItem(mediaItems.get(index).getDescription(), index));
        }
        return queueItems;
    }

    /**
     * Extract the queue item list from the MediaItem list.
     * (Here a queue item represents one song in the queue)
     *
     * @param mediaItems items to create the queue for.
     * @return a queue item list for a given MediaItems list.
     */
    public static List<MediaSessionCompat.QueueItem> toQueueItemsFromTracks(List<? extends MediaListItem> mediaItems) {
        // Each track is turned into a MediaItem first so the single conversion in toQueueItems
        // builds the queue.
        List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        for (MediaListItem mediaItem : mediaItems) {
            items.add(mediaItem.toMediaItem());
        }
        return toQueueItems(items);
    }

    /**
     * Formats the given duration in milli seconds to display string format: minutes:seconds
     *
     * @param duration the duration in milli seconds as base
     * @return a string of format minutes:seconds
     */
    public static String formatDuration(long duration) {
        // Whole minutes come first, and the seconds are the total seconds minus those minutes, so
        // 125000 ms gives "02:05".
        return String.format(
                Locale.getDefault(), "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );
    }

    /**
     * Draws a copy of the bitmap through a SRC_IN color filter with the given color.
     *
     * @param bitmap    base bitmap.
     * @param tintColor the color of the filter.
     * @return the filtered copy of the bitmap.
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int tintColor) {
        Paint paint = new Paint();
        // SRC_IN paints the tint color inside the bitmap's shape: the result has the tint's
        // color, masked by the bitmap's alpha.
        paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        // The result is always ARGB_8888 at the source size, whatever the source config; the
        // source bitmap itself is not changed.
        Bitmap bitmapResult = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasResult = new Canvas(bitmapResult);
        canvasResult.drawBitmap(bitmap, 0, 0, paint);
        return bitmapResult;
    }
}
