/*
 * Carries one encoded app icon with its identifier, id and compression as a plain value holder;
 * every field is set once in the constructor and only read afterwards.
 */
package com.bosch.myspin.keyboardlib;

/**
 * An app icon prepared for the head unit: the app's identifier, the icon's unique id, the
 * compression used and the encoded pixel data.
 */
public final class IconData {

    private final String label;
    /**
     * Holds the icon's unique id, which toString prints as id.
     */
    private final int bounds;
    /**
     * The compression of iconData, printed by toString as compression.
     */
    private final int mode;
    private final int dataSize;
    private final byte[] iconData;

    /**
     * @param label the identifier of the app the icon belongs to
     * @param bounds the unique id of the icon
     * @param mode the compression of the icon data
     * @param dataSize the number of bytes in iconData
     * @param iconData the encoded icon
     */
    public IconData(String label, int bounds, int mode, int dataSize, byte[] iconData) {
        this.label = label;
        this.bounds = bounds;
        this.mode = mode;
        this.dataSize = dataSize;
        this.iconData = iconData;
    }

    public String getLabel() {
        return label;
    }

    public int getBounds() {
        return bounds;
    }

    public int getMode() {
        return mode;
    }

    public int getDataSize() {
        return dataSize;
    }

    /**
     * Returns the array field itself, so a caller that changes its bytes changes this object's
     * icon too.
     */
    public byte[] getIconData() {
        return iconData;
    }

    @Override
    public String toString() {
        // Leaves out the bytes, so logging an icon stays short whatever its size.
        return "IconData(label=" + label + ", id=" + bounds + ", compression=" + mode + ", size=" + dataSize + ")";
    }
}
