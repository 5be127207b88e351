package com.bosch.myspin.keyboardlib;

/**
 * Receives state changes and data from a remote end point.
 */
public interface DataCallback {

    /**
     * The remote end point has changed its state to the provided new state.
     * @param newState  The new state of the remote end point
     */
    void onStateChanged(int newState);

    /**
     * Data has been received from the remote end point.
     * @param count Length of the data in the buffer
     * @param buffer    Packet buffer that contains the new data
     * @param remainingPacketsCount Remaining packets for further processing
     */
    void onDataReceived(int count, byte[] buffer, int remainingPacketsCount);
}
