package com.bosch.myspin.keyboardlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Blurs a {@link View} and sets the result as image to an {@link ImageView}. It uses the {@link BitmapTransform}
 * class to create the blurred bitmap and offers the possibility of trying different filters.
 */
public class ViewBlurrer {

    /**
     * The view to blur.
     */
    private final View view;
    /**
     * The ImageViews which contain the blurred result of the background screen.
     */
    private final ImageView[] imageViews;
    /**
     * Holds the classes which perform the blurring.
     */
    private final List<BitmapTransform> filters;

    /**
     * Index of the filter in {@link #filters} which is used for blurring.
     */
    private int filterIndex;

    /**
     * Creates a new ViewBlurrer.
     *
     * @param view        The view to blur.
     * @param imageViews  The ImageViews which will contain the blurred result.
     */
    public ViewBlurrer(View view, ImageView... imageViews) {
        this.view = view;
        this.imageViews = imageViews;
        // The blur is first computed just before the view's first draw, when its size is known;
        // the listener removes itself so it runs only once.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                refreshBlur();
                // Returning true lets the pending draw proceed.
                return true;
            }
        });

        filters = new ArrayList<BitmapTransform>();
        filters.add(new StackBlur(3));
        filterIndex = 0;
    }

    /**
     * Render view to bitmap by drawing the view into a canvas.<p>
     * Warning: {@link #view} must not have length of zero, else IllegalArgumentException will be thrown while accessing
     * {@link Bitmap#createBitmap(int, int, Bitmap.Config)}.
     */
    private void updateBlur() {
        // A zero width or height would make createBitmap throw, so such a view is only logged and
        // skipped.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            // Rendering at one eighth size keeps blurring cheap, e.g. a 1080x1920 view becomes a
            // 135x240 bitmap.
            float scale = 0.125f;
            int width = Math.max(1, Math.round(view.getWidth() * scale));
            int height = Math.max(1, Math.round(view.getHeight() * scale));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            // The canvas scale matches the bitmap scale so the whole view fits into the smaller
            // bitmap.
            canvas.scale(scale, scale);
            view.draw(canvas);
            // Blurring runs off the main thread; the result is applied in onPostExecute.
            new BlurTask().execute(bitmap);
        } else {
            Log.e("MySpin:ViewBlurrer", "Updating the blurred image was cancelled because the view to blur has " +
                    "at least one dimension of zero length! height = " + view.getHeight() + ", width = " + view.getWidth());
        }
    }

    /**
     * Refreshes the blurred image. Call this method if the image or text inside {@link #view} were updated.
     */
    public void refreshBlur() {
        long startTime = System.currentTimeMillis();
        //render view to image & blur the image
        updateBlur();
        long endTime = System.currentTimeMillis();
    }

    /**
     * When ViewBlurrer blurs the provided {@link View} this task is used to do the blurring in the background and
     * update the provided {@link ImageView}s when the task finished.
     */
    private class BlurTask extends AsyncTask<Bitmap, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Bitmap... bitmap) {
            // Only the first bitmap passed to execute is blurred, using the currently selected
            // filter.
            return filters.get(filterIndex).transform(bitmap[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            for (ImageView imageView : imageViews) {
                imageView.setImageBitmap(bitmap);
                float[] values = new float[9];
                Matrix imageMatrix = imageView.getImageMatrix();
                imageMatrix.getValues(values);
                // Scale x and y of the image matrix are set to 8 to undo the 0.125 downscale, so
                // the blurred image covers the full view size again.
                values[0] = 8;
                values[4] = 8;
                imageMatrix.setValues(values);
                // The matrix is set back explicitly so the ImageView uses the changed values.
                imageView.setImageMatrix(imageMatrix);
            }
        }
    }
}
