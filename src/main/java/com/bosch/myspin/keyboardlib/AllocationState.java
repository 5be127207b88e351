/*
 * Lists two states: allocated, and release acknowledged.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Allocation states
 */
public enum AllocationState {
    ALLOCATED,
    RELEASE_ACKNOWLEDGED
}
