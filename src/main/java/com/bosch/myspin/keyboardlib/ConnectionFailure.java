/*
 * Enumerates connection failure kinds, from timeout and disabled through unsupported protocol or
 * options to unknown and close.
 */
package com.bosch.myspin.keyboardlib;

public enum ConnectionFailure
{
    TIMEOUT, 
    DISABLED, 
    NOT_PAIRED, 
    INITIALIZATION_FAILED, 
    UNSUPPORTED_PROTOCOL_VERSION, 
    UNSUPPORTED_CONNECTION_OPTIONS, 
    UNKNOWN, 
    CLOSE;
}
