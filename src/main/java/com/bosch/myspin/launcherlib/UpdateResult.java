package com.bosch.myspin.launcherlib;

/**
 * Result of the update call.
 */
public enum  UpdateResult {

    /**
     * No changes performed, sink already actual
     */
    NO_CHANGES,

    /**
     * Performed changes, something was done
     */
    CHANGES,

    /**
     * Update failed, because of error
     */
    ERROR,

    /**
     * Update failed, because is deactivated
     */
    DEACTIVATED,

    /**
     * Update failed, because current region not supported
     */
    CURRENT_REGION_NOT_SUPPORTED,

    /**
     * Update failed, because is already running
     */
    ALREADY_RUNNING
}
