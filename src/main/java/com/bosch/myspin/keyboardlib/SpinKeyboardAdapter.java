/*
 * Declares a subtype of CloudConnectionException that adds no state or behavior of its own.
 */
package com.bosch.myspin.keyboardlib;

public class SpinKeyboardAdapter extends CloudConnectionException {

}
