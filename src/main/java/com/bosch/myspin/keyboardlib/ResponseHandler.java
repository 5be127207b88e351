/*
 * Callback that receives one timestamped response on each call to handle.
 */
package com.bosch.myspin.keyboardlib;

public interface ResponseHandler {

    void handle(TimestampedValue response);

}
