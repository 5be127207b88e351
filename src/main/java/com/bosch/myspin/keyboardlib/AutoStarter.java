/*
 * Stores one auto start intent and answers whether to use it for a given start. It hands out
 * flagged copies of the intent, and reset clears it so later starts no longer qualify.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Intent;

/**
 * Holds the app configured to start on its own when a connection comes up. It starts in place of
 * the launcher when the start is initiated by the connection, and only when the head unit's control
 * mode fits the app start condition.
 */
public class AutoStarter {

    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.MySpinService;
    private final ControlModeChecker controlModeChecker;
    private Intent autoStartIntent;

    public AutoStarter(ControlModeChecker controlModeChecker) {
        this.controlModeChecker = controlModeChecker;
    }

    public void setAutoStartIntent(Intent intent) {
        autoStartIntent = intent;
    }

    public boolean shouldAutoStart(boolean initiatedByRuntime) {
        // All three conditions must hold. The order short-circuits, so the control mode is checked
        // only once the start came from the runtime and an intent is stored.
        boolean autoStart = initiatedByRuntime && autoStartIntent != null && controlModeChecker.isCompatible();
        Logger2.logDebug(logCategory, "AutoStarter/shouldAutoStart(" + initiatedByRuntime + ") = " + autoStart);
        return autoStart;
    }

    /**
     * @return the auto start intent, flagged to start in a new task as a service starts it.
     */
    public Intent getAutoStartIntent() {
        // Copies the stored intent so repeated calls do not keep adding the flag to it. Expects an
        // intent to be set, which a true shouldAutoStart guarantees at that moment.
        Intent intent = new Intent(autoStartIntent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void reset() {
        autoStartIntent = null;
    }
}
