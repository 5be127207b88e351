/*
 * Frame layout for one grid cell, holding its widget placement and the slot position reported on
 * click.
 */
package com.bosch.myspin.homescreen.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.bosch.myspin.connectedcommon.widgetbase.WidgetSize;

public class WidgetCell extends FrameLayout {

    /**
     * Stays -1 for cells without a widget fragment.
     */
    private int position = -1;

    private WidgetPlacement placement;

    public WidgetCell(Context context) {
        super(context);
    }

    /**
     * These getters need setPlacement first; otherwise placement is null.
     */
    public WidgetSize getWidgetSize() {
        return placement.getSize();
    }

    public int getColumn() {
        return placement.getX();
    }

    public int getRow() {
        return placement.getY();
    }

    int getPosition() {
        return position;
    }

    public void setPlacement(WidgetPlacement placement) {
        this.placement = placement;
    }

    void setPosition(int position) {
        this.position = position;
    }
}
