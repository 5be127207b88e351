/*
 * Holds the RuntimeListener contract through which the runtime start and the head unit's info
 * bundle are reported. The constructor keeps neither argument.
 */
package com.bosch.myspin.serverimpl.service;

import android.content.Context;
import android.os.Bundle;

/**
 * The runtime phase of a head unit session. The stacks report its start and the head unit's
 * version info to the {@link RuntimeListener} that their event listener extends.
 */
public final class RuntimeSession {

    /**
     * Told when the runtime phase begins and when the head unit's version info is known.
     */
    public interface RuntimeListener {
        void onRuntimeBegins();

        /**
         * Receives the head unit's info as a Bundle once it is known.
         */
        void onIviStarted(Bundle iviInfo);
    }

    public RuntimeSession(Context context, RuntimeListener listener) {
    }
}
