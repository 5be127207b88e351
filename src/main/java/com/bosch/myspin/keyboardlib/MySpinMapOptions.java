/*
 * Fluent holder of map settings: map type, zoom bounds and whether zoom controls are shown. Each
 * setter returns this so calls can be chained. The zoom setters clamp their value to 0..20.
 * mapType accepts only 1 to 4; any other value logs a warning and keeps the previous type.
 */
package com.bosch.myspin.keyboardlib;

public final class MySpinMapOptions {
    public static final Logger2.LogCategory LOG_CATEGORY = Logger2.LogCategory.Maps;
    public int mMapType = 1;
    public int mMinZoom;
    public int mMaxZoom = 50;
    public boolean mZoomControlsEnabled = true;
    public static final int MAX_ZOOM_LEVEL = 20;
    public static final int MIN_ZOOM_LEVEL = 0;

    public MySpinMapOptions() {
    }

    public final int getMapType() {
        return this.mMapType;
    }

    public final int getMaxZoom() {
        return this.mMaxZoom;
    }

    public final int getMinZoom() {
        return this.mMinZoom;
    }

    public final boolean getZoomControlsEnabled() {
        return this.mZoomControlsEnabled;
    }

    public final MySpinMapOptions mapType(int mapType) {
        // Example: mapType(5) logs "Unsupported MapType: 5" and leaves mMapType unchanged, 1 by
        // default.
        if (mapType != 1 && mapType != 2 && mapType != 3 && mapType != 4) {
            Logger2.logWarning(LOG_CATEGORY, "Unsupported MapType: " + mapType);
        } else {
            this.mMapType = mapType;
        }

        return this;
    }

    public final MySpinMapOptions maxZoom(int maxZoom) {
        // Example: maxZoom(25) stores 20 and maxZoom(-3) stores 0. Minimum and maximum are clamped
        // separately and never compared, so the minimum can end up above the maximum.
        if (maxZoom < 0) {
            maxZoom = 0;
        } else if (maxZoom > 20) {
            maxZoom = 20;
        }

        this.mMaxZoom = maxZoom;
        return this;
    }

    public final MySpinMapOptions minZoom(int minZoom) {
        if (minZoom < 0) {
            minZoom = 0;
        } else if (minZoom > 20) {
            minZoom = 20;
        }

        this.mMinZoom = minZoom;
        return this;
    }

    @Override
    public String toString() {
        return "MySpinMapOptions{mMapType=" + this.mMapType + ", mMinZoom=" + this.mMinZoom + ", mMaxZoom=" + this.mMaxZoom + ", mZoomControlsEnabled=" + this.mZoomControlsEnabled + '}';
    }

    public final MySpinMapOptions zoomControlsEnabled(boolean zoomControlsEnabled) {
        this.mZoomControlsEnabled = zoomControlsEnabled;
        return this;
    }
}
