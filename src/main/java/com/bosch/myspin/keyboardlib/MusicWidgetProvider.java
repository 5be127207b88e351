/*
 * Registers a music widget with the widget framework. It reports a fixed id and app package and
 * offers three grid sizes. When asked, it builds a MusicWidgetFragment that receives the chosen
 * size, row count and row height through its argument bundle.
 */
package com.bosch.myspin.keyboardlib;

import android.os.Bundle;

import com.bosch.myspin.connectedcommon.widgetbase.WidgetFragment;
import com.bosch.myspin.connectedcommon.widgetbase.WidgetProvider;
import com.bosch.myspin.connectedcommon.widgetbase.WidgetSize;

public class MusicWidgetProvider extends WidgetProvider {
    @Override
    public String getId() {
        return "MusicWidget";
    }

    @Override
    public String getAppName() {
        return "com.bosch.myspin.music";
    }

    @Override
    public WidgetSize[] getSupportedSizes() {
        // The three sizes offered are 1x1, 1x2 and 2x2 cells.
        return new WidgetSize[] {new WidgetSize(1, 1),
                new WidgetSize(1, 2),
                new WidgetSize(2, 2)

        };

    }

    @Override
    public WidgetFragment createFragment(WidgetSize widgetSize, int rows, float rowHeight) {
        // Pass the widget parameters to the fragment via its arguments.
        Bundle arguments = new Bundle();
        arguments.putParcelable("WIDGET_BUNDLE_KEY_SIZE", widgetSize);
        // The int row count is autoboxed to Integer so it can be stored as a Serializable.
        arguments.putSerializable("WIDGET_BUNDLE_KEY_ROWS", rows);
        arguments.putFloat("WIDGET_BUNDLE_KEY_ROW_HEIGHT", rowHeight);

        // The bundle is attached before the fragment is returned, so the fragment can read all
        // three values from its arguments.
        WidgetFragment myFragment = new MusicWidgetFragment();
        myFragment.setArguments(arguments);
        return myFragment;
    }
}
