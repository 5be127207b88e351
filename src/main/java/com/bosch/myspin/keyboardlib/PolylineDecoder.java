/*
 * Decodes a polyline string into LatLng points by reading pairs of variable-length signed deltas
 * and keeping running latitude and longitude totals, one pair per point.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;
import com.bosch.softtec.components.core.models.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The decoder for Polyline values, i.e. a list of latitude and longitude encoded into a string.
 */
public final class PolylineDecoder {

    /**
     * Decodes an encoded path into its coordinates, rounded to five decimals.
     */
    public final List<LatLng> decode(final String encodedPath) {
        // A null path is rejected with an exception before any work is done.
        Intrinsics.checkNotNullParameter(encodedPath, "encodedPath");
        int len = encodedPath.length();
        // Each point takes at least two characters, one per coordinate, so len / 2 is an upper
        // bound on the point count.
        List<LatLng> path = new ArrayList<>(len / 2);
        int index = 0;
        int lat = 0;
        int lng = 0;

        while (index < len) {
            int result = 1;
            int shift = 0;

            int b;
            do {
                // Each character adds five bits, and b at 31 or more means another character
                // follows. A string that ends inside a value makes charAt throw
                // StringIndexOutOfBoundsException.
                b = encodedPath.charAt(index++) - 64;
                result += b << shift;
                shift += 5;
            } while (b >= 31);

            // The low bit holds the sign. '@' gives b 0 and result 1, which is odd, so lat changes
            // by ~0 = -1; 'A' gives result 2, so +1; '?' gives result 0, so no change.
            lat += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            result = 1;
            shift = 0;

            do {
                b = encodedPath.charAt(index++) - 64;
                result += b << shift;
                shift += 5;
            } while (b >= 31);

            lng += (result & 1) != 0 ? ~(result >> 1) : result >> 1;

            // Totals are in units of 1e-5 degrees, so a total of 123 becomes 0.00123.
            LatLng latLng = new LatLng(Rounding.roundDefault(lat * 1.0E-5D, 5, null, 2, null),
                                       Rounding.roundDefault(lng * 1.0E-5D, 5, null, 2, null), null);
            path.add(latLng);
        }

        return path;
    }
}
