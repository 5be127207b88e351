/*
 * Five named choices for handling a conflict, with no behavior attached here.
 */
package com.bosch.myspin.keyboardlib;

public enum ConflictPolicy {
    SET,
    SKIP,
    FAIL,
    AS_EMPTY,
    DEFAULT
}
