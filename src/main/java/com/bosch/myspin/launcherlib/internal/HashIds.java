/*
 * Supplies a fixed array of three long identifiers, built anew per call.
 */
package com.bosch.myspin.launcherlib.internal;

public class HashIds {
    public static long[] getKnownHashes() {
        return new long[] {3224792493L, 2779139997L, 3989704929L};
    }
}
