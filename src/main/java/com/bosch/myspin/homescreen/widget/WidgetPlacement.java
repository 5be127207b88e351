package com.bosch.myspin.homescreen.widget;

import com.bosch.myspin.connectedcommon.widgetbase.WidgetSize;

import java.util.Objects;

/**
 * The {@link WidgetPlacement} defines the location an widget size of a widget on the grid.
 */
public class WidgetPlacement {
    private int x;
    private int y;
    private WidgetSize size;
    private int priority;
    private float weight;

    /**
     * Constructor
     *
     * @param x    The top-left corner column-index of the widget. Starts with 0.
     * @param y    The top-left corner row-index of the widget. Starts with 0.
     * @param size Size of the widget in columns and rows
     */
    public WidgetPlacement(int x, int y, WidgetSize size) {
        this(x, y, size, 0, 0.0f);
    }

    /**
     * Get the weight of the widget.
     *
     * @return The weight assigned to the widget. Default is 0.0f
     */
    public float getWeight() {
        return weight;
    }

    /**
     * Get the priority of the widget.
     *
     * @return The priority assigned to the widget. Default is 0
     */
    public int getPriority() {
        return priority;
    }

    /**
     * WidgetSize size defines the number of cols and rows which will be occupied by the widget.
     *
     * @return the size in columns and rows
     */
    WidgetSize getSize() {
        return size;
    }

    /**
     * The top-left corner column-index of the widget. starts with 0.
     *
     * @return The top-left corner column-index of the widget. starts with 0.
     */
    public int getX() {
        return x;
    }

    /**
     * The top-left corner row-index of the widget. starts with 0.
     *
     * @return The top-left corner row-index of the widget. starts with 0.
     */
    public int getY() {
        return y;
    }

    /**
     * Constructor
     *
     * @param x        The top-left corner column-index of the widget. Starts with 0.
     * @param y        The top-left corner row-index of the widget. Starts with 0.
     * @param size     Size of the widget in columns and rows
     * @param priority The priority assigned to the widget. Default is 0
     * @param weight   The weight assigned to the widget. Default is 0.0f
     */
    public WidgetPlacement(int x, int y, WidgetSize size, int priority, float weight) {
        // Coordinates start at 0, so 0 is accepted and only negative values throw. The error text
        // says "larger then 0", but 0 itself passes.
        if (x < 0 || y < 0) {
            throw new IllegalArgumentException(
                    "The positioning arguments must be larger then 0: x=" + x + " y=" + y);
        }
        this.x = x;
        this.y = y;
        // size is stored without a null check. equals and hashCode accept a null size.
        this.size = size;
        this.priority = priority;
        this.weight = weight;
    }

    /**
     * Compare with this object
     *
     * @param o object to compare with
     * @return true if the parameter objects "x", "y" and "size" are the same, else false
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || WidgetPlacement.class != o.getClass()) return false;
        WidgetPlacement other = (WidgetPlacement) o;
        // priority and weight are left out. Two placements that differ only in those values are
        // equal.
        return x == other.x
                && y == other.y
                && Objects.equals(size, other.size);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal placements hash alike.
        return Objects.hash(x, y, size);
    }
}
