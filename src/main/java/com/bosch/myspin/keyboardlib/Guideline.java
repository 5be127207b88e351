package com.bosch.myspin.keyboardlib;

import java.util.ArrayList;

/**
 * A guideline widget with a single anchor, placed along one axis of its parent.
 */
public class Guideline extends ConstraintWidget {

    /**
     * Only one of guidePercent, guideBegin and guideEnd is active at a time; -1 means unset. Each
     * setter resets the other two.
     */
    protected float guidePercent = -1f; // range: [0,1]
    protected int guideBegin = -1;
    protected int guideEnd = -1;

    /**
     * This starts as t, the same field setOrientation picks for the default orientation 0.
     */
    private ConstraintAnchor anchor = t;
    private boolean inverted;
    private int orientation;

    /**
     * B holds only the single anchor and every entry of A points to it. setOrientation keeps the
     * same rule after a change.
     */
    public Guideline() {
        orientation = 0;
        inverted = false;
        B.clear();
        B.add(anchor);
        final int count = A.length;
        for (int i = 0; i < count; i++) {
            A[i] = anchor;
        }
    }

    /**
     * Updates the guideline's bounds from the solved anchor position.
     */
    @Override
    public void G0(LinearSystem linearSystem) {
        // Without a parent nothing is updated.
        if (u() == null) {
            return;
        }
        // The solver's value for the anchor goes to C0 for orientation 1 and to D0 otherwise.
        int offset = linearSystem.z(anchor);
        if (orientation == 1) {
            C0(offset);
            D0(0);
            b0(u().r());
            y0(0);
        } else { // horizontal
            C0(0);
            D0(offset);
            y0(u().D());
            b0(0);
        }
    }


    /**
     * Adds the guideline's constraints to the linear system.
     */
    @Override
    public void b(LinearSystem system) {
        ConstraintWidgetContainer parent = (ConstraintWidgetContainer) u();
        if (parent == null) {
            return;
        }
        // Update the guideline's position "anchor" based on the parent bounds...
        ConstraintAnchor begin = parent.h(ConstraintAnchor.AnchorType.LEFT);
        ConstraintAnchor end = parent.h(ConstraintAnchor.AnchorType.RIGHT);
        ConstraintWidget p = D;
        boolean parentWrapContent = false;

        // This is the wrap-content check for orientation 1; orientation 0 replaces it with C[1]
        // below.
        if (p != null && p.C[0] == b.WRAP_CONTENT) {
            parentWrapContent = true;
        }
        // For orientation 0 the LEFT/RIGHT parent anchors are swapped for TOP/BOTTOM.
        if (orientation == 0) {
            begin = parent.h(ConstraintAnchor.AnchorType.TOP);
            end = parent.h(ConstraintAnchor.AnchorType.BOTTOM);
            p = D;
            parentWrapContent = p != null && p.C[1] == b.WRAP_CONTENT;
        }

        // Placement is tried in this order: begin, then end, then percent. The setters leave at
        // most one of them set.
        if (guideBegin != -1) {
            SolverVariable guide = system.r(anchor);
            SolverVariable parentAnchor = system.r(begin);
            int offset = guideBegin;
            system.e(guide, parentAnchor, offset, 6);
            // Extra constraints are added only when the parent wraps content along this axis.
            if (parentWrapContent) {
                system.i(system.r(end), guide, 0, 5);
            }
        } else if (guideEnd != -1) {
            SolverVariable guide = system.r(anchor);
            SolverVariable parentAnchor = system.r(end);
            // The offset is negated so the distance is counted back from the parent's end anchor.
            int offset = -guideEnd;
            system.e(guide, parentAnchor, offset, 6);
            if (parentWrapContent) {
                system.i(guide, system.r(begin), 0, 5);
                system.i(parentAnchor, guide, 0, 5);
            }
        } else if (guidePercent != -1) {
            SolverVariable guide = system.r(anchor);
            SolverVariable parentATopLeft = system.r(begin);
            SolverVariable parentABottomRight = system.r(end);
            float percent = guidePercent;
            boolean inverse = inverted;
            system.d(LinearSystem.t(system, guide, parentATopLeft, parentABottomRight, percent, inverse));
        }
    }

    /**
     * Add the top and bottom anchor to the optimizer.
     */
    @Override
    public void d(int optimizationLevel) {
        ConstraintWidget parent = u();
        if (parent == null) {
            return;
        }
        if (getOrientation() == 1) {
            t.f().h(1, parent.t.f(), 0);
            v.f().h(1, parent.t.f(), 0);
            if (guideBegin != -1) {
                s.f().h(1, parent.s.f(), guideBegin);
                u.f().h(1, parent.s.f(), guideBegin);
            } else if (guideEnd != -1) {
                s.f().h(1, parent.u.f(), -guideEnd);
                u.f().h(1, parent.u.f(), -guideEnd);
            } else if (guidePercent != -1
                    && parent.s() == ConstraintWidget.b.FIXED) {
                // The cast truncates. For example, a size of 100 at 0.333 gives 33.
                int distance = (int) (parent.E * guidePercent);
                s.f().h(1, parent.s.f(), distance);
                u.f().h(1, parent.s.f(), distance);
            }
        } else {
            s.f().h(1, parent.s.f(), 0);
            u.f().h(1, parent.s.f(), 0);
            if (guideBegin != -1) {
                t.f().h(1, parent.t.f(), guideBegin);
                v.f().h(1, parent.t.f(), guideBegin);
            } else if (guideEnd != -1) {
                t.f().h(1, parent.v.f(), -guideEnd);
                v.f().h(1, parent.v.f(), -guideEnd);
            } else if (guidePercent != -1
                    && parent.B() == ConstraintWidget.b.FIXED) {
                int distance = (int) (parent.F * guidePercent);
                t.f().h(1, parent.t.f(), distance);
                v.f().h(1, parent.t.f(), distance);
            }
        }
    }

    /**
     * Return the corresponding anchor.
     */
    @Override
    public ConstraintAnchor h(ConstraintAnchor.AnchorType anchorType) {
        // Only the anchor types on the guideline's own axis return the anchor. The opposite axis,
        // or any unlisted type, ends in AssertionError.
        switch (anchorType) {
            case LEFT:
            case RIGHT: {
                if (orientation == 1) {
                    return anchor;
                }
                break;
            }
            case TOP:
            case BOTTOM: {
                if (orientation == 0) {
                    return anchor;
                }
                break;
            }
            // These types return null instead of failing.
            case BASELINE:
            case CENTER:
            case CENTER_X:
            case CENTER_Y:
            case NONE: {
                return null;
            }
            default:
                break;
        }
        throw new AssertionError(anchorType.name());
    }

    /**
     * @return the anchors of this guideline
     */
    @Override
    public ArrayList<ConstraintAnchor> i() {
        // This returns the live list B, not a copy.
        return B;
    }

    /**
     * @see ConstraintWidget#c
     */
    @Override
    public boolean c() {
        return true;
    }

    /**
     * Get the relative orientation of the guideline (vertical=1 or horizontal=0)
     *
     * @return vertical or horizontal orientation
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * Sets where the guideline is placed along the parent container
     *
     * @param offset number of pixels from the leftmost edge of the container if relative orientation
     *               is vertical, or from the topmost edge if relative orientation
     *               is horizontal
     */
    public void setGuideBegin(int offset) {
        // Negative offsets are ignored and the current placement stays; 0 is accepted.
        if (offset > -1) {
            guidePercent = -1f;
            guideBegin = offset;
            guideEnd = -1;
        }
    }

    /**
     * Sets where the guideline is placed along the parent container, relative to the rightmost edge
     * if relative orientation is vertical, or the bottommost edge if relative orientation is horizontal.
     *
     * @param offset number of pixels from the rightmost edge of the container if relative
     *               orientation is  vertical, or from the bottommost edge
     *               if relative orientation is horizontal
     */
    public void setGuideEnd(int offset) {
        if (offset > -1) {
            guidePercent = -1f;
            guideBegin = -1;
            guideEnd = offset;
        }
    }

    /**
     * Sets where the guideline is placed along the parent container, given as a percentage [0-1] of
     * the total distance from the leftmost edge (if relative orientation is
     * vertical), or the top edge (if relative orientation is horizontal).
     *
     * @param ratio value between [0-1] for the location of the guideline, relative to
     *              the top/left of the parent layout
     */
    public void setGuidePercent(float ratio) {
        // Values at or below -1 are ignored. Any other value is stored as given.
        if (ratio > -1) {
            guidePercent = ratio;
            guideBegin = -1;
            guideEnd = -1;
        }
    }

    /**
     * Set the relative orientation of the guideline (vertical or horizontal)
     *
     * @param orientation 1 for vertical, 0 for horizontal
     */
    public void setOrientation(int orientation) {
        // An unchanged orientation returns early, so anchor, B and A are left as they are.
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        B.clear();
        // Orientation 1 uses s; any other value uses t.
        if (this.orientation == 1) {
            anchor = s;
        } else {
            anchor = t;
        }
        B.add(anchor);
        final int count = A.length;
        for (int i = 0; i < count; i++) {
            A[i] = anchor;
        }
    }
}
