package com.bosch.myspin.connectedcommon.widgetbase;

/**
 * All widgets must extend this class to include the new widget.
 */
public abstract class WidgetProvider {
    /**
     * @return Any string that is unique for the widget class e.g. "com.example.DropDown"
     */
    public abstract String getId();

    /** @return The supported sizes of this widget */
    public abstract WidgetSize[] getSupportedSizes();

    /** @return The package name of the app the widget belongs to, or null */
    public abstract String getAppName();

    /**
     * Creates an instance of a widget of the specified size.
     *
     * @param size Size of the widget the newly created instance has to use when creating its view
     * @return The fragment instance
     */
    public abstract WidgetFragment createFragment(WidgetSize size, int rows, float rowHeight);
}
