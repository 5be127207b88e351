/*
 * Holds what the head unit asked for when it requests an app's icon, so the code that renders the
 * icon reads size, pixel format and byte order from one object; all fields are final and set only
 * by the constructor.
 */
package com.bosch.myspin.keyboardlib;

/**
 * A head unit request for the icon of a whitelisted app: the app's identifier and the size,
 * pixel format and byte order the head unit wants.
 */
public final class IconRequest {

    private final String identifier;
    private final int width;
    private final int height;
    private final int pixelFormat;
    private final int byteOrder;

    /**
     * Values are stored as given, with no range checks, so a width or height of zero reaches the
     * caller unchanged.
     */
    public IconRequest(String identifier, int width, int height, int pixelFormat, int byteOrder) {
        this.identifier = identifier;
        this.width = width;
        this.height = height;
        this.pixelFormat = pixelFormat;
        this.byteOrder = byteOrder;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPixelFormat() {
        return pixelFormat;
    }

    public int getByteOrder() {
        return byteOrder;
    }

    @Override
    public String toString() {
        // Prints every field, giving a full trace of a request in logs.
        return "IconRequest(identifier=" + identifier + ", width=" + width + ", height=" + height
                + ", pixelFormat=" + pixelFormat + ", byteOrder=" + byteOrder + ")";
    }
}
