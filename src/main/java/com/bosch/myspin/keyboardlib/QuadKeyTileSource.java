/*
 * A tile source that turns an osmdroid tile index into a quadkey string, one digit per zoom level
 * from the coarsest level down.
 */
package com.bosch.myspin.keyboardlib;

import org.osmdroid.util.MapTileIndex;

public class QuadKeyTileSource extends BaseTileSource {
    public QuadKeyTileSource(String name, int minZoomLevel, int maxZoomLevel, int tileSizePixels, String imageFilenameEnding, String[] baseUrls) {
        super(name, minZoomLevel, maxZoomLevel, tileSizePixels, imageFilenameEnding, baseUrls);
    }

    // One digit per zoom level: 1 for a set X bit, plus 2 for a set Y bit.
    protected String toQuadKey(long tileIndex) {
        StringBuilder sb = new StringBuilder();
        int level = MapTileIndex.getZoom(tileIndex);
        // Zoom 2, x=3, y=1 gives mask 2 (x bit set, y bit clear, digit 1) and then mask 1 (both
        // set, digit 3), so the key is "13". Zoom 0 yields an empty string.
        while (level > 0) {
            int mask = 1 << (level - 1);
            int digit = (MapTileIndex.getX(tileIndex) & mask) != 0 ? 1 : 0;
            if ((mask & MapTileIndex.getY(tileIndex)) != 0) {
                digit += 2;
            }
            sb.append("" + digit);
            level--;
        }
        return sb.toString();
    }
}
