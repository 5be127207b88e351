/*
 * Process-wide, lazily created singleton that maps views to their touch, focus-change and
 * hierarchy-change listeners. Each map is a WeakHashMap keyed by view, so an entry goes away once
 * its view is no longer strongly reachable elsewhere. The getters return null for a view with no
 * registered listener, and the setter here registers focus-change listeners.
 */
package com.bosch.myspin.keyboardlib;

import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;

/**
 * Registry for listeners of various {@link View} events.
 */
public class ViewListenerRegistry {
    private final WeakHashMap<View, View.OnTouchListener> touchListeners = new WeakHashMap<View, View.OnTouchListener>();
    private final WeakHashMap<View, View.OnFocusChangeListener> focusListeners = new WeakHashMap<View, View.OnFocusChangeListener>();
    private final WeakHashMap<View, ViewGroup.OnHierarchyChangeListener> hierarchyListeners = new WeakHashMap<View, ViewGroup.OnHierarchyChangeListener>();

    private static ViewListenerRegistry instance;

    private ViewListenerRegistry() {

    }

    /**
     * Because the method is synchronized, concurrent first calls still create only one instance.
     */
    public synchronized static ViewListenerRegistry getInstance() {
        if (instance == null) {
            instance = new ViewListenerRegistry();
        }
        return instance;
    }

    public View.OnFocusChangeListener getFocusChangeListener(View v) {
        return focusListeners.get(v);
    }

    public ViewGroup.OnHierarchyChangeListener getHierarchyChangeListener(View v) {
        return hierarchyListeners.get(v);
    }

    public View.OnTouchListener getTouchListener(View v) {
        return touchListeners.get(v);
    }

    /**
     * Registers the focus change listener for the given {@link View}.
     *
     * @param view     the view
     * @param listener the listener
     */
    public void setFocusChangeListener(View view, final View.OnFocusChangeListener listener) {
        // WeakHashMap accepts a null key, so this check is what keeps a null entry out of the map.
        if (view == null) {
            throw new IllegalArgumentException("view must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener must not be null");
        }

        // Replaces any focus listener registered earlier for the same view.
        focusListeners.put(view, listener);
    }
}
