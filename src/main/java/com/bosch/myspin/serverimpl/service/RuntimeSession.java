package com.bosch.myspin.serverimpl.service;

import android.content.Context;
import android.os.Bundle;

/**
 * The runtime phase of a head unit session. The stacks report its start and the head unit's
 * version info to the service's {@link RuntimeListener}, which the event listener they are given
 * carries.
 */
public final class RuntimeSession {

    /**
     * Told when the runtime phase begins and when the head unit's version info is known.
     */
    public interface RuntimeListener {
        void onRuntimeBegins();

        void onIviStarted(Bundle iviInfo);
    }

    private final Context context;
    private final RuntimeListener listener;

    public RuntimeSession(Context context, RuntimeListener listener) {
        this.context = context;
        this.listener = listener;
    }
}
