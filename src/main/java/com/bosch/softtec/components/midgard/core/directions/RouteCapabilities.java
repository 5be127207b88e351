package com.bosch.softtec.components.midgard.core.directions;

import com.bosch.softtec.components.midgard.core.common.Capabilities;

/**
 * Base class for the capabilities metadata of route results.
 */
public abstract class RouteCapabilities implements Capabilities {
}
