package com.bosch.myspin.keyboardlib;

import android.os.Build;
import android.view.accessibility.AccessibilityManager;

/**
 * Helper for AccessibilityService's TouchExploration Changes.
 * <p>
 * On API level 19 and newer, listeners are passed through to the
 * {@link AccessibilityManager}. On older platforms nothing is registered and
 * the methods return false.
 * 
 */
public final class TouchExplorationHelper {

    /**
     * Contract for classes to listen to TouchExploration state changes.
     * 
     */
    public interface TouchExplorationListener {
        /**
         * Notifies listeners whenever the touch exploration state of the device
         * changes.
         * 
         * @param isEnabled
         *            if the new state is enabled is true, and false if disabled.
         */
        void onTouchExplorationStateChanged(boolean isEnabled);
    }

    /**
     * Adds a state-changed listener for touch exploration state at the given
     * AccessibilityManager.
     * <p>
     * Does nothing below API level 19 or for a null listener.
     * 
     * @param manager
     *            an instance of the AccessibilityManager that shall be used.
     * @param listener
     *            a listener to TouchExploration-state change notifications.
     * @return true on success.
     */
    public static boolean addTouchExplorationListener(AccessibilityManager manager, TouchExplorationListener listener) {
        // The platform's TouchExplorationStateChangeListener exists only from API level 19, so
        // older levels never reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A null listener returns false without touching the manager. Otherwise the manager
            // must not be null.
            return listener != null
                    && manager.addTouchExplorationStateChangeListener(new TouchExplorationListenerWrapper(listener));
        } else {
            return false;
        }
    }

    /**
     * Adapts a {@link TouchExplorationListener} to the platform listener.
     * Equality follows the wrapped listener, so a new wrapper can be used to
     * remove a registered one.
     * 
     */
    private static class TouchExplorationListenerWrapper implements AccessibilityManager.TouchExplorationStateChangeListener {
        /**
         * A new wrapper is created on every add and remove call. Its identity therefore never
         * matters, only the listener it holds.
         */
        final TouchExplorationListener listener;

        /**
         * A simple holder around the original listener.
         * 
         * @param original
         *            the wrapped object.
         */
        TouchExplorationListenerWrapper(TouchExplorationListener original) {
            listener = original;
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // The exact class is required, so a subclass of the wrapper never equals a plain one.
            if (object == null || TouchExplorationListenerWrapper.class != object.getClass()) {
                return false;
            }
            TouchExplorationListenerWrapper otherListener = (TouchExplorationListenerWrapper) object;
            // Delegating equality and the hash code lets the manager find the registered wrapper
            // by a fresh one with the same listener.
            return listener.equals(otherListener.listener);
        }

        @Override
        public int hashCode() {
            return listener.hashCode();
        }

        /**
         * Proxy-Method forwarding to real listener method.
         * 
         * @param enabled
         *            the new touch exploration state.
         */
        @Override
        public void onTouchExplorationStateChanged(boolean enabled) {
            listener.onTouchExplorationStateChanged(enabled);
        }
    }

    /**
     * Removes a state-changed listener for touch exploration state at the given
     * AccessibilityManager.
     * <p>
     * Does nothing below API level 19 or for a null listener.
     * 
     * @param manager
     *            an instance of the AccessibilityManager that shall be used.
     * @param listener
     *            a listener to TouchExploration-state change notifications.
     * @return true on success.
     */
    public static boolean removeTouchExplorationListener(AccessibilityManager manager, TouchExplorationListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This only succeeds if the listener equals the one that was added, because matching
            // goes through the wrapper's equals.
            return listener != null
                    && manager.removeTouchExplorationStateChangeListener(new TouchExplorationListenerWrapper(listener));
        } else {
            return false;
        }
    }

}
