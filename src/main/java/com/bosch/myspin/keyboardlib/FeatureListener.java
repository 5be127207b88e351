package com.bosch.myspin.keyboardlib;

/**
 * The configuration of a live service; the cloud service builds the service from it.
 */
public interface FeatureListener {
}
