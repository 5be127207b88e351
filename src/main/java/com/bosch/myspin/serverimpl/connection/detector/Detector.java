package com.bosch.myspin.serverimpl.connection.detector;

/**
 * Internal detector interface providing methods to start and stop detection.
 */
interface Detector {

    /**
     * Checks if the detector is currently running or not.
     * @return true if running, false if not
     */
    boolean isRunning();

    /**
     * Starts to run the detector.
     */
    void start();

    /**
     * Stops the detector.
     */
    void stop();
}
