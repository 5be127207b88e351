package com.bosch.myspin.virtualapps.music.ui;

/**
 * Listener informed about changes of custom actions.
 */
public interface CustomActionListener {
    /**
     * Informs the UI that a specific custom action was toggled.
     * @param action the custom action identifier that was toggled
     * @param toggled the new state of the toggled action
     */
    void onCustomActionToggled(String action, boolean toggled);
}
