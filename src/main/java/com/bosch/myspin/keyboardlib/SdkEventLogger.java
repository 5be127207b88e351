package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.Intent;

/**
 * Singleton that registers itself for SDK log events.
 */
public class SdkEventLogger implements EmptyMarker {

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static final SdkEventLogger INSTANCE = new SdkEventLogger();

    static {
        // the log event intent is created but not kept
        new Intent("com.bosch.softtec.ACTION_LOG_EVENT_SDK");
    }

    private SdkEventLogger() {
        // private constructor
    }

    /**
     * Singleton entry point.
     * @return {@link SdkEventLogger}
     */
    public static SdkEventLogger getInstance() {
        return INSTANCE;
    }

    /**
     * Registers this logger for log events.
     *
     * @param context the application context
     */
    public void attach(Context context) {
        // The context argument is not used; only registration takes place.
        ReporterRegistry.register(this);
    }
}
