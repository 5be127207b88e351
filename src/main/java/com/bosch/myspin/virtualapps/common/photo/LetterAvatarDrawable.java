/*
 * A Drawable that draws one of three things into a square taken from its bounds: the contact photo
 * clipped to a circle, otherwise up to two upper-case initials centred on a filled circle,
 * otherwise a circular placeholder bitmap over that circle. Instances are made only through
 * Builder, whose build runs the constructor (paints, letter order, placeholder) and then setup
 * (names and photo). The placeholder and its resource id are static, so every instance draws the
 * same placeholder bitmap and reports its size as the intrinsic size.
 */
package com.bosch.myspin.virtualapps.common.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bosch.myspin.keyboardlib.ActivityRegistry;
import com.bosch.myspin.keyboardlib.FontLoader;
import com.bosch.myspin.keyboardlib.FontRes;

public class LetterAvatarDrawable extends Drawable {

    private final Paint mTextPaint = new Paint();
    private final Paint mCirclePaint;

    private String mFirstName;
    private String mLastName;
    /**
     * True when the registry says the first name does not come first; getInitials then reverses
     * the letters, so "JD" becomes "DJ".
     */
    private boolean mRightToLeft;
    private boolean mHasBitmap;
    /**
     * Stays null when no photo was given, and draw picks the initials or placeholder path on that
     * null check.
     */
    private RoundedBitmapDrawable mImage;

    /** Circular placeholder drawn when there is neither a photo nor valid initials, shared by all instances. */
    private static RoundedBitmapDrawable sSharedPlaceholder;

    /**
     * Resource id of the bitmap now held in sSharedPlaceholder; a constructor asked for a
     * different id decodes again and replaces the placeholder for all instances.
     */
    private static int lastResId;

    /**
     * Takes the first char of each name, upper-cased, e.g. "john" and "Doe" give "JD". A null or
     * empty name is skipped, so "" and "Doe" give "D", but a name starting with any other char,
     * such as "Élise", empties the whole result.
     */
    private String getInitials() {
        char lastNameChar = 0;
        char firstNameChar = 0;
        boolean noInitials = false;

        // add the first letter to initials if valid
        if (mFirstName != null && mFirstName.length() > 0) {
            char currentChar = mFirstName.charAt(0);
            // Only the ASCII ranges count as letters here; digits, punctuation and accented
            // letters all set noInitials.
            if (('A' <= currentChar && 'Z' >= currentChar) || ('a' <= currentChar && 'z' >= currentChar)) {
                firstNameChar = Character.toUpperCase(currentChar);
            } else {
                noInitials = true;
            }
        }

        // add the first letter of the last name to initials if valid
        if (mLastName != null && mLastName.length() > 0) {
            char currentChar = mLastName.charAt(0);
            if (('A' <= currentChar && 'Z' >= currentChar) || ('a' <= currentChar && 'z' >= currentChar)) {
                lastNameChar = Character.toUpperCase(currentChar);
            } else {
                noInitials = true;
            }
        }

        String name = "";
        // The char 0 marks a name that added no letter.
        if (firstNameChar != 0) {
            name += firstNameChar;
        }
        if (lastNameChar != 0) {
            name += lastNameChar;
        }

        // a name not starting with a latin letter yields an empty string, so the placeholder is drawn instead
        if (noInitials) {
            name = "";
        }

        if (mRightToLeft) {
            return new StringBuilder(name).reverse().toString();
        }

        return name;
    }

    /**
     * Stores the names and the optional photo.
     */
    private void setup(Context context, String firstName, String lastName, Bitmap photo) {

        // Called by Builder.build right after the constructor, so the paints and placeholder
        // already exist.
        mFirstName = firstName;
        mLastName = lastName;

        if (photo != null) {
            mHasBitmap = true;
            // Uses the context's resources for the bitmap density; setCircular makes the photo
            // draw clipped to a circle.
            mImage = RoundedBitmapDrawableFactory.create(context.getResources(), photo);
            mImage.setCircular(true);
        } else {
            mHasBitmap = false;
        }

    }

    /**
     * True only when setup received a non-null photo.
     */
    public boolean hasBitmap() {
        return mHasBitmap;
    }

    /**
     * Draws the photo, or the initials on a circle, or the placeholder on a circle.
     *
     * @param canvas Canvas to draw on
     */
    @Override
    public void draw(Canvas canvas) {

        int canvasWidth = getBounds().width();
        int canvasHeight = getBounds().height();

        // Side of the square that everything is drawn in: the height when the bounds are wider
        // than tall and the height exceeds 1, else the width, e.g. 120x80 gives 80 and 80x120
        // gives 80.
        int size = canvasWidth;
        if (canvasWidth > canvasHeight && canvasHeight > 1) {
            size = canvasHeight;
        }

        RectF circleBounds = new RectF(0, 0, size, size);

        if (canvasWidth > canvasHeight) {
            int offset = (canvasWidth - canvasHeight) / 2;
            circleBounds.set(offset, 0, offset + size, size);
        } else if (canvasWidth < canvasHeight) {
            int offset = (canvasHeight - canvasWidth) / 2;
            circleBounds.set(offset, 0, size, offset + size);
        }

        // A photo takes precedence over initials and placeholder.
        if (mImage != null) {
            // The photo fills the top-left size x size square of the canvas.
            mImage.setBounds(0, 0, size, size);
            mImage.draw(canvas);
        } else {

            String text = getInitials();

            if (!text.isEmpty()) {

                Rect textBounds = new Rect();
                mTextPaint.getTextBounds(text, 0, text.length(), textBounds);
                int cx = canvasWidth / 2;
                // The text paint centres horizontally on cx; the baseline sits half the text
                // height below the middle, e.g. size 80 and text height 30 give 40 + 15 = 55.
                int cy = (int) (size * 0.5f + textBounds.height() / 2);

                // draw the circle
                canvas.drawCircle(cx, size / 2, size / 2, mCirclePaint);

                // draw the letter
                canvas.drawText(text, cx, cy, mTextPaint);
            } else {
                // draw the circle
                canvas.drawCircle(size / 2, size / 2, size / 2, mCirclePaint);
                // The placeholder is scaled into the same square as the circle and drawn over it.
                sSharedPlaceholder.setBounds(0, 0, size, size);
                sSharedPlaceholder.draw(canvas);
            }

        }

    }

    @Override
    public int getIntrinsicHeight() {
        // Taken from the shared placeholder bitmap, so the intrinsic size is the same whether a
        // photo, initials or the placeholder is drawn.
        return sSharedPlaceholder.getBitmap().getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return sSharedPlaceholder.getBitmap().getWidth();
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha goes to both paints and, if a photo exists, to the photo as well.
        mCirclePaint.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
        if (mImage != null) {
            mImage.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        // The filter is set on the two paints only.
        mCirclePaint.setColorFilter(filter);
        mTextPaint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    /**
     * Private, so Builder.build is the only way to create an instance.
     */
    private LetterAvatarDrawable(Context context, int placeholderResId, int circleColor, int textColor, int textSize) {

        // Text paint settings
        mTextPaint.setTypeface(FontLoader.getFont(context, FontRes.avatarTypeface));
        mTextPaint.setColor(textColor);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAntiAlias(true);

        // Circle paint settings
        mCirclePaint = new Paint();
        mCirclePaint.setColor(circleColor);
        mCirclePaint.setAntiAlias(true);

        // Read once per instance; a later change in the registry affects only drawables built
        // afterwards.
        mRightToLeft = !ActivityRegistry.getInstance(context).isFirstNameFirst();

        // decode the shared placeholder only when missing or when another resource is requested
        if (sSharedPlaceholder == null || lastResId != placeholderResId) {
            lastResId = placeholderResId;
            Bitmap placeholder = BitmapFactory.decodeResource(context.getResources(), placeholderResId);
            sSharedPlaceholder = RoundedBitmapDrawableFactory.create(context.getResources(), placeholder);
            sSharedPlaceholder.setCircular(true);
        }

    }

    /**
     * Collects the inputs for build; setters may be called in any order and fields not set stay
     * null or 0.
     */
    public static class Builder {

        private String firstName;
        private String lastName;
        private int resId;
        private Bitmap photo;
        private int circleColor;
        private int textColor;
        private int textSize;

        /**
         * Each call creates a new drawable, running the constructor first and setup second.
         */
        public LetterAvatarDrawable build(Context context) {
            LetterAvatarDrawable drawable = new LetterAvatarDrawable(context, resId, circleColor, textColor, textSize);
            drawable.setup(context, firstName, lastName, photo);
            return drawable;
        }

        /**
         * A null photo makes the drawable fall back to initials or the placeholder.
         */
        public Builder setNamesAndPhoto(String firstName, String lastName, Bitmap photo) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.photo = photo;
            return this;
        }

        public Builder setResId(int resId) {
            this.resId = resId;
            return this;
        }

        public Builder setColorsAndTextSize(int circleColor, int textColor, int textSize) {
            this.circleColor = circleColor;
            this.textColor = textColor;
            this.textSize = textSize;
            return this;
        }

    }

}
