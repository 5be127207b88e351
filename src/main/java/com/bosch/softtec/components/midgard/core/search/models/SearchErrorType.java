/*
 * HTTP 401, 503, and 408 or 524 give the last three; a missing body gives MISC.
 */
package com.bosch.softtec.components.midgard.core.search.models;

/**
 * Reasons a search can fail; MISC covers anything else.
 */
public enum SearchErrorType {
    MISC,
    UNAUTHORIZED,
    SERVICE_UNAVAILABLE,
    TIMEOUT
}
