/*
 * Route calculator for OSRM that forwards each request to an OsrmRoutingEngine built from the
 * given configuration. calculateRoute first resolves the effective options through the inherited
 * getEffectiveRouteOptions, then hands the data, options and callback to the engine's
 * calculateRoutesAsync. Results therefore come back through the callback rather than as a return
 * value.
 */
package com.bosch.softtec.components.midgard.directions.osrm;

import com.bosch.myspin.keyboardlib.AbstractRouteCalculator;
import kotlin.jvm.internal.Intrinsics;
import com.bosch.myspin.keyboardlib.RouteCalculator;
import com.bosch.softtec.components.midgard.core.directions.RouteCallback;
import com.bosch.softtec.components.midgard.core.directions.models.RouteData;
import com.bosch.softtec.components.midgard.core.directions.models.RouteOptions;

public final class OsrmRouteCalculator extends AbstractRouteCalculator {

  private RouteCalculator delegate;

  public OsrmRouteCalculator(final OsrmDirectionsConfiguration osrmDirectionsConfiguration) {
    super();
    Intrinsics.checkNotNullParameter(osrmDirectionsConfiguration, "osrmDirectionsConfiguration");
    // The engine is created once per calculator and reused for every request.
    delegate = new OsrmRoutingEngine(osrmDirectionsConfiguration);
  }

  protected RouteCalculator getDelegate() {
    return delegate;
  }

  @Override
  public void calculateRoute(
      RouteData routeData, RouteOptions routeOptions,
      RouteCallback routeCalculationCallback
  ) {
    Intrinsics.checkNotNullParameter(routeData, "routeData");
    Intrinsics.checkNotNullParameter(routeCalculationCallback, "routeCalculationCallback");
    RouteOptions effectiveRouteOptions = getEffectiveRouteOptions(routeOptions);
    // This method returns nothing, so success or failure reaches the caller only through
    // routeCalculationCallback.
    getDelegate().calculateRoutesAsync(routeData, effectiveRouteOptions, routeCalculationCallback);

  }

}
