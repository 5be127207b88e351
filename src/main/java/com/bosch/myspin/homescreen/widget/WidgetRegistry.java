/*
 * Process-wide map from widget id to provider, plus a list of listeners. Each successful
 * registration notifies every listener synchronously on the calling thread, and lookups read the
 * map directly.
 */
package com.bosch.myspin.homescreen.widget;

import com.bosch.myspin.connectedcommon.widgetbase.WidgetProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton registry for {@link WidgetProvider}.
 */
public class WidgetRegistry {

    private static WidgetRegistry instance = new WidgetRegistry();

    private Map<String, WidgetProvider> widgets = new HashMap<>();
    private List<WidgetListener> listeners = new ArrayList<>();

    private WidgetRegistry() {
    }

    public static WidgetRegistry getInstance() {
        return instance;
    }

    /**
     * Adding the same listener twice has no effect, so each listener is notified once per
     * registration.
     */
    synchronized void addListener(WidgetListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    WidgetProvider findWidget(String id) {
        return widgets.get(id);
    }

    /**
     * Registers a new Widget.
     *
     * @param widget new WidgetProvider
     * @return true if the WidgetProvider could be registered, otherwise false
     */
    public boolean registerWidget(WidgetProvider widget) {
        // The first provider for an id is kept; a later one with the same id returns false and
        // notifies no listener.
        if (widgets.containsKey(widget.getId())) {
            return false;
        }

        widgets.put(widget.getId(), widget);

        for (WidgetListener listener : listeners) {
            listener.onWidgetDataChanged();
        }

        return true;
    }

    synchronized void removeListener(WidgetListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

}
