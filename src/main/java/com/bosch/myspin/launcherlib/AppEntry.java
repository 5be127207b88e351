package com.bosch.myspin.launcherlib;

import java.io.File;

/**
 * Representation of an application.
 */
public interface AppEntry extends Comparable<AppEntry> {

    /**
     * Each priority carries a fixed integer from 1 (LOW) to 4 (URGENT); higher means more urgent.
     */
    enum Priority {
        LOW(1),
        NORMAL(2),
        HIGH(3),
        URGENT(4);

        private int value;

        /**
         * Converts an integer value to a Priority enum value.
         *
         * @param value_a The integer value to parse.
         * @return the enum value that this value is associated to.
         */
        public static Priority fromValue(int value_a) {
            // Iterate over enum values, find the matching priority.
            for (Priority prio : values()) {
                if (prio.value == value_a) {
                    return prio;
                }
            }

            // could not find priority value, throw exception
            throw new IllegalArgumentException("The given value is not connected to any enum value.");
        }

        Priority(int value_a) {
            value = value_a;
        }
    }

    String getLabel();

    String getPackageName();

    String getSourcePath();

    String getVersion();

    long getLastModified();

    File getIconFile();

    File getDataFile();

    boolean isVisible();

    void setVisible(boolean visible_a);

    boolean isLocked();

    void setLocked(boolean locked_a);

    boolean isPinned();

    void setPinned(boolean pinned_a);
}
