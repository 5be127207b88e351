package com.bosch.softtec.components.midgard.directions.osrm;

import com.bosch.myspin.keyboardlib.AbstractRouteCalculator;
import com.bosch.myspin.keyboardlib.Checks;
import com.bosch.myspin.keyboardlib.RouteCalculator;
import com.bosch.softtec.components.midgard.core.directions.RouteCalculationCallback;
import com.bosch.softtec.components.midgard.core.directions.models.RouteData;
import com.bosch.softtec.components.midgard.core.directions.models.RouteOptions;

/**
 * Normalizes the options first, then hands the work to an OSRM routing engine.
 */
public final class OsrmRouteCalculator extends AbstractRouteCalculator {

  private RouteCalculator delegate;

  public OsrmRouteCalculator(final OsrmDirectionsConfiguration osrmDirectionsConfiguration) {
    super();
    Checks.checkNotNullParameter(osrmDirectionsConfiguration, "osrmDirectionsConfiguration");
    delegate = new OsrmRoutingEngine(osrmDirectionsConfiguration);
  }

  protected RouteCalculator getDelegate() {
    return delegate;
  }

  @Override
  public void calculateRoutes(
      RouteData routeData, RouteOptions routeOptions,
      RouteCalculationCallback routeCalculationCallback
  ) {
    Checks.checkNotNullParameter(routeData, "routeData");
    Checks.checkNotNullParameter(routeCalculationCallback, "routeCalculationCallback");
    // Null options are allowed here; the superclass resolves the options actually used.
    RouteOptions effectiveRouteOptions = getEffectiveRouteOptions(routeOptions);
    getDelegate().calculateRoutes(routeData, effectiveRouteOptions, routeCalculationCallback);

  }

}
