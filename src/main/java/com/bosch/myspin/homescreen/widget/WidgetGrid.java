package com.bosch.myspin.homescreen.widget;

import com.bosch.myspin.connectedcommon.widgetbase.WidgetFragment;
import com.bosch.myspin.connectedcommon.widgetbase.WidgetProvider;
import com.bosch.myspin.connectedcommon.widgetbase.WidgetSize;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public class WidgetGrid implements Iterable<WidgetProvider> {

    private final Map<WidgetProvider, WidgetPlacement> widgetPlacements = new HashMap<>();

    private WidgetProvider[][] cells;

    private int rows;
    private int columns;

    public WidgetGrid(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        cells = new WidgetProvider[rows][columns];
    }

    /**
     * Checks if the {@link WidgetProvider} can be placed at the specified {@link WidgetPlacement} of this grid.
     *
     * @param widget WidgetProvider whose support for positioning should be tested
     * @param loc    desired position in the grid
     * @return true, if the position is empty and supported, otherwise false
     */
    private synchronized boolean canPlaceWidget(WidgetProvider widget, WidgetPlacement loc) {
        // A placement is rejected unless its exact size is one the widget supports.
        WidgetSize[] supportedSizes = widget.getSupportedSizes();

        boolean unsupported = true;
        for (WidgetSize size : supportedSizes) {
            if (size.equals(loc.getSize())) {
                unsupported = false;
            }
        }

        if (unsupported) {
            return false;
        }

        // Rejects placements that would extend past the right or bottom edge; this check relies on
        // at least one row existing.
        if (loc.getX() + loc.getSize().getWidth() > cells[0].length || loc.getY() + loc.getSize().getHeight() > cells.length) {
            return false;
        }

        // Every cell the widget would cover must be free, so placements never overlap.
        for (int y = loc.getY(); y < loc.getY() + loc.getSize().getHeight(); y++) {
            for (int x = loc.getX(); x < loc.getX() + loc.getSize().getWidth(); x++) {
                if (cells[y][x] != null) {
                    return false;
                }
            }
        }

        return true;
    }

    synchronized boolean placeWidget(WidgetProvider widget, WidgetPlacement loc) {
        if (widget == null || loc == null) {
            return false;
        }

        if (canPlaceWidget(widget, loc)) {
            // All covered cells reference the same provider, which is why iteration returns one
            // widget several times.
            for (int y = loc.getY(); y < loc.getY() + loc.getSize().getHeight(); y++) {
                for (int x = loc.getX(); x < loc.getX() + loc.getSize().getWidth(); x++) {
                    cells[y][x] = widget;
                }
            }
        } else {
            return false;
        }

        // Placing the same provider again overwrites the stored placement, while the cells it
        // occupied earlier keep referencing it.
        widgetPlacements.put(widget, loc);
        return true;
    }

    @Override
    public Iterator<WidgetProvider> iterator() {
        return new Iterator<WidgetProvider>() {

            private int index = -1;

            @Override
            public boolean hasNext() {
                // The iterator walks rows × columns cells row-major; index 7 in 3 columns is row
                // 2, column 1.
                return index + 1 < (columns * rows);
            }

            @Override
            public WidgetProvider next() {
                index++;

                if (index >= (columns * rows)) {
                    throw new NoSuchElementException();
                }

                WidgetProvider widget = cells[index / columns][index % columns];

                //return an EmptyWidget instance if no Widget is found at the specified index
                return (widget == null) ? new EmptyWidget() : widget;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    /**
     * Get the position of the specified {@link WidgetProvider} in this WidgetGrid.
     *
     * @param provider WidgetProvider
     * @return position of the WidgetProvider, or null if not found
     */
    WidgetPlacement getPlacement(WidgetProvider provider) {
        return widgetPlacements.get(provider);
    }

    /**
     * @return number of columns for this WidgetGrid
     */
    int getColumns() {
        return columns;
    }

    /**
     * @return number of rows for this WidgetGrid
     */
    int getRows() {
        return rows;
    }

    /**
     * {@link WidgetProvider} implementation which creates no Widget Fragment.
     * This class is used for identifying cells in the WidgetGrid where no Widget exists.
     */
    public static class EmptyWidget extends WidgetProvider {

        @Override
        public WidgetSize[] getSupportedSizes() {
            // Only 1x1 is supported, matching the 1x1 placement given to free cells.
            return new WidgetSize[]{new WidgetSize(1, 1)};
        }

        @Override
        public WidgetFragment createFragment(WidgetSize size, int priority, float weight) {
            return null;
        }

        @Override
        public String getId() {
            return null;
        }

        @Override
        public String getAppName() {
            return null;
        }

    }

}
