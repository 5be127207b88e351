package com.bosch.myspin.keyboardlib;

/**
 * Interface to mark a class as some source for listeners.
 */
public interface ListenerSource extends com.bosch.myspin.launcherlib.LauncherController {

    /** Callback for {@link ListenerSource}s. */
    interface ListenerCallback {

        /** Notifies the listener. */
        void onChanged();
    }

    /**
     * Activate or deactivate the {@link ListenerSource}.
     *
     * @param active true for activate, false for deactivate
     */
    boolean setActive(boolean active);

    /**
     * @return information about the launcher, its cloud service and the IVI
     */
    NavigationAppSource getLauncherInfo();

    /**
     * Add an listener on this source.
     *
     * @param listener the listener
     */
    void addListener(ListenerCallback listener);

    /**
     * Remove an listener on this source.
     *
     * @param listener the listener
     */
    void removeListener(ListenerCallback listener);
}
