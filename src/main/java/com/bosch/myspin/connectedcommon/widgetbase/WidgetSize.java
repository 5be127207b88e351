package com.bosch.myspin.connectedcommon.widgetbase;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class representing the size of a widget
 */
@SuppressWarnings("UnusedDeclaration")
public class WidgetSize implements Parcelable {

    /** The width of the widget */
    private int width;

    /** The height of the widget */
    private int height;

    /**
     * Constructor
     *
     * @param width The width
     * @param height The height
     */
    public WidgetSize(int width, int height) {
        // Zero or negative sizes are rejected; one by one is the smallest size accepted.
        if (width < 1 || height < 1) {
            throw new java.lang.IllegalArgumentException("A widget size must be larger then 1: width=" + width + " height=" + height);
        }

        this.width = width;
        this.height = height;
    }

    /**
     * Get the height
     *
     * @return The height
     */
    public int getHeight() {
        return height;
    }

    /**
     * Get the width
     *
     * @return The width
     */
    public int getWidth() {
        return width;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An exact class check rather than instanceof keeps equals symmetric, so a subclass
        // instance never equals a WidgetSize.
        if (o == null || o.getClass() != WidgetSize.class) {
            return false;
        }

        WidgetSize that = (WidgetSize)o;

        return width == that.width && height == that.height;
    }

    @Override
    public int hashCode() {
        // Both dimensions go into the hash, so 2x3 and 3x2 hash differently, 65 and 96.
        int result = width;
        result = 31 * result + height;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Width is written before height; the parcel constructor must read them in this same
        // order.
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Constructor for Parcelable compatibility
     *
     * @param in The parcel
     */
    protected WidgetSize(Parcel in) {
        // This path skips the size check in the public constructor, so values from a parcel are
        // taken as they are.
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Creator<WidgetSize> CREATOR = new Creator<WidgetSize>() {
        @Override
        public WidgetSize createFromParcel(Parcel source) {
            return new WidgetSize(source);
        }

        @Override
        public WidgetSize[] newArray(int size) {
            return new WidgetSize[size];
        }
    };
}
