/*
 * Produces a blurred copy of a bitmap by stack blur, leaving the input bitmap unchanged. The blur
 * runs first along each row and then along each column. Each pass moves a window of 2*radius+1
 * pixels and keeps a weighted running sum per channel, with weights rising to the centre and
 * falling off again. The first pass stores its averages in separate channel arrays, which the
 * second pass reads before it writes the final ARGB pixels back into the copy.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Bitmap;

class StackBlur implements BitmapTransform {
    /**
     * Fixed at construction and applied on every transform call. A value below 1 yields an
     * unblurred copy.
     */
    private int radius;

    /**
     * Constructor
     * @param radius radius to use for blurring
     */
    StackBlur(final int radius) {
        this.radius = radius;
    }

    /**
     * Creates a blurred copy of a bitmap.
     * @param original bitmap to blur.
     * @param radius the blur radius; below 1 an unblurred copy is returned
     * @return a blurred copy of the original
     */
    private Bitmap blur(final Bitmap original, final int radius) {
        // Create target bitmap

        final Bitmap bitmap = original.copy(original.getConfig(), true);
        // The copy is made before this check, so the caller always gets a new bitmap even when no
        // blur is applied.
        if (radius < 1) {
            return bitmap;
        }
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        // These are the last valid column and row indices, used to clamp reads at the image edges.
        final int wm = w - 1;
        final int hm = h - 1;
        final int wh = w * h;
        // div is the window width, for example 5 pixels for radius 2.
        final int div = radius + radius + 1;

        final int r[] = new int[wh];
        final int g[] = new int[wh];
        final int b[] = new int[wh];
        final int a[] = new int[wh];

        int rSum;
        int gSum;
        int bSum;
        int aSum;
        int x;
        int y;
        int i;
        int yp;
        int yi = 0;
        // divSum equals radius+1, and the weights r1-|i| add up to divSum squared. For radius 2
        // the weights are 1,2,3,2,1, which sum to 9. dv turns a weighted sum into an average by
        // integer division. A weighted sum never exceeds 255*divSum², so it always stays below the
        // table size of 256*divSum².
        final int divSum = (div + 1) >> 1;
        final int divSum2 = divSum * divSum * 256;
        final int dv[] = new int[divSum2];
        for (i = 0; i < divSum2; i++) {
            dv[i] = (i / (divSum * divSum));
        }

        final int pixels[] = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        yp = 0;
        // For each column (row pass) or row (column pass), vmin caches the clamped index of the
        // pixel entering the window. It is filled while handling the first row or column and
        // reused afterwards, because the same index applies to every line.
        final int vmin[] = new int[Math.max(w, h)];

        // A ring buffer of div slots with 4 channels each, holding the pixels currently inside the
        // window.
        final int[][] stack = new int[div][4];
        int stackPointer;
        int entryA;
        int stackStart;
        int[] defaultStack;
        int rbs;
        int routSum;
        int goutSum;
        int boutSum;
        int aoutSum;
        int rinSum;
        int binSum;
        int ginSum;
        int ainSum;
        final int r1 = radius + 1;

        // Horizontal pass, row by row
        for (y = 0; y < h; y++) {
            // For each channel, Sum is the weighted total, inSum totals the pixels right of
            // centre, and outSum totals the centre and the pixels to its left. Subtracting outSum
            // and later adding inSum shifts every weight by one step.
            bSum = gSum = rSum = aSum = rinSum = ginSum = binSum = boutSum = goutSum = routSum = ainSum = aoutSum = 0;

            for (i = -radius; i <= radius; i++) {
                // Reads are clamped to the row, so pixels past either edge repeat the edge pixel.
                // With radius 2 at x=0, the window holds p0,p0,p0,p1,p2.
                final int p = pixels[yi + Math.min(wm, Math.max(i, 0))];
                defaultStack = stack[i + radius];

                entryA = (p >> 24) & 0xff;
                defaultStack[0] = (p & 0xff0000) >> 16;
                defaultStack[1] = (p & 0x00ff00) >> 8;
                defaultStack[2] = p & 0x0000ff;
                defaultStack[3] = entryA;

                // The weight is radius+1 at the centre and drops by one per step, down to 1 at the
                // window ends.
                rbs = r1 - Math.abs(i);

                rSum += defaultStack[0] * rbs;
                gSum += defaultStack[1] * rbs;
                bSum += defaultStack[2] * rbs;
                aSum += defaultStack[3] * rbs;

                // Pixels right of centre feed the incoming half, while the centre and the pixels
                // to its left feed the outgoing half.
                if (i > 0) {
                    rinSum += defaultStack[0];
                    ginSum += defaultStack[1];
                    binSum += defaultStack[2];
                    ainSum += defaultStack[3];
                } else {
                    routSum += defaultStack[0];
                    goutSum += defaultStack[1];
                    boutSum += defaultStack[2];
                    aoutSum += defaultStack[3];
                }
            }

            // The pointer starts at the slot holding the centre pixel.
            stackPointer = radius;

            for (x = 0; x < w; x++) {
                // Results go into the channel planes rather than into pixels, so the column pass
                // reads only the horizontally blurred values.
                a[yi] = dv[aSum];
                r[yi] = dv[rSum];
                g[yi] = dv[gSum];
                b[yi] = dv[bSum];

                // Removing the outgoing half lowers each remaining weight, the first step in
                // sliding the window right by one pixel.
                rSum -= routSum;
                gSum -= goutSum;
                bSum -= boutSum;
                aSum -= aoutSum;

                // Adding div keeps the index non-negative before the modulo. The slot found here
                // holds the leftmost pixel, which leaves the window and is overwritten by the
                // entering one.
                stackStart = stackPointer - radius + div;
                defaultStack = stack[stackStart % div];

                routSum -= defaultStack[0];
                goutSum -= defaultStack[1];
                boutSum -= defaultStack[2];
                aoutSum -= defaultStack[3];

                // On the first row the entering column is clamped, so near the right edge the last
                // pixel is repeated.
                if (y == 0)
                    vmin[x] = Math.min(x + radius + 1, wm);

                final int p = pixels[yp + vmin[x]];

                entryA = (p >> 24) & 0xff;
                defaultStack[0] = (p & 0xff0000) >> 16;
                defaultStack[1] = (p & 0x00ff00) >> 8;
                defaultStack[2] = p & 0x0000ff;
                defaultStack[3] = entryA;

                rinSum += defaultStack[0];
                ginSum += defaultStack[1];
                binSum += defaultStack[2];
                ainSum += defaultStack[3];

                // Adding inSum, which now includes the new pixel, raises the right-side weights
                // and completes the shift.
                rSum += rinSum;
                gSum += ginSum;
                bSum += binSum;
                aSum += ainSum;
                // The centre moves one slot. The new centre pixel passes from the incoming total
                // to the outgoing total.
                stackPointer = (stackPointer + 1) % div;

                defaultStack = stack[stackPointer % div];

                routSum += defaultStack[0];
                goutSum += defaultStack[1];
                boutSum += defaultStack[2];
                aoutSum += defaultStack[3];
                rinSum -= defaultStack[0];
                ginSum -= defaultStack[1];
                binSum -= defaultStack[2];
                ainSum -= defaultStack[3];

                yi++;

            }
            // yp tracks the start of the current row, so it is used to look up the entering pixel.
            yp += w;
        }

        // Vertical pass, column by column
        for (x = 0; x < w; x++) {
            bSum = gSum = rSum = aSum = rinSum = ginSum = binSum = boutSum = goutSum = routSum = ainSum = aoutSum = 0;

            // The window starts radius rows above the column's top, and Math.max pins those rows
            // to row 0.
            yp = -radius * w;
            for (i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;

                defaultStack = stack[i + radius];

                defaultStack[0] = r[yi];
                defaultStack[1] = g[yi];
                defaultStack[2] = b[yi];
                defaultStack[3] = a[yi];

                rbs = r1 - Math.abs(i);

                rSum += r[yi] * rbs;
                gSum += g[yi] * rbs;
                bSum += b[yi] * rbs;
                aSum += a[yi] * rbs;

                if (i > 0) {
                    rinSum += defaultStack[0];
                    ginSum += defaultStack[1];
                    binSum += defaultStack[2];
                    ainSum += defaultStack[3];
                } else {
                    routSum += defaultStack[0];
                    goutSum += defaultStack[1];
                    boutSum += defaultStack[2];
                    aoutSum += defaultStack[3];
                }

                // yp stops advancing at the last row, so window rows below the image repeat row
                // hm.
                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackPointer = radius;
            for (y = 0; y < h; y++) {
                // The four averaged channels are packed back into ARGB, with alpha in the top
                // byte.
                pixels[yi] = (dv[aSum] << 24) | (dv[rSum] << 16) | (dv[gSum] << 8) | dv[bSum];

                rSum -= routSum;
                gSum -= goutSum;
                bSum -= boutSum;
                aSum -= aoutSum;

                stackStart = stackPointer - radius + div;
                defaultStack = stack[stackStart % div];

                routSum -= defaultStack[0];
                goutSum -= defaultStack[1];
                boutSum -= defaultStack[2];
                aoutSum -= defaultStack[3];

                if (x == 0) {
                    // Here vmin stores the flat offset of the entering row, already multiplied by
                    // w, clamped to the last row.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                final int p = x + vmin[y];

                defaultStack[0] = r[p];
                defaultStack[1] = g[p];
                defaultStack[2] = b[p];
                defaultStack[3] = a[p];

                rinSum += defaultStack[0];
                ginSum += defaultStack[1];
                binSum += defaultStack[2];
                ainSum += defaultStack[3];

                rSum += rinSum;
                gSum += ginSum;
                bSum += binSum;
                aSum += ainSum;

                stackPointer = (stackPointer + 1) % div;
                // No modulo is needed, because stackPointer has already been reduced.
                defaultStack = stack[stackPointer];

                routSum += defaultStack[0];
                goutSum += defaultStack[1];
                boutSum += defaultStack[2];
                aoutSum += defaultStack[3];

                rinSum -= defaultStack[0];
                ginSum -= defaultStack[1];
                binSum -= defaultStack[2];
                ainSum -= defaultStack[3];

                // Steps one row down in the same column.
                yi += w;
            }
        }

        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);

        return bitmap;
    }

    /**
     * Perform the bitmap transformation
     * @param bitmap bitmap to transform
     * @return transformed bitmap
     */
    @Override
    public Bitmap transform(final Bitmap bitmap) {
        // Blurs with the radius given at construction. The argument is only copied, never changed.
        return blur(bitmap, radius);
    }

    @Override
    public String toString() {
        return "StackBlur with radius = " + radius;
    }
}
