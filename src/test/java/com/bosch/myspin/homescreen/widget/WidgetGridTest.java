/*
 * Checks WidgetGrid on a 2 by 2 grid by placing two widgets first, then iterating the grid, then
 * reading back a placement. A placement is refused when its size is not one the widget supports,
 * when it reaches outside the grid, or when it lands on an occupied cell. Iteration yields one
 * entry per cell, and cells no widget covers come back as WidgetGrid.EmptyWidget.
 */
package com.bosch.myspin.homescreen.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bosch.myspin.connectedcommon.widgetbase.WidgetFragment;
import com.bosch.myspin.connectedcommon.widgetbase.WidgetProvider;
import com.bosch.myspin.connectedcommon.widgetbase.WidgetSize;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The widget page places each widget in a size it supports, inside the grid, on free cells; free cells stay empty widgets. */
public class WidgetGridTest {

    /**
     * Builds a minimal provider whose only meaningful answers are its id and its supported sizes;
     * app name and fragment are null.
     */
    private static WidgetProvider widget(final String id, final WidgetSize... sizes) {
        return new WidgetProvider() {
            @Override public String getId() { return id; }
            @Override public WidgetSize[] getSupportedSizes() { return sizes; }
            @Override public String getAppName() { return null; }
            @Override public WidgetFragment createFragment(WidgetSize size, int rows, float rowHeight) { return null; }
        };
    }

    @Test
    public void widgetsTakeSupportedSizesOnFreeCellsInsideTheGrid() {
        WidgetGrid grid = new WidgetGrid(2, 2);
        WidgetProvider music = widget("MusicWidget", new WidgetSize(1, 1), new WidgetSize(1, 2));
        WidgetProvider contacts = widget("ContactsWidget", new WidgetSize(1, 1));

        // Refused: a 2 by 2 size is not in music's list, and starting at x 1 it would also leave
        // the grid.
        assertFalse(grid.placeWidget(music, new WidgetPlacement(1, 0, new WidgetSize(2, 2))));
        // 1 by 2 is supported, but from y 1 a height of 2 reaches row 2, outside a 2-row grid.
        assertFalse(grid.placeWidget(music, new WidgetPlacement(1, 1, new WidgetSize(1, 2))));
        assertTrue(grid.placeWidget(music, new WidgetPlacement(1, 0, new WidgetSize(1, 2))));
        // Refused because music, placed at x 1 with height 2, already covers cell (1, 1).
        assertFalse(grid.placeWidget(contacts, new WidgetPlacement(1, 1, new WidgetSize(1, 1))));
        assertTrue(grid.placeWidget(contacts, new WidgetPlacement(0, 1, new WidgetSize(1, 1))));

        List<WidgetProvider> cells = new ArrayList<>();
        // Iteration runs row by row, index = y * 2 + x, so music covers indexes 1 and 3, contacts
        // at (0, 1) is index 2 and index 0 stays empty.
        for (WidgetProvider cell : grid) {
            cells.add(cell);
        }
        assertEquals(4, cells.size());
        assertTrue(cells.get(0) instanceof WidgetGrid.EmptyWidget);
        assertSame(music, cells.get(1));
        assertSame(contacts, cells.get(2));
        assertSame(music, cells.get(3));
        // getPlacement returns the accepted placement at x 1, not one of the refused attempts.
        assertEquals(1, grid.getPlacement(music).getX());
    }
}
