/*
 * Immutable value for one chunk of a split route request: the chunk's index plus the route data
 * and route options for that chunk. The constructor rejects null data or options. equals and
 * hashCode both use all three fields, so segments with the same index and equal data and options
 * can stand in for each other as map or set keys. toString labels the value "RouteRequest" rather
 * than RouteSegment.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;
import com.bosch.softtec.components.midgard.core.directions.models.RouteData;
import com.bosch.softtec.components.midgard.core.directions.models.RouteOptions;

/**
 * Represents a chunked route request
 */
public final class RouteSegment {
    /**
     * Has no getter; it is read only by equals, hashCode and toString.
     */
    private final int chunkIndex;

    private final RouteData chunkRouteData;

    private final RouteOptions chunkRouteOptions;

    public RouteSegment(int chunkIndex, RouteData chunkRouteData, RouteOptions chunkRouteOptions) {
        Intrinsics.checkNotNullParameter(chunkRouteData, "chunkRouteData");
        Intrinsics.checkNotNullParameter(chunkRouteOptions, "chunkRouteOptions");
        this.chunkIndex = chunkIndex;
        this.chunkRouteData = chunkRouteData;
        this.chunkRouteOptions = chunkRouteOptions;
    }

    public final RouteData getChunkRouteData() {
        return this.chunkRouteData;
    }

    public final RouteOptions getChunkRouteOptions() {
        return this.chunkRouteOptions;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof RouteSegment) {
                RouteSegment segment = (RouteSegment) other;
                // areEqual returns true when both values are null and otherwise defers to the
                // first value's equals.
                if (this.chunkIndex == segment.chunkIndex && Intrinsics.areEqual(this.chunkRouteData, segment.chunkRouteData) && Intrinsics.areEqual(this.chunkRouteOptions, segment.chunkRouteOptions)) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        int index = this.chunkIndex;
        RouteData routeData = this.chunkRouteData;
        // Standard 31-multiplier combination. Example: index 2, data hash 5 and options hash 7
        // give (2*31+5)*31 = 2077, then 2077+7 = 2084.
        int result = (index * 31 + (routeData != null ? routeData.hashCode() : 0)) * 31;
        RouteOptions routeOptions = this.chunkRouteOptions;
        return result + (routeOptions != null ? routeOptions.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "RouteRequest(chunkIndex=" + this.chunkIndex + ", chunkRouteData=" + this.chunkRouteData + ", chunkRouteOptions=" + this.chunkRouteOptions + ")";
    }
}
