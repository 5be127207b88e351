/*
 * A class with no fields or methods of its own.
 */
package com.bosch.myspin.keyboardlib;

public class EmptyHolder {
}
