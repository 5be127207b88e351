/*
 * Enumerates nine failure kinds for directions requests, from connectivity and authorization to
 * quota limits and MISC.
 */
package com.bosch.softtec.components.midgard.core.directions.models;

public enum DirectionsError {
    NO_INTERNET,
    UNAUTHORIZED,
    TIMEOUT,
    SERVICE_UNAVAILABLE,
    NO_ROUTES,
    QUOTA_EXCEEDED,
    REQUEST_DENIED,
    INVALID_REQUEST,
    MISC;

}
