/*
 * Holds integer resource identifiers as constants: two literal ids and two aliases of generated
 * array resources.
 */
package com.bosch.myspin.keyboardlib;

public final class ArrayIds {

    public final static int layoutResId = 2130903051;

    public final static int styleResId = 2130903058;

    public static final int sidebar_virtual_apps = R.array.sidebar_virtual_apps;
    public static final int week_days = R.array.calendar_week_days;
}
