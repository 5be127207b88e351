package com.bosch.myspin.connectedcommon.widgetbase;

/**
 * All widgets must extend this class to include the new widget.
 */
public abstract class WidgetProvider {
    /**
     * @return Any string that is unique for the widget class e.g. "com.example.DropDown"
     */
    public abstract String getIdentifier();

    /** @return The supported sizes of this widget */
    public abstract WidgetSize[] getSizes();

    /** @return The widget title that will be shown in the widget selection */
    public abstract String getTitle();

    /**
     * Creates an instance of a widget of the specified size.
     *
     * @param size Size of the widget the newly created instance has to use when creating its view
     * @return The fragment instance
     */
    public abstract WidgetFragment createFragment(WidgetSize size, int rows, float rowHeight);
}
