/*
 * Describes the contacts shortcut widget to the widget framework: its id, its owning app, its one
 * supported size, and a factory that builds a fresh fragment for each request.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;

import com.bosch.myspin.connectedcommon.widgetbase.WidgetFragment;
import com.bosch.myspin.connectedcommon.widgetbase.WidgetProvider;
import com.bosch.myspin.connectedcommon.widgetbase.WidgetSize;

/**
 * Provides the home-screen widget with the shortcuts to the favourite contacts.
 */
public class ShortcutWidgetProvider extends WidgetProvider {
    @Override
    public String getId() {
        return "ContactsWidget";
    }

    @Override
    public String getAppName() {
        return "com.bosch.myspin.contacts";
    }

    @Override
    public WidgetSize[] getSupportedSizes() {
        // Only the 1 by 1 size is offered.
        return new WidgetSize[] {new WidgetSize(1, 1)};
    }

    @Override
    public WidgetFragment createFragment(WidgetSize widgetSize, int rows, float rowHeight) {
        // The size, row count and row height travel to the fragment as arguments under these keys;
        // rows and row height are boxed and stored as Serializable values.
        Bundle arguments = new Bundle();
        arguments.putParcelable("WIDGET_BUNDLE_KEY_SIZE", widgetSize);
        arguments.putSerializable("WIDGET_BUNDLE_KEY_ROWS", rows);
        arguments.putSerializable("WIDGET_BUNDLE_KEY_ROW_HEIGHT", rowHeight);
        // A new fragment is made on every call; nothing is cached.
        WidgetFragment fragment = new ContactsWidget();
        fragment.setArguments(arguments);
        return fragment;
    }
}
