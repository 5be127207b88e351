package com.bosch.softtec.components.midgard.core.directions;

import com.bosch.softtec.components.core.models.LatLng;

/**
 * A {@link LatLng} point that has been snapped to a road.
 * <p>This class can not be instantiated directly.</p>
 */
public class SnappedLatLng extends LatLng {
    /**
     * Protected empty constructor, only subclasses can be instantiated.
     */
    protected SnappedLatLng() {
        // Only subclasses reach this constructor, and the superclass always gets 0.0, 0.0 and null
        // here.
        super(0.0, 0.0, null);
    }
}
