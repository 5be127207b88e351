/*
 * Walks a chain of widgets that link to each other along one orientation, and records its first,
 * last and visible members and its match-constraint members. `compute` runs that walk only once
 * per instance. During the walk it resets and relinks each widget's `nextInChain` and
 * `nextMatchWidgets` slots for this orientation. It also adds up the match-constraint weights.
 */
package com.bosch.myspin.keyboardlib;

import java.util.ArrayList;

public class ConstraintChain2 {
    protected ConstraintWidget firstWidget;

    /**
     * The last widget for a centred horizontal chain, otherwise the starting widget.
     */
    protected ConstraintWidget headWidget;
    /**
     * Only members that pass `isMatchConstrained`; null when there are none.
     */
    protected ArrayList<ConstraintWidget> matchWidgets;
    protected ConstraintWidget lastVisibleWidget;
    protected ConstraintWidget lastWidget;
    protected ConstraintWidget firstMatchWidget;
    protected ConstraintWidget lastMatchWidget;
    protected ConstraintWidget widget;
    protected int matchCount;
    protected boolean hasNegativeWeight;
    protected boolean hasPositiveWeight;
    /**
     * Sums only positive weights, so weights 2, 3 and -1 give 5.
     */
    protected float totalWeight = 0;
    /**
     * True only when the chain holds both a negative weight and a weight of zero or more.
     */
    protected boolean isWeighted;
    private int orientation;
    private boolean isCentered = false;
    protected int visitCount = 0; // how many widgets have we visited?
    private boolean isComputed;

    public ConstraintChain2(ConstraintWidget widget, int orientation, boolean isCentered) {
        this.widget = widget;
        this.orientation = orientation;
        this.isCentered = isCentered;
    }

    private void build() {
        // Anchors come in start/end pairs per orientation, so orientation 0 uses anchors 0 and 1,
        // and orientation 1 uses 2 and 3.
        int index = this.orientation * 2;
        ConstraintWidget previous = this.widget;
        boolean done = false;
        ConstraintWidget current = this.widget;
        while (!done) {
            this.visitCount++;
            // Find the next chain element
            ConstraintWidget next = null;
            // Clearing both links first means that widgets reached on this walk keep no links left
            // from an earlier build.
            current.nextInChain[this.orientation] = null;
            current.nextMatchWidgets[this.orientation] = null;
            // 8 is the GONE visibility
            if (current.getVisibility() != 8) {
                if (this.firstWidget == null) {
                    this.firstWidget = current;
                }
                this.lastVisibleWidget = current;
                if (current.dimensionBehaviours[this.orientation]
                        == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                    // match constraint defaults: 0 = spread, 3 = ratio, 2 = percent
                    if (current.matchConstraintDefaults[this.orientation] == 0
                            || current.matchConstraintDefaults[this.orientation] == 3
                            || current.matchConstraintDefaults[this.orientation] == 2) {
                        // The percent default (2) is counted here but is left out of
                        // `matchWidgets`, because `isMatchConstrained` accepts only 0 and 3.
                        this.matchCount++;
                        if (current.weights[this.orientation] > 0) {
                            this.totalWeight += current.weights[this.orientation];
                        }
                        if (isMatchConstrained(current, this.orientation)) {
                            if (current.weights[this.orientation] < 0) {
                                hasNegativeWeight = true;
                            } else {
                                // A weight of exactly 0 falls into this branch.
                                hasPositiveWeight = true;
                            }
                            if (this.matchWidgets == null) {
                                this.matchWidgets = new ArrayList<>();
                            }
                            this.matchWidgets.add(current);
                        }
                        if (this.firstMatchWidget == null) {
                            this.firstMatchWidget = current;
                        }
                        if (this.lastMatchWidget != null) {
                            // Chains the match widgets into a singly linked list through
                            // `nextMatchWidgets`, starting at `firstMatchWidget`.
                            this.lastMatchWidget.nextMatchWidgets[this.orientation] = current;
                        }
                        this.lastMatchWidget = current;
                    }
                }
            }
            // Only false on the first pass, when current is still the starting widget.
            if (previous != current) {
                previous.nextInChain[this.orientation] = current;
            }
            ConstraintAnchor target = current.anchors[index + 1].target;
            if (target != null) {
                ConstraintWidget targetOwner = target.owner;

                // The next widget counts only if the link is mutual: current's end anchor targets
                // it and its start anchor targets current back. A one-way link ends the chain.
                if (targetOwner.anchors[index].target != null
                        && targetOwner.anchors[index].target.owner == current) {
                    next = targetOwner;
                }
            }
            if (next == null) {
                // Leaving next as current makes the loop stop on this widget, which then becomes
                // `lastWidget`.
                next = current;
                done = true;
            }
            previous = current;
            current = next;
        }

        this.lastWidget = current;
        // orientation 0 is horizontal
        if (this.orientation == 0 && this.isCentered) {
            this.headWidget = current;
        } else {
            this.headWidget = this.widget;
        }

        this.isWeighted = this.hasPositiveWeight && this.hasNegativeWeight;
    }

    /**
     * Accepts a visible match-constraint widget whose default is 0 or 3. Gone widgets, other
     * dimension behaviours and other defaults return false.
     */
    private static boolean isMatchConstrained(ConstraintWidget widget, int orientation) {
        if (widget.getVisibility() == 8
                || widget.dimensionBehaviours[orientation] != ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
            return false;
        }
        if (widget.matchConstraintDefaults[orientation] == 0
                || widget.matchConstraintDefaults[orientation] == 3) {
            return true;
        }
        return false;
    }

    public void compute() {
        // Later calls reuse the first result even if the widgets have changed since.
        if (!isComputed) {
            build();
        }
        isComputed = true;
    }

}
