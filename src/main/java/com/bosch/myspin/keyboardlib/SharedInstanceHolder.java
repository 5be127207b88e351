/*
 * Creates a single SharedServiceImpl on the first call. The synchronized method keeps concurrent
 * first calls from creating two.
 */
package com.bosch.myspin.keyboardlib;

public class SharedInstanceHolder {

    private static SharedService instance;

    public static synchronized SharedService getInstance() {
        if (instance == null) {
            instance = new SharedServiceImpl();
        }
        return instance;
    }
}
