/*
 * Describes a widget to the widget base classes: a fixed id, an app package name and a single 1 by
 * 1 size. It makes a new CalendarWidget fragment on every createFragment call.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.connectedcommon.widgetbase.WidgetFragment;
import com.bosch.myspin.connectedcommon.widgetbase.WidgetProvider;
import com.bosch.myspin.connectedcommon.widgetbase.WidgetSize;

/**
 * Provides the calendar status cell of the home-screen widget page: the next events of the phone's calendar.
 */
public class StatusWidgetProvider extends WidgetProvider {
    @Override
    public String getId() {
        return "CalendarWidget";
    }

    @Override
    public String getAppName() {
        return "com.bosch.myspin.calendar";
    }

    @Override
    public WidgetSize[] getSupportedSizes() {
        // A new array on each call, holding the one size this widget offers.
        return new WidgetSize[] {new WidgetSize(1, 1)};
    }

    @Override
    public WidgetFragment createFragment(WidgetSize widgetSize, int rows, float rowHeight) {
        // the widget has one size and lays out in rows of the car screen, so it needs no arguments
        return new CalendarWidget();
    }
}
