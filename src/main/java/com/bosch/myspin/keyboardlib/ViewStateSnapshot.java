/*
 * Captures a ConstraintWidget's position, size and anchor connections so they can be applied
 * again. The constructor records x, y, width and height, plus one ItemSnapshot per anchor. writeTo
 * sets these on a widget and reconnects each anchor, while readFrom refreshes the recorded values
 * from a widget but keeps the anchor list built at construction. The fields named right and bottom
 * hold width and height.
 */
package com.bosch.myspin.keyboardlib;

import android.support.constraint.solver.widgets.ConstraintAnchor;
import android.support.constraint.solver.widgets.ConstraintWidget;
import java.util.ArrayList;

public class ViewStateSnapshot {
    public ViewStateSnapshot(ConstraintWidget widget) {
        this.left = widget.getX();
        this.top = widget.getY();
        this.right = widget.getWidth();
        this.bottom = widget.getHeight();
        ArrayList anchors = widget.getAnchors();
        int count = anchors.size();

        for(int index = 0; index < count; ++index) {
            ConstraintAnchor anchor = (ConstraintAnchor)anchors.get(index);
            this.items.add(new ViewStateSnapshot.ItemSnapshot(anchor));
        }

    }

    /**
     * Each anchor is looked up on the given widget by the captured anchor's type, and only the
     * anchors recorded at construction are reconnected.
     */
    public void writeTo(ConstraintWidget widget) {
        widget.setX(this.left);
        widget.setY(this.top);
        widget.setWidth(this.right);
        widget.setHeight(this.bottom);
        int count = this.items.size();

        for(int index = 0; index < count; ++index) {
            this.items.get(index).apply(widget);
        }

    }

    /**
     * Refreshes only the anchors recorded at construction, so the list keeps the original widget's
     * anchor count.
     */
    public void readFrom(ConstraintWidget widget) {
        this.left = widget.getX();
        this.top = widget.getY();
        this.right = widget.getWidth();
        this.bottom = widget.getHeight();
        int count = this.items.size();

        for(int index = 0; index < count; ++index) {
            this.items.get(index).refresh(widget);
        }

    }

    private ArrayList<ViewStateSnapshot.ItemSnapshot> items = new ArrayList();
    private int left;
    private int top;
    private int right;
    private int bottom;

    /**
     * Records one anchor's connection (target anchor, margin, strength and connection creator),
     * with the margin held as level and the creator as offset.
     */
    static class ItemSnapshot {
        public ItemSnapshot(ConstraintAnchor anchor) {
            this.source = anchor;
            this.target = anchor.getTarget();
            this.level = anchor.getMargin();
            this.strength = anchor.getStrength();
            this.offset = anchor.getConnectionCreator();
        }

        public void apply(ConstraintWidget widget) {
            // Connects the widget's anchor of the recorded type to the recorded target, passing
            // the recorded margin, strength and creator.
            widget.getAnchor(this.source.getType()).connect(this.target, this.level, this.strength, this.offset);
        }

        public void refresh(ConstraintWidget widget) {
            ConstraintAnchor anchor = widget.getAnchor(this.source.getType());
            this.source = anchor;
            // When the widget has no anchor of that type, the item resets to no target, margin 0,
            // STRONG strength and creator 0, so a later apply passes a null target.
            if (anchor != null) {
                this.target = this.source.getTarget();
                this.level = this.source.getMargin();
                this.strength = this.source.getStrength();
                this.offset = this.source.getConnectionCreator();
            } else {
                this.target = null;
                this.level = 0;
                this.strength = ConstraintAnchor.Strength.STRONG;
                this.offset = 0;
            }

        }

        private ConstraintAnchor source;
        private ConstraintAnchor target;
        private int level;
        private ConstraintAnchor.Strength strength;
        private int offset;
    }
}
