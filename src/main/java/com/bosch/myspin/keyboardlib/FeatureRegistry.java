/*
 * Contract of the cloud service. Live services are looked up or removed by their class, listeners
 * bring service configurations, applyConfig takes the client configuration, and start and stop
 * control whether the service runs. getFeature, applyConfig and start declare
 * IllegalStateException for calls the service cannot take in its current state.
 */
package com.bosch.myspin.keyboardlib;

/**
 * The cloud service: its configuration, the live services that run in it, and its version.
 */
public interface FeatureRegistry extends Describable {

    <T extends Feature> T getFeature(Class<T> feature) throws IllegalStateException;

    void removeFeature(Class<? extends Feature> feature);

    void addListener(FeatureListener listener) throws CloudServiceException;

    void applyConfig(AbstractCopyable clientConfiguration) throws IllegalStateException, CloudServiceException;

    void start() throws IllegalStateException;

    void stop();

    boolean isStarted();

    String getVersion();

    String getInfo();
}
