/*
 * Removes the redundant trunk code from a dial string through a native method. The library is
 * loaded on every call before the native method runs, so the first call also links it.
 */
package com.bosch.myspin.serverimpl.service;

/**
 * Removes the redundant trunk code from a dial string in the native library "trunkcoderemover".
 * Without the library each call throws UnsatisfiedLinkError, which the caller handles by dialling
 * the string unchanged.
 */
final class NativeTrunkCodeRemover {

    private NativeTrunkCodeRemover() {
    }

    static String removeRedundantTrunkCode(String dialString) {
        // Throws UnsatisfiedLinkError when the library cannot be found.
        System.loadLibrary("trunkcoderemover");
        return nativeRemoveRedundantTrunkCode(dialString);
    }

    private static native String nativeRemoveRedundantTrunkCode(String dialString);
}
