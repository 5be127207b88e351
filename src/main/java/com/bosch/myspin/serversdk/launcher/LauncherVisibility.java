/*
 * An enum of three constants with no fields or behaviour of its own.
 */
package com.bosch.myspin.serversdk.launcher;

/**
 * Whether the launcher shows on the head unit, and whether as the first screen.
 */
public enum LauncherVisibility {
    NotVisible, VisibleFirst, VisibleOther
}
