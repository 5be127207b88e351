/*
 * Public interface that declares no methods, so any class can implement it.
 */
package com.bosch.myspin.keyboardlib;

public interface KeyboardListener
    {

    }
