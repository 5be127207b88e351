/*
 * Two result kinds with no data or behaviour of their own.
 */
package com.bosch.softtec.components.midgard.core.search.models;

/**
 * Kinds of places a search may return.
 */
public enum PlaceType {
    ADDRESS,
    POI
}
