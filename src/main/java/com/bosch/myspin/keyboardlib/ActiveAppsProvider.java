/*
 * Declares a source of entries that each report whether they are running and can be stopped, plus
 * removal of a component.
 */
package com.bosch.myspin.keyboardlib;

import android.content.ComponentName;

import java.util.List;

interface ActiveAppsProvider {

    public interface Entry {
        boolean isRunning();

        void stop();
    }

    List<Entry> getEntries();

    void removeComponent(ComponentName componentName);
}
