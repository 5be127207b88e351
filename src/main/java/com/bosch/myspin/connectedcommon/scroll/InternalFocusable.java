package com.bosch.myspin.connectedcommon.scroll;

/**
 * Defines the internal focus id of focusable controls.
 */
public interface InternalFocusable {

    /**
     * Returns the internal focus ID.
     *
     * @return internal focus ID
     */
    long getInternalFocusId();

    /**
     * Sets the internal focus ID.
     *
     * @param internalFocusId the internal focus ID
     */
    void setInternalFocusId(long internalFocusId);
}
