/*
 * Immutable value holder for one client display's id, pixel size and physical size. Its equality
 * covers all five fields, so two instances that describe the same screen compare equal and hash
 * alike.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Screen specifications of the client
 *
 * @property screenId Identifier for the screen
 * @property width Width of the display
 * @property height Height of the display
 * @property physicalWidth Physical width of the display
 * @property physicalHeight Physical height of the display
 */
public final class ClientScreen {
    private final int screenId;

    private final int width;

    private final int height;

    private final int physicalWidth;

    private final int physicalHeight;

    /**
     * Stores the arguments exactly as given, with no range check, so zero or negative sizes are
     * kept.
     */
    public ClientScreen(final int screenId, final int width, final int height, final int physicalWidth, final int physicalHeight) {
        this.screenId = screenId;
        this.width = width;
        this.height = height;
        this.physicalWidth = physicalWidth;
        this.physicalHeight = physicalHeight;
    }

    public final int getHeight() {
        return height;
    }

    public final int getPhysicalHeight() {
        return physicalHeight;
    }

    public final int getPhysicalWidth() {
        return physicalWidth;
    }

    public final int getWidth() {
        return width;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ClientScreen)) {
            return false;
        }
        final ClientScreen screen = (ClientScreen) other;
        // Equality requires all five fields to match, including screenId, even though no getter
        // exposes it.
        if (screenId == screen.screenId && width == screen.width && height == screen.height
                && physicalWidth == screen.physicalWidth
                && physicalHeight == screen.physicalHeight) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31 in the same order that equals compares them. For id
        // 1, width 2, height 3 and physical sizes 4 and 5 this gives 986115, and large values wrap
        // silently on int overflow.
        return ((((screenId * 31) + width) * 31 + height) * 31 + physicalWidth) * 31 + physicalHeight;
    }

    @Override
    public String toString() {
        return "ClientScreen(id=" + screenId + ", width=" + width + ", height=" + height + ", physicalWidth=" + physicalWidth + ", physicalHeight=" + physicalHeight + ")";
    }
}
