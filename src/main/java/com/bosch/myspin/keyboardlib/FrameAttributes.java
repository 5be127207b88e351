/*
 * Immutable value object built through FrameAttributesBuilder. Callers set fields on the builder
 * and call build, which copies the current values once. equals and hashCode cover all eight
 * fields, including the row count and compression type, which have no getters. Sizes are compared
 * with Size.equals.
 */
package com.bosch.myspin.keyboardlib;

import android.util.Size;

/**
 * The attributes of the frames captured for one screen of the head unit: its id and size in pixels, its physical
 * size, the pixel format and byte order, the row count, the compression and the scale of the app's drawing.
 */
public final class FrameAttributes {
    private final int screenId;
    private final Size screenSize;
    private final Size physicalSize;
    private final int pixelEndianess;
    private final int pixelFormat;
    private final int rowCount;
    private final int compressionType;
    private final float scale;

    /**
     * Private, so the builder is the only way to create an instance. Later changes to the builder
     * do not reach an instance that is already built.
     */
    private FrameAttributes(FrameAttributesBuilder builder) {
        screenId = builder.screenId;
        screenSize = builder.screenSize;
        physicalSize = builder.physicalSize;
        pixelEndianess = builder.pixelEndianess;
        pixelFormat = builder.pixelFormat;
        rowCount = builder.rowCount;
        compressionType = builder.compressionType;
        scale = builder.scale;
    }

    public int getScreenId() {
        return screenId;
    }

    public Size getScreenSize() {
        return screenSize;
    }

    public Size getPhysicalSize() {
        return physicalSize;
    }

    public int getPixelEndianess() {
        return pixelEndianess;
    }

    public int getPixelFormat() {
        return pixelFormat;
    }

    public float getScale() {
        return scale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FrameAttributes)) {
            return false;
        }
        FrameAttributes other = (FrameAttributes) o;
        // Float.compare treats two NaN scales as equal and tells 0.0f apart from -0.0f, where ==
        // would do neither.
        return screenId == other.screenId && screenSize.equals(other.screenSize)
                && physicalSize.equals(other.physicalSize) && pixelEndianess == other.pixelEndianess
                && pixelFormat == other.pixelFormat && rowCount == other.rowCount
                && compressionType == other.compressionType && Float.compare(scale, other.scale) == 0;
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares.
        return DensityCalculator.hashAll(screenId, screenSize, physicalSize, pixelEndianess, pixelFormat, rowCount,
                compressionType, scale);
    }

    @Override
    public String toString() {
        return "FrameAttributes{screenId=" + screenId + ", screenSize=" + screenSize + ", physicalSize=" + physicalSize
                + ", pixelEndianess=" + pixelEndianess + ", pixelFormat=" + pixelFormat + ", rowCount=" + rowCount
                + ", compressionType=" + compressionType + ", scale=" + scale + '}';
    }

    public static final class FrameAttributesBuilder {
        private int screenId;
        /**
         * The sizes default to 0x0 rather than null, so equals and hashCode never meet a null
         * size.
         */
        private Size screenSize = new Size(0, 0);
        private Size physicalSize = new Size(0, 0);
        private int pixelEndianess;
        private int pixelFormat;
        private int rowCount;
        private int compressionType;
        /**
         * An unset scale stays 0.0f.
         */
        private float scale;

        public void setScreenId(int screenId) {
            this.screenId = screenId;
        }

        public void setScreenSize(int width, int height) {
            screenSize = new Size(width, height);
        }

        public void setPhysicalSize(int width, int height) {
            physicalSize = new Size(width, height);
        }

        public void setPixelEndianess(int pixelEndianess) {
            this.pixelEndianess = pixelEndianess;
        }

        public void setPixelFormat(int pixelFormat) {
            this.pixelFormat = pixelFormat;
        }

        public void setRowCount(int rowCount) {
            this.rowCount = rowCount;
        }

        public void setCompressionType(int compressionType) {
            this.compressionType = compressionType;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        /**
         * Can be called more than once. Each call gives a new object with the builder's current
         * values.
         */
        public FrameAttributes build() {
            return new FrameAttributes(this);
        }
    }
}
