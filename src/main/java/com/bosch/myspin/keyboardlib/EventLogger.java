package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.Intent;

public class EventLogger
{
    /**
     * The single instance is created when the class loads, and getInstance always returns this
     * same object.
     */
    private static final EventLogger INSTANCE = new EventLogger();

    static
    {
        // The log event intent is built here but not kept.
        new Intent("com.bosch.softtec.ACTION_LOG_EVENT_SDK");
    }

    private EventLogger()
    {
        // Private constructor to prevent creating new instances of this class, singleton!
    }

    public static EventLogger getInstance()
    {
        return INSTANCE;
    }

    /**
     * The context is ignored and nothing is stored, so calling this repeatedly or with null has no
     * effect here.
     */
    public void init(Context context)
    {
        // Do nothing.
    }
}
