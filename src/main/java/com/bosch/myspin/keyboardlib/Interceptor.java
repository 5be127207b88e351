package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Observes and possibly modifies outgoing requests and the responses coming back.
 */
public interface Interceptor {
    /** Makes sure the companion holder is initialized together with this interface. */
    boolean COMPANION_LOADED = loadCompanion();

    /**
     * Reading the instance forces the holder class to load when this interface's constant is set.
     */
    static boolean loadCompanion() {
        Companion companion = Companion.INSTANCE;
        return true;
    }

    Response2 intercept(Chain chain) throws IOException;

    /** A chain of interceptors. */
    interface Chain {
        /** Returns the request currently being intercepted. */
        InterceptedRequest request();

        Response2 proceed(InterceptedRequest request) throws IOException;

        /** Returns the call this chain belongs to. */
        RequestCall call();
    }

    /** Companion holder of this interface. */
    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
