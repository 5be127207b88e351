package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

/**
 * A class supporting tagging of log messages.
 */
public final class TaggedLogger {
    private final String tag;
    private final Logger2.LogCategory component;

    /**
     * @param component Logger2.LogCategory to log with
     * @param tag  a prefix tag used for all subsequent log messages
     */
    public TaggedLogger(final Logger2.LogCategory component, final String tag) {
        // Both are checked at construction so the logging calls cannot fail on a missing component
        // or tag.
        Intrinsics.checkNotNull(component, "component");
        Intrinsics.checkNotNull(tag, "tag");

        this.component = component;
        this.tag = tag;
    }

    /**
     * @param message a simple string message to be logged at info level
     */
    public final void info(final String message) {
        Intrinsics.checkNotNull(message, "message");

        // The tag is joined to the message with no separator, so any spacing has to be part of the
        // tag.
        Logger2.logInfo(component, tag + message);
    }

    /**
     * @param message a simple string message to be logged at warning level
     */
    public final void warning(final String message) {
        Intrinsics.checkNotNull(message, "message");

        Logger2.logWarning(component, tag + message);
    }
}
