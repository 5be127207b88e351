package com.bosch.myspin.keyboardlib;

/**
 * Receives the binding state of the connection service's init interface from
 * {@link SpinServiceController}.
 */
public interface ServiceCallbacks {

    /**
     * The init interface of the connection service is bound.
     */
    void onServiceBound(IMySpinServiceInit service);

    /**
     * The init interface of the connection service is no longer bound.
     *
     * @param wasEnabled true when the user asked for the disconnect.
     */
    void onServiceUnbound(boolean wasEnabled);
}
