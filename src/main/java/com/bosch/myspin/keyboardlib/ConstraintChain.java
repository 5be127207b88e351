/*
 * Makes both edges of this widget sit at the outermost edge of a group of widgets, on the side
 * chosen by chainStyle (0 left, 1 right, 2 top, 3 bottom). It works in two ways. In the first,
 * analyze makes the chosen-side resolution node a dependent of each eligible widget's same-side
 * node. Once all of those are resolved, resolve takes the smallest offset for left or top, or the
 * largest for right or bottom. In the second, addToSolver adds barrier constraints to a
 * LinearSystem. allowAll decides whether every widget counts.
 */
package com.bosch.myspin.keyboardlib;

import java.util.ArrayList;

public class ConstraintChain extends HelperWidget {

    /**
     * Chooses the side: 0 left, 1 right, 2 top, 3 bottom. Any other value makes resolve and
     * analyze return early, and addToSolver then only creates the four anchor variables.
     */
    private int chainStyle = 0;
    /**
     * When true, every entry in widgets is used; when false, only widgets whose allowedInBarrier
     * returns true.
     */
    private boolean allowAll = true;
    /**
     * Same-side resolution nodes of the eligible widgets, filled by analyze and read by resolve;
     * cleared by resetResolutionNodes and again at the start of each analyze collection.
     */
    private ArrayList<ResolutionAnchor> anchors = new ArrayList(4);

    public boolean isAllowAll() {
        return this.allowAll;
    }

    public void setAllowAll(boolean allowAll) {
        this.allowAll = allowAll;
    }

    /**
     * Returns true, so this widget itself counts when it is placed inside another such group that
     * has allowAll off.
     */
    @Override
    public boolean allowedInBarrier() {
        return true;
    }

    public void setChainStyle(int chainStyle) {
        this.chainStyle = chainStyle;
    }

    @Override
    public void resetResolutionNodes() {
        super.resetResolutionNodes();
        this.anchors.clear();
    }

    /**
     * For left and top, value starts at Float.MAX_VALUE and the smallest offset wins; for right
     * and bottom it starts at 0 and the largest wins, so offsets of 0 or less never replace it.
     * Example with style 0 and offsets 10, 4, 7: value ends at 4 and target is that candidate's
     * resolvedTarget.
     */
    @Override
    public void resolve() {
        Object node;
        float value;
        switch(this.chainStyle) {
            case 0:
                node = this.left.getResolutionNode();
                value = 3.4028235E38F;
                break;
            case 1:
                node = this.right.getResolutionNode();
                value = 0.0F;
                break;
            case 2:
                node = this.top.getResolutionNode();
                value = 3.4028235E38F;
                break;
            case 3:
                node = this.bottom.getResolutionNode();
                value = 0.0F;
                break;
            default:
                return;
        }

        int count = this.anchors.size();
        ResolutionAnchor target = null;

        float offset;
        for(int index = 0; index < count; ++index) {
            ResolutionAnchor candidate = (ResolutionAnchor)this.anchors.get(index);
            // One candidate whose state is not 1 stops the whole resolution, leaving this node
            // unresolved until a later call.
            if (candidate.state != 1) {
                return;
            }

            switch(this.chainStyle) {
                case 0:
                case 2:
                    offset = candidate.resolvedOffset;
                    if (offset < value) {
                        target = candidate.resolvedTarget;
                        value = offset;
                    }
                    break;
                case 1:
                case 3:
                    offset = candidate.resolvedOffset;
                    if (offset > value) {
                        target = candidate.resolvedTarget;
                        value = offset;
                    }
            }
        }

        // Counts this resolution in the solver metrics only when metrics collection is active.
        if (LinearSystem.getMetrics() != null) {
            LinearSystem.getMetrics().resolvedBarriers += 1L;
        }

        ((ResolutionAnchor)node).resolvedTarget = target;
        ((ResolutionAnchor)node).resolvedOffset = value;
        ((ResolutionAnchor)node).didResolve();
        // The opposite edge gets the same target and offset, so both edges of this widget end at
        // one position.
        switch(this.chainStyle) {
            case 0:
                this.right.getResolutionNode().resolveTo(target, value);
                break;
            case 1:
                this.left.getResolutionNode().resolveTo(target, value);
                break;
            case 2:
                this.bottom.getResolutionNode().resolveTo(target, value);
                break;
            case 3:
                this.top.getResolutionNode().resolveTo(target, value);
        }

    }

    /**
     * Creates solver variables for all four own anchors. Then it adds one barrier per eligible
     * widget, between the chosen own anchor and that widget's same-side anchor: lower for left and
     * top, greater for right and bottom. Last, it ties the opposite own edge to the chosen one.
     */
    @Override
    public void addToSolver(LinearSystem system) {
        // anchor order: left, right, top, bottom
        this.anchorArray[0] = this.left;
        this.anchorArray[2] = this.top;
        this.anchorArray[1] = this.right;
        this.anchorArray[3] = this.bottom;

        for(int index = 0; index < this.anchorArray.length; ++index) {
            this.anchorArray[index].solverVariable = system.createObjectVariable(this.anchorArray[index]);
        }

        if (this.chainStyle >= 0 && this.chainStyle < 4) {
            ConstraintAnchor position = this.anchorArray[this.chainStyle];
            boolean hasMatchConstraintWidget = false;

            // Checks whether any eligible widget uses MATCH_CONSTRAINT on this axis: horizontal
            // for styles 0 and 1, vertical for 2 and 3. The flag is reset for each widget and the
            // loop breaks on the first match, so it ends true only if such a widget exists.
            for(int index = 0; index < this.widgetsCount; ++index) {
                hasMatchConstraintWidget = false;
                ConstraintWidget widget = this.widgets[index];
                if (this.allowAll || widget.allowedInBarrier()) {
                    if ((this.chainStyle != 0 && this.chainStyle != 1 || widget.getHorizontalDimensionBehaviour() != ConstraintWidget.DimensionBehavior.MATCH_CONSTRAINT) && (this.chainStyle != 2 && this.chainStyle != 3 || widget.getVerticalDimensionBehaviour() != ConstraintWidget.DimensionBehavior.MATCH_CONSTRAINT)) {
                        continue;
                    }

                    hasMatchConstraintWidget = true;
                    break;
                }
            }

            // A parent that wraps its content along this axis forces the flag off, whatever the
            // widgets use.
            if (this.chainStyle == 0 || this.chainStyle == 1 ? this.getParent().getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehavior.WRAP_CONTENT : this.getParent().getVerticalDimensionBehaviour() == ConstraintWidget.DimensionBehavior.WRAP_CONTENT) {
                hasMatchConstraintWidget = false;
            }

            for(int index = 0; index < this.widgetsCount; ++index) {
                ConstraintWidget widget = this.widgets[index];
                if (this.allowAll || widget.allowedInBarrier()) {
                    // The widget's same-side anchor gets a fresh solver variable, stored on the
                    // anchor before the barrier uses it.
                    SolverVariable target = system.createObjectVariable(widget.anchorArray[this.chainStyle]);
                    widget.anchorArray[this.chainStyle].solverVariable = target;
                    if (this.chainStyle != 0 && this.chainStyle != 2) {
                        system.addGreaterBarrier(position.solverVariable, target, hasMatchConstraintWidget);
                    } else {
                        system.addLowerBarrier(position.solverVariable, target, hasMatchConstraintWidget);
                    }
                }
            }

            // The opposite own edge is set equal to the chosen one with strength 6. Without a
            // match-constraint widget, an extra equality with strength 5 ties own left (horizontal
            // styles) or own top (vertical styles) to a parent anchor.
            switch(this.chainStyle) {
                case 0:
                    system.addEquality(this.right.solverVariable, this.left.solverVariable, 0, 6);
                    if (!hasMatchConstraintWidget) {
                        system.addEquality(this.left.solverVariable, this.parent.right.solverVariable, 0, 5);
                    }
                    break;
                case 1:
                    system.addEquality(this.left.solverVariable, this.right.solverVariable, 0, 6);
                    if (!hasMatchConstraintWidget) {
                        system.addEquality(this.left.solverVariable, this.parent.left.solverVariable, 0, 5);
                    }
                    break;
                case 2:
                    system.addEquality(this.bottom.solverVariable, this.top.solverVariable, 0, 6);
                    if (!hasMatchConstraintWidget) {
                        system.addEquality(this.top.solverVariable, this.parent.bottom.solverVariable, 0, 5);
                    }
                    break;
                case 3:
                    system.addEquality(this.top.solverVariable, this.bottom.solverVariable, 0, 6);
                    if (!hasMatchConstraintWidget) {
                        system.addEquality(this.top.solverVariable, this.parent.top.solverVariable, 0, 5);
                    }
            }

        }
    }

    /**
     * Runs only when a parent exists and the parent container's optimizeFor(2) returns true; a
     * non-container parent would fail the cast. Marks the chosen own node with type 5 and then
     * rebuilds anchors.
     */
    @Override
    public void analyze(int optimizationLevel) {
        if (this.parent != null) {
            if (!((ConstraintWidgetContainer)this.parent).optimizeFor(2)) {
                return;
            }

            ResolutionAnchor node;
            switch(this.chainStyle) {
                case 0:
                    node = this.left.getResolutionNode();
                    break;
                case 1:
                    node = this.right.getResolutionNode();
                    break;
                case 2:
                    node = this.top.getResolutionNode();
                    break;
                case 3:
                    node = this.bottom.getResolutionNode();
                    break;
                default:
                    return;
            }

            node.setType(5);
            switch(this.chainStyle) {
                case 0:
                case 1:
                    // Edges on the other axis are resolved straight away to offset 0 with no
                    // target.
                    this.top.getResolutionNode().resolveTo((ResolutionAnchor)null, 0.0F);
                    this.bottom.getResolutionNode().resolveTo((ResolutionAnchor)null, 0.0F);
                    break;
                case 2:
                case 3:
                    this.left.getResolutionNode().resolveTo((ResolutionAnchor)null, 0.0F);
                    this.right.getResolutionNode().resolveTo((ResolutionAnchor)null, 0.0F);
            }

            this.anchors.clear();

            for(int index = 0; index < this.widgetsCount; ++index) {
                ConstraintWidget widget = this.widgets[index];
                if (this.allowAll || widget.allowedInBarrier()) {
                    ResolutionAnchor widgetNode;
                    switch(this.chainStyle) {
                        case 0:
                            widgetNode = widget.left.getResolutionNode();
                            break;
                        case 1:
                            widgetNode = widget.right.getResolutionNode();
                            break;
                        case 2:
                            widgetNode = widget.top.getResolutionNode();
                            break;
                        case 3:
                            widgetNode = widget.bottom.getResolutionNode();
                            break;
                        default:
                            widgetNode = null;
                    }

                    // widgetNode is null only for an unknown style, which the earlier switch has
                    // already returned on.
                    if (widgetNode != null) {
                        this.anchors.add(widgetNode);
                        widgetNode.addDependent(node);
                    }
                }
            }

        }
    }
}
