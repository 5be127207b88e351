/*
 * Value pair of a distance limit and a centre point, compared null-safely on both. The search
 * service uses the centre as the distance reference when none is given and drops results whose
 * distance is above the limit.
 */
package com.bosch.softtec.components.midgard.core.search.models;

import com.bosch.softtec.components.core.models.Distance;
import com.bosch.softtec.components.core.models.LatLng;

import java.util.Objects;

/**
 * Limits search results to those within maxDistance of center.
 */
public final class MaxDistanceOptions {
    private final Distance maxDistance;
    private final LatLng center;

    public MaxDistanceOptions(Distance maxDistance, LatLng center) {
        this.maxDistance = maxDistance;
        this.center = center;
    }

    public Distance getMaxDistance() {
        return maxDistance;
    }

    public LatLng getCenter() {
        return center;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof MaxDistanceOptions)) {
            return false;
        }
        MaxDistanceOptions options = (MaxDistanceOptions) other;
        return Objects.equals(maxDistance, options.maxDistance) && Objects.equals(center, options.center);
    }

    @Override
    public int hashCode() {
        // Hashes the two fields that equals compares, so equal options hash alike.
        return Objects.hash(maxDistance, center);
    }
}
