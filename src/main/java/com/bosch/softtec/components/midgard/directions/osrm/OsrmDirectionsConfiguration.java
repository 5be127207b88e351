/*
 * Holds the OSRM base URL and the two endpoint templates used to address route and map-matching
 * requests. Instances come only from OsrmDirectionsConfigurationBuilder.build(), which copies the
 * builder's values into a new object through private setters and then runs VALIDATOR, so each
 * configuration it returns has passed the placeholder check. The builder can change only the base
 * URL; the endpoints always keep the builder's defaults. Loading the class also builds and
 * validates a default configuration once.
 */
package com.bosch.softtec.components.midgard.directions.osrm;

import kotlin.text.StringsKt;

import java.util.Objects;

public final class OsrmDirectionsConfiguration {

  /**
   * Must stay above the static block. Static initializers run in text order, so VALIDATOR is set
   * before the default build() uses it; placed below, it would still be null at that point.
   */
  public static final OsrmConfigurationValidator VALIDATOR = new OsrmConfigurationValidator();

  // Will be initialized via the Builder class
  private String osrmApiBaseUrl;
  private String routeEndpoint;
  private String mapMatchEndpoint;

  static {
    // builds and validates the default configuration
    new OsrmDirectionsConfigurationBuilder().build();
  }

  private OsrmDirectionsConfiguration() { } // prohibits initialization except from Builder.build()

  public static final class OsrmDirectionsConfigurationBuilder {

    /**
     * Defaults that build() uses unless setOsrmApiBaseUrl replaces the base URL. The builder has
     * no setter for the endpoint templates.
     */
    private String osrmApiBaseUrl = "https://router.project-osrm.org/";
    private String routeEndpoint = "/route/v1/{profile}/{coordinates}";
    private String mapMatchEndpoint = "/match/v1/{profile}/{coordinates}";

    public OsrmDirectionsConfigurationBuilder() { }

    /**
     * Returns the builder itself so calls can be chained before build().
     */
    public OsrmDirectionsConfigurationBuilder setOsrmApiBaseUrl(String osrmApiBaseUrl) {
      this.osrmApiBaseUrl = osrmApiBaseUrl;
      return this;
    }

    public OsrmDirectionsConfiguration build() {
      OsrmDirectionsConfiguration clientConfiguration = new OsrmDirectionsConfiguration();
      clientConfiguration.setOsrmApiBaseUrl(osrmApiBaseUrl);
      clientConfiguration.setRouteEndpoint(routeEndpoint);
      clientConfiguration.setMapMatchEndpoint(mapMatchEndpoint);

      // Throws IllegalStateException if either endpoint lacks a placeholder, so build() never
      // returns an instance that fails the check.
      VALIDATOR.validate(clientConfiguration);
      return clientConfiguration;
    }
  }

  public String getOsrmApiBaseUrl() {
    return osrmApiBaseUrl;
  }

  private void setOsrmApiBaseUrl(String osrmApiBaseUrl) {
    this.osrmApiBaseUrl = osrmApiBaseUrl;
  }

  public String getRouteEndpoint() {
    return routeEndpoint;
  }

  private void setRouteEndpoint(String routeEndpoint) {
    this.routeEndpoint = routeEndpoint;
  }

  public String getMapMatchEndpoint() {
    return mapMatchEndpoint;
  }

  private void setMapMatchEndpoint(String mapMatchEndpoint) {
    this.mapMatchEndpoint = mapMatchEndpoint;
  }

  // Begin of ...................................................................... override section
  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof OsrmDirectionsConfiguration)) {
      return false;
    }
    // Compares the same three strings that hashCode hashes, using the null-safe Objects.equals.
    if (!Objects.equals(osrmApiBaseUrl, ((OsrmDirectionsConfiguration) object).osrmApiBaseUrl)) {
      return false;
    }
    if (!Objects.equals(routeEndpoint, ((OsrmDirectionsConfiguration) object).routeEndpoint)) {
      return false;
    }
    return Objects.equals(mapMatchEndpoint, ((OsrmDirectionsConfiguration) object).mapMatchEndpoint);
  }

  @Override
  public int hashCode() {
    return Objects.hash(osrmApiBaseUrl, routeEndpoint, mapMatchEndpoint);
  }
  // End of ........................................................................ override section

  public static final class OsrmConfigurationValidator {

    private OsrmConfigurationValidator() { }

    public final void validate(OsrmDirectionsConfiguration configuration) {
      validateEndpoints(configuration);
    }

    private void validateEndpoints(OsrmDirectionsConfiguration configuration) {
      requirePlaceholder("routeEndpoint", configuration.getRouteEndpoint());
      requirePlaceholder("mapMatchEndpoint", configuration.getMapMatchEndpoint());
    }

    /**
     * Both checks are case-sensitive substring tests. For example, "/route/v1/{profile}" passes
     * the first check, fails the second, and reports the missing '{coordinates}' placeholder.
     */
    private void requirePlaceholder(String name, String endpoint) {
      if (!StringsKt.contains(endpoint, "{profile}", false)) {
        throw new IllegalStateException("'" + name + "' must contain placeholder '{profile}'");
      }
      if (!StringsKt.contains(endpoint, "{coordinates}", false)) {
        throw new IllegalStateException("'" + name + "' must contain placeholder '{coordinates}'");
      }
    }
  }
}
