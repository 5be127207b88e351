/*
 * Process-wide singleton coroutine dispatcher that also supplies a blocking dispatcher for IO work
 * and refuses to be closed.
 */
package com.bosch.myspin.keyboardlib;

public final class DefaultDispatcher extends SchedulerCoroutineDispatcher {
    public static final DefaultDispatcher INSTANCE = new DefaultDispatcher();

    /**
     * Must stay declared after INSTANCE, because static fields initialize in order; INSTANCE is
     * therefore built first and blocking() is never called on null.
     */
    private static final kotlinx.coroutines.r ioDispatcher = INSTANCE.blocking(SettingsAccessor.getIntSettingWithDefaults("kotlinx.coroutines.io.parallelism", RangeUtils.coerceAtLeast(64, SettingsAccessor.getDefaultInt()), 0, 0, 12, null));

    private DefaultDispatcher() {
        super(0, 0, null, 7, null);
    }

    public final kotlinx.coroutines.r getIoDispatcher() {
        return ioDispatcher;
    }

    @Override
    public void close() {
        throw new UnsupportedOperationException("DefaultDispatcher cannot be closed");
    }

    @Override
    public String toString() {
        return "DefaultDispatcher";
    }
}
